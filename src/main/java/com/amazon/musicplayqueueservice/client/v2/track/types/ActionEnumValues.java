package com.amazon.musicplayqueueservice.client.v2.track.types;

public class ActionEnumValues {
    /** Individual values for the enumeration */
    private static final String[] values = {"NEXT", "PREVIOUS", "SCRUB_FORWARD", "SCRUB_BACKWARD", "RATE_TRACK", "SHUFFLE", "LOOP", "LOOP_ONE", "TRANSFER_QUEUE", "SHOW_QUEUE_VIEW"};

    /** Enum value cannot be instantiated */
    private ActionEnumValues() {
        // Throwing as well as being private keeps reflective construction from producing an
        // instance.
        throw new UnsupportedOperationException();
    }

    /** Retrieve all possible values for the enumeration */
    public static String[] values() {
        // The shared array itself is returned, so any caller that writes into it changes what
        // every later caller sees.
        return values;
    }
}
