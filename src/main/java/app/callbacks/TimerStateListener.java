/*
 * Timer listener: c() stamps the current time into session.c and calls session.c with c.a(); b()
 * stamps it through c.c and calls session.d(); a() and d() are empty.
 */
package app.callbacks;

import com.ironsource.j9;
import com.ironsource.u9;

public final class TimerStateListener implements j9 {
    public final u9 session;

    public TimerStateListener(u9 session) {
        this.session = session;
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
        session.c.b(System.currentTimeMillis());
        session.c(session.c.a());
    }

    @Override
    public void b() {
        session.c.c(System.currentTimeMillis());
        session.d();
    }

    @Override
    public void d() {
    }
}
