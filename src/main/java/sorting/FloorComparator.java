package sorting;

import java.util.Comparator;

import kotlin.Pair;

/**
 * Orders (unit, floor) rows by floor, highest first.
 */
public final class FloorComparator implements Comparator<Pair<?, ? extends Number>> {

    public FloorComparator(int kind) {
    }

    @Override
    public int compare(Pair<?, ? extends Number> a, Pair<?, ? extends Number> b) {
        return Float.compare(b.getSecond().floatValue(), a.getSecond().floatValue());
    }
}
