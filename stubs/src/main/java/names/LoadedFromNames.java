// Stand-in for Picasso's LoadedFrom names.
package names;

public final class LoadedFromNames {

    public static String nameOf(int from) {
        switch (from) {
            case 1:
                return "MEMORY";
            case 2:
                return "DISK";
            default:
                return "NETWORK";
        }
    }
}
