// Stand-in for ironSource internals: an event id.
package com.ironsource;

public class y_2 {
}
