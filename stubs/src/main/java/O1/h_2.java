// Stand-in for the Kotlin runtime's base class of bound function references.
package O1;

public abstract class h_2 {

    // The bound receiver
    public final Object b;

    public h_2(String name, Object receiver, String signature) {
        this.b = receiver;
    }
}
