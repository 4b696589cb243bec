package Touch.SyncInterface.v1_0;

/**
 * Specifies the type of the entity used in sync ID.
 */
public enum EntityIdType {
    /**
     * Renaming or removing a constant changes the names that serialized sync IDs carry.
     */
    ASIN,
    OBJECT_ID,
    STATION_KEY,
    STATION_SEED_ID,
    PROFILE_ID
}
