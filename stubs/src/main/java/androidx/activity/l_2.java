// Stand-in for an androidx.activity internal whose posted task has no recoverable role.
package androidx.activity;

public class l_2 {
    public void b() {
    }
}
