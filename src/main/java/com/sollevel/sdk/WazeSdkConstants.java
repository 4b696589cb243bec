package com.sollevel.sdk;

/**
 * Values that Waze sends with its navigation data.
 */
public final class WazeSdkConstants {
    private WazeSdkConstants() {
    }

    /**
     * The next maneuver Waze announces; Waze sends its ordinal.
     */
    public enum WazeInstructions {
        /**
         * The order is the wire format: Waze sends the ordinal, so reordering or inserting a value
         * shifts every later maneuver.
         */
        NONE,
        CONTINUE,
        TURN_LEFT,
        TURN_RIGHT,
        KEEP_LEFT,
        KEEP_RIGHT,
        EXIT_LEFT,
        EXIT_RIGHT,
        UTURN,
        APPROACHING_DESTINATION,
        ROUNDABOUT_ENTER,
        ROUNDABOUT_EXIT;

        /**
         * An ordinal outside the known values reads as NONE.
         */
        static WazeInstructions fromOrdinal(int ordinal) {
            WazeInstructions[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NONE;
        }
    }
}
