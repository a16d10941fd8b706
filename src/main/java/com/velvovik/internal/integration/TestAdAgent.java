package com.velvovik.internal.integration;

import android.app.Activity;

import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.mediation.AdPlacement;

/**
 * Shows the built-in test ad when nothing is loaded in test mode.
 */
public final class TestAdAgent extends AdPlacement {

    private final TestAdPage content;

    public TestAdAgent(TestAdPage content, Waterfall waterfall, UnitInfo unit) {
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
        content.show(dialog -> notifyClosed());
        notifyShown();
    }
}
