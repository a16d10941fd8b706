package helpers;

import android.content.Context;

import com.zentetro.blu.util.AppManagerUtil;

import reactive.AppListEmitter;

/**
 * Source of AppManagerUtil.rxLoadNetworkAppList: emits the installed-apps list on subscription.
 */
public final class AppListSource {
    public final Context context;

    public AppListSource(Context context) {
        this.context = context;
    }

    public final void subscribe(AppListEmitter emitter) {
        AppManagerUtil.emitNetworkAppList(this.context, emitter);
    }
}
