// Stand-in for the V2Ray core's run loop (libv2ray.V2RayPoint): it keeps the running state and the tunnel's descriptor.
package libv2ray;

public class V2RayPoint {
    private volatile boolean isRunning;
    private volatile long tunFd = -1;

    public void runLoop(String config, long tunFd) {
        this.tunFd = tunFd;
        isRunning = true;
    }

    public void stopLoop() {
        tunFd = -1;
        isRunning = false;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public long getTunFd() {
        return tunFd;
    }
}
