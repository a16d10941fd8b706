// Stand-in for recyclerview's StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.
package androidx.recyclerview.widget;

public class s0 {
    // adapter position of the full-span item
    public int a;
}
