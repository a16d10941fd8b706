// Stand-in for ironSource internals: an ad-unit controller that initializes its providers.
package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class v1_2 {

    public final Events s;
    public final UnitData o;

    protected v1_2(Events s, UnitData o) {
        this.s = s;
        this.o = o;
    }

    /** Stops the unit. */
    public abstract void J();

    /** The log line for a message, prefixed with this unit. */
    public abstract String s(String message);

    public abstract AdData h(NetworkSettings settings, Object adUnit);

    public abstract Object h();

    /** Retries initializing the providers. */
    public abstract void t();

    public static class Events {
        public final ErrorSink k;

        public Events(ErrorSink k) {
            this.k = k;
        }
    }

    public interface ErrorSink {
        void c(String message);
    }

    public interface UnitData {
        Object p();

        Object b();
    }
}
