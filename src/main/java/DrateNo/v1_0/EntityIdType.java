/*
 * Lists the kinds of identifier that an entity can be referenced by.
 */
package DrateNo.v1_0;

public enum EntityIdType {
    ASIN,
    OBJECT_ID,
    STATION_KEY,
    STATION_SEED_ID,
    PROFILE_ID
    ;
}
