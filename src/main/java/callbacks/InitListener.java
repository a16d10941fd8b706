package callbacks;

import listeners.ListenerHolder;

/**
 * Told when a manager finished its initialization; head of the status is its error or null.
 * The app's listener does nothing with it.
 */
public class InitListener {

    public void onInitialized(ListenerHolder status) {
    }
}
