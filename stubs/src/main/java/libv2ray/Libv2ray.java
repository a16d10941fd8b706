// Stand-in for the V2Ray core binding (libv2ray); the core itself is not rebuilt.
package libv2ray;

public abstract class Libv2ray {
    public static void initV2Env(String envPath, String key) {
    }

    public static V2RayPoint newV2RayPoint() {
        return new V2RayPoint();
    }
}
