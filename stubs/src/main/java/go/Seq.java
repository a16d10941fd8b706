// Stand-in for the gomobile runtime (go.Seq) that the V2Ray core binding runs on.
package go;

import android.content.Context;

public abstract class Seq {
    public static void setContext(Context ctx) {
    }
}
