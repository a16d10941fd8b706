// Stand-in for an androidx.activity internal whose posted task has no recoverable role.
package androidx.activity;

public class h_2 {
    public static void a(h_2 target) {
    }
}
