// Stand-in for androidx.activity's ComponentActivity.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
