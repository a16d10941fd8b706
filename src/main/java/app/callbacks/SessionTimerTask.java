/*
 * TimerTask that, each time it fires, calls session.a.b with session.f, then session.c.b(), then
 * runs session.b, in that order.
 */
package app.callbacks;

import com.ironsource.u9;

import java.util.TimerTask;

public final class SessionTimerTask extends TimerTask {
    public final u9 session;

    public SessionTimerTask(u9 session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.a.b(session.f);
        session.c.b();
        session.b.run();
    }
}
