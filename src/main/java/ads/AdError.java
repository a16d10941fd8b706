package ads;

public class AdError {

    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
