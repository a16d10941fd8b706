// Stand-in for the V2Ray core's run loop (libv2ray.V2RayPoint): it keeps the config and the running state.
package libv2ray;

public class V2RayPoint {
    private volatile boolean isRunning;
    private String configureFileContent;

    public void runLoop(String config) {
        configureFileContent = config;
        isRunning = true;
    }

    public void stopLoop() {
        isRunning = false;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }
}
