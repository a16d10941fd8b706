// Stand-in for ironSource internals: a tracker made by a supplier.
package com.ironsource;

public class y3 {
}
