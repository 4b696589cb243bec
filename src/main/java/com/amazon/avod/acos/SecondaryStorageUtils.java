package com.amazon.avod.acos;

import com.google.common.base.Optional;

import java.io.File;

/**
 * Utilities to interact with the secondary (SD) card, if present, in the
 * device.
 */
public interface SecondaryStorageUtils {

    /**
     * @return Whether or not this device has an SD card slot.
     */
    boolean isSDCardSlotPresent();

    /**
     * @return Path to the external SD card storage location root, if
     *          present. The path will not be checked for current
     *          mount status (or write accessibility).
     */
    Optional<File> getExternalStoragePath();

    /**
     * @return Root storage directory on SD card if writable, and is currently mounted. Otherwise returns absent.
     */
    Optional<File> getExternalStoragePathIfWritable();
    
    /**
     * @return A file object representing the externally-accessible location in which user downloads should be placed.  Note: may be
     *         absent if there is no external storage mounted and writable.
     */
    Optional<File> getExternalPathForUserDownload();

    /**
     * @return A file object representing the externally-accessible location in which playback resources should be placed.
     *         Note: may be absent if there is no external storage mounted and writable.
     */
    Optional<File> getExternalPathForPlaybackDownload();

    /**
     * Called when an SD card has been mounted.
     */
   void onSDCardMounted();

}
