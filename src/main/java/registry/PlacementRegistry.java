package registry;

import com.velvovik.mediation.AdPlacement;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Placements by placement id, for a network whose callbacks carry only the id.
 */
public abstract class PlacementRegistry {

    // ConcurrentHashMap<String, AdPlacement>
    public final Object placements = new ConcurrentHashMap<String, AdPlacement>();

    /**
     * Claims the id for the placement. False when another placement holds it.
     */
    public final boolean tryAcquire(AdPlacement placement) {
        AdPlacement owner = ((ConcurrentHashMap<String, AdPlacement>) placements).putIfAbsent(placement.placementId, placement);
        return owner == null || owner == placement;
    }
}
