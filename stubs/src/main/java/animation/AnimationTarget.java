// Stand-in for the value type a Lottie value callback returns.
package animation;

public interface AnimationTarget {
}
