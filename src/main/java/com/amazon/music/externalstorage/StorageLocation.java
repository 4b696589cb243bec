package com.amazon.music.externalstorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicates where storage exists
 *
 */
public enum StorageLocation {
    /**
     * Storage is located on the device (ie internal memory)
     */
    DEVICE("Device"),

    /**
     * Storage is located on the SDCARD (external memory)
     */
    SDCARD("Sdcard");
    
    /**
     * Filled by the static block once all constants exist; maps each code string to its constant.
     */
    private static final Map<String, StorageLocation> valuesByCode = new HashMap<>();
    
    private final String code;
    
    static {
        for (final StorageLocation errorCode : StorageLocation.values()) {
            valuesByCode.put(errorCode.code, errorCode);
        }
    }

    private StorageLocation(final String code) {
        this.code = code;
    }

    /**
     * The match is exact and case-sensitive, so "sdcard" is rejected; a null or unknown code
     * throws IllegalArgumentException.
     */
    public static StorageLocation lookupByCode(final String code) {
        final StorageLocation result = valuesByCode.get(code);

        if (result == null) {
            throw new IllegalArgumentException(String.format("Incorrect code %s provided.", code));
        } else {
            return result;
        }

    }

    /**
     * This is the value persisted in preferences, so changing a code invalidates stored values.
     */
    public String getCode() {
        return code;
    }
    
}
