// Stand-in for androidx.activity.result.ActivityResultRegistry of an activity: request codes by key.
package androidx.activity.result;

import android.app.Activity;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultRegistry {
    private final Activity activity;
    private final List<String> keys = new ArrayList<>();
    private final List<ActivityResultContracts.StartActivityForResult> contracts = new ArrayList<>();
    private final List<ActivityResultCallback> callbacks = new ArrayList<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ActivityResultLauncher register(String key, LifecycleOwner owner, ActivityResultContracts.StartActivityForResult contract, ActivityResultCallback callback) {
        int requestCode = keys.indexOf(key);
        if (requestCode < 0) {
            requestCode = keys.size();
            keys.add(key);
            contracts.add(contract);
            callbacks.add(callback);
        } else {
            contracts.set(requestCode, contract);
            callbacks.set(requestCode, callback);
        }
        return new ActivityResultLauncher(this, requestCode);
    }

    final void launch(int requestCode, Object input) {
        activity.startActivityForResult(contracts.get(requestCode).createIntent(input), requestCode);
    }

    // Returns whether the result belonged to a registration.
    public final boolean dispatchResult(int requestCode, int resultCode) {
        if (requestCode < 0 || requestCode >= keys.size()) {
            return false;
        }
        callbacks.get(requestCode).onActivityResult(contracts.get(requestCode).parseResult(resultCode));
        return true;
    }
}
