// Stand-in for RxJava's ObservableEmitter, typed for the installed-apps list.
package reactive;

import com.zentetro.blu.dto.AppInfo;

import java.util.ArrayList;

public interface AppListEmitter {
    void emit(ArrayList<AppInfo> apps);
}
