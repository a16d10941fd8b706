/*
 * Two-method contract for objects that can be turned off and back on.
 */
package app.callbacks;

public interface Switchable {
    void disable();

    void enable();
}
