// Stand-in for RxJava's plugin hook application (RxJavaPlugins); it returns the installed hook.
package registry;

public final class AppDataRegistry {
    public static final AppDataRegistry shared = new AppDataRegistry();

    public Object getComponent() {
        return ComponentHolder.current;
    }
}
