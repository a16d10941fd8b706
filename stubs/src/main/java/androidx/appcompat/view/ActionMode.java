// Stand-in for androidx.appcompat.view.ActionMode and its Callback.
package androidx.appcompat.view;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionMode {
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, MenuBuilder menu);

        boolean onPrepareActionMode(ActionMode mode, MenuBuilder menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
