// Stand-in for androidx.lifecycle.DefaultLifecycleObserver.
package androidx.lifecycle;

public interface DefaultLifecycleObserver {
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);
}
