// Stand-in for the V2Ray core's run loop (libv2ray.V2RayPoint): it keeps the running state.
package libv2ray;

public class V2RayPoint {
    private volatile boolean isRunning;

    public void runLoop(String config) {
        isRunning = true;
    }

    public void stopLoop() {
        isRunning = false;
    }

    public boolean getIsRunning() {
        return isRunning;
    }
}
