package app.remote;

import android.content.DialogInterface;

import com.zentetro.blu.MyApplication;

import strings.StringDecoder;

/**
 * Positive button of the notice dialog: closes it and clears its show-once flag, so MainActivity
 * does not show it again.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyApplication.alertDialog.dismiss();
        MyApplication.putBooleanSetting(StringDecoder.decode(9147012858038310192L), false);
    }
}
