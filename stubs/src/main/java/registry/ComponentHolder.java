// Stand-in for RxJava's plugin assembly hook (RxJavaPlugins.onObservableAssembly); none is set.
package registry;

public final class ComponentHolder {
    public static Object current;
}
