// Stand-in for androidx.lifecycle.LiveData: the pending value and the main-thread post that delivers it.
package androidx.lifecycle;

public abstract class LiveData<T> {
    // marks an empty pending slot
    public static final Object k_3 = new Object();

    public final Object a = new Object();

    public volatile Object f = k_3;

    private volatile Object data = k_3;

    public final Runnable j = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (a) {
                newValue = f;
                f = k_3;
            }
            data = newValue;
        }
    };

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == k_3 ? null : (T) data;
    }
}
