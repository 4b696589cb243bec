/*
 * Fixed set of identifiers for local resources, used as enum constants rather than free strings.
 */
package Touch.WidgetsInterface.v1_0;

/**
 * Identifiers of local resources.
 */
public enum ResourceId {
    PLAY_ICON,
    SHUFFLE_ICON,
    STATION_ICON,
    OVERFLOW_ICON,
    SHARE_ICON,
    FOLLOW_ICON,
    LARGE_FOLLOW_BUTTON,
    LARGE_STATION_BUTTON
}
