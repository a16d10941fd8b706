// Stand-in for androidx.profileinstaller's install task.
package executors;

import android.content.Context;

public final class ContextTask implements Runnable {

    public ContextTask(Context context, int kind) {
    }

    @Override
    public void run() {
        // Writing an ART install profile is a device job; there is none to write here.
    }
}
