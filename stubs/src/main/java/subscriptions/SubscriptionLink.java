// Stand-in for RxJava 1's CachedThreadScheduler worker.
package subscriptions;

public final class SubscriptionLink {
    public final CancelToken token = new CancelToken();
}
