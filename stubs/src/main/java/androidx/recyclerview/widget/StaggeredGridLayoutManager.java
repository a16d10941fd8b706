// Stand-in for recyclerview's StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    public static class LazySpanLookup {
        public static class FullSpanItem {
            // adapter position of the full-span item
            public int mPosition;
        }
    }
}
