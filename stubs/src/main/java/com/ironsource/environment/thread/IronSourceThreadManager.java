// Stand-in for ironSource: IronSourceThreadManager.
package com.ironsource.environment.thread;

public final class IronSourceThreadManager {

    public static final IronSourceThreadManager INSTANCE = new IronSourceThreadManager();

    private IronSourceThreadManager() {
    }
}
