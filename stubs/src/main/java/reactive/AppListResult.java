// Stand-in for RxJava's Observable returned by the installed-apps list wrapper: a subscriber's emitter goes to its source.
package reactive;

import helpers.AppListSource;

public class AppListResult {
    private final AppListSource source;

    public AppListResult(AppListSource source) {
        this.source = source;
    }

    public void subscribe(AppListEmitter emitter) {
        source.subscribe(emitter);
    }
}
