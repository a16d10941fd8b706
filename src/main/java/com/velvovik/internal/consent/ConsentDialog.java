/*
 * Shows a consent dialog and turns the user's choice into a numeric status for the inherited
 * complete. show first dismisses any open dialog. It then builds a new one through ConsentDialogs,
 * fills its text, buttons and benefit rows in bindViews, and keeps it in the dialog field; if
 * building fails, it reports status 10 instead. A click on the accept or decline view disables
 * that view, dismisses the dialog and completes with 1 or 2, and complete itself also dismisses
 * first. getConsentState uses privacy settings and stored preferences to decide which state
 * applies.
 */
package com.velvovik.internal.consent;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.services.PrivacyPolicyService;
import com.velvovik.internal.services.ServiceLocator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ConsentDialog extends ConsentPlatform implements View.OnClickListener {

    /**
     * The dialog currently shown, or null. dismissDialog always clears it, and show sets it only
     * after show() on the new dialog has returned.
     */
    public Dialog dialog;

    /**
     * Builds one benefit row with black text and the icon drawn at the start side. The padding
     * converts 5 dp to pixels, rounded to the nearest pixel: density 2.75 gives 5*2.75+0.5 =
     * 14.25, which the cast turns into 14 px.
     */
    @NonNull
    public static TextView createRow(@NonNull Context context,
                                     @DrawableRes int icon,
                                     @NonNull String content) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
        textView.setCompoundDrawablePadding(
                (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        return textView;
    }

    /**
     * Checks run in priority order. Consent flow mode 1 gives 5, ahead of everything including
     * forceShow. forceShow gives 0. A stored IABTCF_VendorConsents preference gives 3. If the
     * policy is not required, is not "ccpa" and test mode is off, the result is 4. Otherwise the
     * stored consentStatus is returned, which is 0 when none was stored.
     */
    @Override
    public final int getConsentState() {
        if (ServiceLocator.privacy.consentFlowMode == 1) return 5;
        if (forceShow) return 0;
        if (SdkUtils.getPreferences().contains("IABTCF_VendorConsents"))
            return 3;

        PrivacyPolicyService policy = ServiceLocator.privacy;
        if (!policy.isRequired() && !Intrinsics.areEqual(policy.policy, "ccpa")
                && !ServiceLocator.isTestMode())
            return 4;

        return policy.consentStatus != 0
                ? policy.consentStatus
                : 0;
    }

    /**
     * Dismisses the dialog before the inherited completion, so no dialog stays open once a status
     * is reported.
     */
    @Override
    public final void complete(int status) {
        dismissDialog();
        super.complete(status);
    }

    @Override
    public final void show(@Nullable Activity activity) {
        // Clears any dialog left from an earlier show, so only one is held at a time.
        dismissDialog();
        try {
            Dialog newDialog = ConsentDialogs.createConsentDialog(activity);
            bindViews(newDialog, activity);
            newDialog.show();
            // Stored only after show() succeeds, so on failure the field stays null from the
            // earlier dismiss.
            dialog = newDialog;
        } catch (Throwable e) {
            // Any throwable from building, binding or showing ends the flow with status 10 instead
            // of propagating to the caller.
            SdkUtils.logError(e, "Create GDPR dialog failed: ", e);
            dismissDialog();
            super.complete(10);
        }
    }

    /**
     * Each lookup except the accept button is null-checked, so layouts may leave out the title,
     * decline or info views. The title becomes HTML made of the app label and a link to
     * privacyPolicyUrl; a fixed default URL is used when that field is null or empty.
     * LinkMovementMethod makes the link tappable. The decline text and the third row change
     * wording when the policy is "ccpa".
     */
    public final void bindViews(@NonNull Dialog dialog, @NonNull Context context) {
        TextView titleTextView = dialog.findViewById(R.id.uma_privacy_text);
        if (titleTextView != null) {
            String message = context.getPackageManager().getApplicationLabel(context.getApplicationInfo())
                    + " personalizes your advertising experience by showing you ads that our partners believe are more relevant and useful to you. Refer to our <a href=\""
                    + (privacyPolicyUrl != null && privacyPolicyUrl.length() > 0 ? privacyPolicyUrl : "https://privacy.example/policy/")
                    + "\">Privacy Policy</a> for details.";
            // From API 24 the overload with flags is used; older releases only offer the
            // single-argument fromHtml.
            titleTextView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(message));
            titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        View acceptButton = dialog.findViewById(R.id.uma_action_button);
        // Clearing the tint list keeps the button's own background instead of the theme's tint.
        acceptButton.setOnClickListener(this);
        ((Button) acceptButton).setBackgroundTintList(null);

        TextView declineText = dialog.findViewById(R.id.uma_legal_button);
        if (declineText != null) {
            // Clicks on both views go to onClick, which tells them apart by view id.
            declineText.setOnClickListener(this);
            if (Intrinsics.areEqual(ServiceLocator.privacy.policy, "ccpa")) {
                declineText.setText(declineText.getResources().getText(R.string.cas_do_not_sell));
            }
        }

        LinearLayout infoTextView = dialog.findViewById(R.id.uma_info_text);
        if (infoTextView != null) {
            infoTextView.addView(createRow(context, R.drawable.media_nodev_user,
                    "You would like a personalized ad experience"));
            infoTextView.addView(createRow(context, R.drawable.media_coins,
                    "You help to keep our content free for everyone"));
            infoTextView.addView(createRow(context, R.drawable.media_stories,
                    Intrinsics.areEqual(ServiceLocator.privacy.policy, "ccpa")
                            ? "You authorize the sale or sharing of device information"
                            : "You authorize the store or access to device information"));
        }
    }

    /**
     * An IllegalArgumentException from dismiss is ignored without logging, and any other throwable
     * is logged as a warning. In every case the field is then set to null, so calling this twice,
     * or with no dialog, does nothing further.
     */
    public final void dismissDialog() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
        } catch (Throwable e) {
            String message = "Dismiss dialog failed: " + e;
            Log.println(Log.WARN, "CAS.AI", "Consent Flow: " + message);
        }
        dialog = null;
    }

    @Override
    public final void onClick(View v) {
        // The accept id maps to status 1 and the decline id to status 2. A null view or any other
        // id returns without effect. The clicked view is disabled before completing, which blocks
        // repeat taps.
        Integer id = v != null ? v.getId() : null;
        int status;
        if (id != null && id == R.id.uma_action_button) status = 1;
        else if (id == null || id != R.id.uma_legal_button) return;
        else status = 2;

        v.setEnabled(false);
        dismissDialog();
        super.complete(status);
    }
}
