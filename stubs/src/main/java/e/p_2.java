// Stand-in for androidx.appcompat's AppCompatActivity: the screens' base with its activity-result registry.
package e;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicInteger;

public class p_2 extends Activity implements LifecycleOwner {
    // request-key counter
    public final AtomicInteger h = new AtomicInteger();
    public final ActivityResultRegistry i = new ActivityResultRegistry(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!i.dispatchResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
