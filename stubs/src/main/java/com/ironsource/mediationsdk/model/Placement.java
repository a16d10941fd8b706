// Stand-in for ironSource: Placement.
package com.ironsource.mediationsdk.model;

import com.ironsource.la;

public class Placement {

    public Placement(la data) {
    }
}
