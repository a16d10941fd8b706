package ads;

import android.content.Context;

/**
 * Banner size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MREC = new AdSize(300, 250);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The largest standard size that fits in this one, else this one.
     */
    public AdSize getBaseSize() {
        if (width >= MREC.width && height >= MREC.height) return MREC;
        if (width >= LEADERBOARD.width && height >= LEADERBOARD.height) return LEADERBOARD;
        if (width >= BANNER.width && height >= BANNER.height) return BANNER;
        return this;
    }

    public int getWidth(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeight(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
