/*
 * Three-valued storage state with fixed integer codes, so a state can be stored as an int and
 * restored with lookupByCode.
 */
package com.amazon.music.externalstorage;

import java.util.HashMap;
import java.util.Map;

public enum StorageState {
    
    /**
    * The state could not be determined.
    */
    STORAGE_STATE_UNKNOWN(-1),

    /**
     * The storage is mounted.
     */
    STORAGE_MOUNTED(0),

    /**
     * The storage is removed.
     */
    STORAGE_REMOVED(1);

    private static final Map<Integer, StorageState> valuesByCode = new HashMap<>();

    static {
        // The index is built once at class load. The codes -1, 0 and 1 are distinct, so each maps
        // back to exactly one constant.
        for (final StorageState errorCode : StorageState.values()) {
            valuesByCode.put(errorCode.code, errorCode);
        }
    }

    private final int code;

    private StorageState(final int code) {
        this.code = code;
    }

    public static StorageState lookupByCode(final int code) {
        final StorageState returnObject = valuesByCode.get(code);

        // An unknown code, for example 5, throws IllegalArgumentException instead of returning
        // null.
        if (returnObject == null) {
            throw new IllegalArgumentException(String.format("Incorrect code %s provided", "" + code));
        } else {
            return returnObject;
        }
    }

    public int getCode() {
        return code;
    }

}
