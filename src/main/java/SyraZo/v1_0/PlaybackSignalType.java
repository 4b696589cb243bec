/*
 * Defines playback signal names as string constants, in a group of regular playback events and a
 * group of bite playback events, and exposes all of them through values(); the class cannot be
 * instantiated.
 */
package SyraZo.v1_0;

/**
 * Playback Signal Type.
 */
public class PlaybackSignalType {

    public static final String PLAYBACK_STARTED = "PLAYBACK_STARTED";
    public static final String PLAYBACK_PAUSED = "PLAYBACK_PAUSED";
    public static final String PLAYBACK_RESUMED = "PLAYBACK_RESUMED";
    public static final String PLAYBACK_STOPPED = "PLAYBACK_STOPPED";
    public static final String PLAYBACK_FINISHED = "PLAYBACK_FINISHED";
    public static final String PLAYBACK_ERROR = "PLAYBACK_ERROR";
    public static final String PLAYBACK_SCRUBBED = "PLAYBACK_SCRUBBED";
    public static final String PLAYBACK_REBUFFERED = "PLAYBACK_REBUFFERED";
    public static final String BITE_PLAYBACK_STARTED = "BITE_PLAYBACK_STARTED";
    public static final String BITE_PLAYBACK_PAUSED = "BITE_PLAYBACK_PAUSED";
    public static final String BITE_PLAYBACK_RESUMED = "BITE_PLAYBACK_RESUMED";
    public static final String BITE_PLAYBACK_STOPPED = "BITE_PLAYBACK_STOPPED";
    public static final String BITE_PLAYBACK_FINISHED = "BITE_PLAYBACK_FINISHED";
    public static final String BITE_PLAYBACK_ERROR = "BITE_PLAYBACK_ERROR";
    public static final String BITE_PLAYBACK_REBUFFERED = "BITE_PLAYBACK_REBUFFERED";

    /**
     * Lists all fifteen constants in declaration order; a constant added above but not listed here
     * is left out of values().
     */
    private static final String[] values =
        new String[] {
            PLAYBACK_STARTED,
            PLAYBACK_PAUSED,
            PLAYBACK_RESUMED,
            PLAYBACK_STOPPED,
            PLAYBACK_FINISHED,
            PLAYBACK_ERROR,
            PLAYBACK_SCRUBBED,
            PLAYBACK_REBUFFERED,
            BITE_PLAYBACK_STARTED,
            BITE_PLAYBACK_PAUSED,
            BITE_PLAYBACK_RESUMED,
            BITE_PLAYBACK_STOPPED,
            BITE_PLAYBACK_FINISHED,
            BITE_PLAYBACK_ERROR,
            BITE_PLAYBACK_REBUFFERED
    };

    /**
     * Throwing inside the private constructor also stops instantiation through reflection.
     */
    private PlaybackSignalType() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the held array itself, the same instance on every call, with its fifteen names in
     * declaration order.
     */
    public static String[] values() {
        return values;
    }
}
