/*
 * Lists the play states a stream can report, and maps text back to a constant by an exact,
 * case-sensitive match on its name.
 */
package com.amazon.mp3.net.dmls;

public enum StreamingStatus {
    UNDEFINED("UNDEFINED"),
    PLAY("PLAY"),
    PAUSE("PAUSE"),
    STOP("STOP");
    
    private String mName;

    private StreamingStatus(String name) {
        this.mName = name;
    }

    /**
     * Unknown text, including null, falls back to UNDEFINED instead of throwing.
     */
    public static StreamingStatus fromString(String text) {
        for (StreamingStatus type : values()) {
            if (type.mName.equals(text)) {
                return type;
            }
        }
        return UNDEFINED;
    }

    public String getName() {
        return this.mName;
    }
}
