// Stand-in for ironSource internals: an object made by a supplier.
package com.ironsource;

public class I_2 {
}
