// Stand-in for ironSource: Placement.
package com.ironsource.mediationsdk.model;

import com.ironsource.la;

public class Placement {

    public final la data;

    public Placement(la data) {
        this.data = data;
    }
}
