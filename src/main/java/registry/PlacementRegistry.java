package registry;

import com.velvovik.mediation.AdPlacement;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Placements by placement id, for a network whose callbacks carry only the id.
 */
public abstract class PlacementRegistry {

    public final ConcurrentHashMap<String, AdPlacement> placements = new ConcurrentHashMap<>();

    /**
     * Claims the id for the placement. False when another placement holds it.
     */
    public final boolean tryAcquire(AdPlacement placement) {
        AdPlacement owner = placements.putIfAbsent(placement.placementId, placement);
        return owner == null || owner == placement;
    }
}
