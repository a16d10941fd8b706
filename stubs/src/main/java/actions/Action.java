// Stand-in for RxJava 1's rx.functions.Action0.
package actions;

public interface Action {
    void call();
}
