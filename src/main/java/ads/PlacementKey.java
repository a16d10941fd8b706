package ads;

import android.content.Context;

/**
 * Banner size in dp.
 */
public final class PlacementKey {

    public static final PlacementKey BANNER = new PlacementKey(320, 50);
    public static final PlacementKey LEADERBOARD = new PlacementKey(728, 90);
    public static final PlacementKey MREC = new PlacementKey(300, 250);

    public final int width;
    public final int height;

    private PlacementKey(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The largest standard size that fits in this one, else this one.
     */
    public PlacementKey getBaseKey() {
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
        return o instanceof PlacementKey && ((PlacementKey) o).width == width && ((PlacementKey) o).height == height;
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
