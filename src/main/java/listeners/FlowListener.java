package listeners;

/**
 * Told when the consent flow is dismissed. The app's listener (kind 0) runs inlined in
 * DispatchRunnable action 2.
 */
public class FlowListener {

    public FlowListener(int kind) {
    }
}
