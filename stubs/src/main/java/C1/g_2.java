// Stand-in for the Kotlin runtime's boxed Result.
package C1;

public final class g_2 {

    public Object a;
}
