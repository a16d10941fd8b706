// Stand-in for androidx.lifecycle.LiveData: the pending value and the main-thread post that delivers it.
package androidx.lifecycle;

public abstract class LiveData<T> {
    // marks an empty pending slot
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();

    public volatile Object mPendingData = NOT_SET;

    private volatile Object mData = NOT_SET;

    public final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (mDataLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            mData = newValue;
        }
    };

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData == NOT_SET ? null : (T) mData;
    }
}
