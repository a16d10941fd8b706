// Stand-in for androidx.appcompat.view.ActionMode.Callback.
package actionmode;

import android.view.MenuItem;

import androidx.appcompat.view.menu.n_2;

public interface ActionModeCallback {
    boolean onCreateActionMode(CompatActionMode mode, n_2 menu);

    boolean onPrepareActionMode(CompatActionMode mode, n_2 menu);

    boolean onActionItemClicked(CompatActionMode mode, MenuItem item);

    void onDestroyActionMode(CompatActionMode mode);
}
