// Stand-in for a library task of unknown origin that TaskRunner kind 1 runs.
package dispatch;

public interface PendingWork {
    void execute();
}
