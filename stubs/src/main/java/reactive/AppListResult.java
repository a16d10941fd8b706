// Stand-in for RxJava's Observable returned by the installed-apps list wrapper.
package reactive;

public class AppListResult {
    public AppListResult() {
    }
}
