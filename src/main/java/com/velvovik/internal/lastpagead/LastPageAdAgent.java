package com.velvovik.internal.lastpagead;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import ads.LastPageAdContent;

import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.AdPlacement;

/**
 * Shows the app's own "Last Page" ad when no network ad is ready: a tap opens its destination.
 */
public final class LastPageAdAgent extends AdPlacement {

    private final LastPageAdContent content;

    public LastPageAdAgent(LastPageAdContent content, Waterfall waterfall, UnitInfo unit) {
        super(unit.getFullId());
        this.content = content;
        attach(waterfall, 0.0, unit);
        state = 3;
    }

    @Override
    public void startLoad() {
        onLoadSuccess();
    }

    @Override
    public void showAd(Activity activity) {
        String url = content.getDestinationUrl();
        new AlertDialog.Builder(activity)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    handleClick();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .setOnDismissListener(dialog -> notifyClosed())
                .show();
        notifyShown();
    }
}
