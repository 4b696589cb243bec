package com.amazon.avod.media.framework.platform;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The player's view of the device storage: where its files live and how much room is left.
 */
public interface FileSystem {
    /** @return the app's private files directory. */
    @Nonnull
    File getFilesDir();

    /** @return the directory shared by all users of the player on this device. */
    @Nonnull
    File getGlobalSharedFileDir();

    /** @return the directory under which DRM licenses are stored. */
    File getLicenseStoreRootDir();

    /** @return the free space, in bytes, of the storage holding the files directory. */
    long getRemainingDiskSpaceInBytes();

    /** @return the free space, in bytes, of the storage holding location (the files directory when null). */
    long getRemainingDiskSpaceInBytes(@Nullable File location);

    /**
     * Asks for numBytes of room at location.
     *
     * @return true if that much space is available there.
     */
    boolean requestStorage(long numBytes, @Nonnull File location);
}
