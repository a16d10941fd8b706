/*
 * Bidding callback that turns each success or failure into a g2_2 result and adds it to a shared
 * blocking queue, so whatever reads the queue gets both outcomes in one shape.
 */
package app.callbacks;

import com.ironsource.e4;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class BiddingResultCallback implements BiddingDataCallback {
    public final com.ironsource.c2_2 request;
    public final e4 stopwatch;
    public final BlockingQueue results;

    public BiddingResultCallback(com.ironsource.c2_2 request, e4 stopwatch, ArrayBlockingQueue results) {
        this.request = request;
        this.stopwatch = stopwatch;
        this.results = results;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        // Success carries the data map and a null error; the timing value comes from
        // e4.a(stopwatch).
        com.ironsource.g2_2 result = new com.ironsource.g2_2(request.d(), request.c(), data, e4.a(stopwatch), null);
        // add on the bounded ArrayBlockingQueue throws IllegalStateException when the queue is
        // full.
        results.add(result);
    }

    @Override
    public void onFailure(String error) {
        // Failure mirrors success, with null data and the error string in the last slot.
        com.ironsource.g2_2 result = new com.ironsource.g2_2(request.d(), request.c(), null, e4.a(stopwatch), error);
        results.add(result);
    }
}
