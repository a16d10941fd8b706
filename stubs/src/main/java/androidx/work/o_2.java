// Stand-in for material's ViewUtils.RelativePadding.
package androidx.work;

public class o_2 {
    // start padding
    public int a;
}
