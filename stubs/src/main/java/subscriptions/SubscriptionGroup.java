// Stand-in for RxJava 1's EventLoopsScheduler worker.
package subscriptions;

public final class SubscriptionGroup {
    public final CancelToken token = new CancelToken();
}
