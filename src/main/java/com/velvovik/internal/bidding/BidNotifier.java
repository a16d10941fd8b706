/*
 * Sends auction notices for one winning unit and then starts loading that winner through the
 * handler. sendLossNotice notifies every other unit that can bid. A unit whose notice throws falls
 * through to sendWinNotice, which loads the winner only when reasonCode is 0.
 */
package com.velvovik.internal.bidding;

import android.util.Log;

import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.HttpResponse;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.bidding.AuctionNotice;
import com.velvovik.mediation.bidding.BiddingUnit;

import org.json.JSONObject;

import java.util.Objects;

public final class BidNotifier extends AuctionNotice {
    public final BiddingUnit winner;
    public final BidHandler handler;

    @Override
    public final void onResponse(HttpResponse response) {
        try {
            if (response.getContent() == null) {
                new JSONObject().put("error", String.valueOf(response.error)).put("code", response.code);
            }
            // The handler goes on to sendWinNotice whatever the response holds, and any throwable
            // is rethrown unchecked.
            sendWinNotice();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void sendWinNotice() {
        // reasonCode comes from AuctionNotice; any non-zero value, or a null winner, means no load
        // starts.
        if (reasonCode == 0) {
            BiddingUnit unit = this.winner;
            if (unit != null) {
                if (ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            this.handler.getLogTag()
                                    + " ["
                                    + ((UnitInfo) unit.networkInfo).getFullId()
                                    + "] "
                                    + "Response Win notice"
                    );
                }

                this.handler.loadWinner(unit);
            }
        }
    }

    public final void sendNotice(BiddingUnit unit) {
        try {
            unit.onNotice(this);
        } catch (Throwable e) {
            String message = "Send notice failed: " + e;
            // This warning is written even outside debug mode.
            Log.println(
                    Log.WARN,
                    "CAS.AI",
                    handler.getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] " + message
            );
            // A failed notice still leads to sendWinNotice, so with reasonCode 0 each unit whose
            // notice throws triggers a loadWinner call.
            sendWinNotice();
        }
    }

    public final void sendLossNotice(BiddingUnit[] units) {
        StringBuilder builder = (new StringBuilder())
                .append("Send Loss notice, clearing price ");
        String formattedPrice = ServiceLocator.formatForPrice.format(clearingPrice);
        builder.append(formattedPrice).append(":");

        for (BiddingUnit value : units) {
            // The winner and units that cannot bid get no notice. The message lists networks in
            // array order.
            if (!Objects.equals(value, winner) && value.canBid()) {
                builder.append(" ").append(value.getNetwork());
                sendNotice(value);
            }
        }

        if (ServiceLocator.debugMode) {
            String tag = handler.getLogTag();
            String message = builder.toString();
            Log.println(Log.VERBOSE, "CAS.AI", tag + ": " + message);
        }

    }

    public BidNotifier(BidHandler handler, BiddingUnit winner, int clearingPriceType, double price, String network) {
        super(clearingPriceType, price, network);

        this.handler = handler;
        this.winner = winner;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
