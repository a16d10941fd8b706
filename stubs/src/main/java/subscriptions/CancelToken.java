// Stand-in for RxJava 1's subscription state (its unsubscribed flag).
package subscriptions;

public final class CancelToken {
    public volatile boolean cancelled;
}
