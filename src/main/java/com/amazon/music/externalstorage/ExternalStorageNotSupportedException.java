package com.amazon.music.externalstorage;

/**
 * Exception to indicate that this application does not support external media on the device.
 *
 */
public class ExternalStorageNotSupportedException extends Exception {
   
    /**
     * Carries a fixed message; callers tell cases apart only by the exception type.
     */
    public ExternalStorageNotSupportedException() {
        super("External Storage not supported on this device.");
    }
}
