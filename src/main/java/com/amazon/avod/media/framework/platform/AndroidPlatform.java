/*
 * Implements FileSystem by handing each query to the StorageHelper singleton fetched once at
 * construction. The license store root is the general files directory, and a disk-space query with
 * no location measures that same directory.
 */
package com.amazon.avod.media.framework.platform;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Android specific implementation of the FileSystem interface.
 */
public class AndroidPlatform implements FileSystem {

    /**
     * The {@link com.amazon.avod.acos.StorageHelper} instance that implements this class's
     * {@link FileSystem} interface.
     */
    private final StorageHelper mStorageHelper;

    /**
     * Creates the AndroidPlatform object.
     */
    public AndroidPlatform() {
        mStorageHelper = StorageHelper.getInstance();
    }

    @Override
    @Nonnull
    public File getFilesDir() {
        return mStorageHelper.getGeneralFileDir();
    }

    @Override
    @Nonnull
    public File getGlobalSharedFileDir() {
        return mStorageHelper.getGlobalSharedDir();
    }

    @Nonnull
    @Override
    public File getLicenseStoreRootDir() {
        // License data is kept in the general files directory, with no separate root of its own.
        return getFilesDir();
    }

    @Override
    public long getRemainingDiskSpaceInBytes() {
        return getRemainingDiskSpaceInBytes(null);
    }

    @Override
    public long getRemainingDiskSpaceInBytes(@Nullable final File location) {
        // A null location falls back to the general files directory, so the no-argument overload
        // and a null argument give the same figure.
        final File location2Use = (location != null) ? location : getFilesDir();
        return mStorageHelper.getAvailableStorageInBytes(location2Use);
    }

    @Override
    public boolean requestStorage(final long numBytes, @Nonnull final File location) {
        // The size is checked for negativity and Guava's null check throws before delegation, so
        // the storage helper never receives a null location.
        Preconditions2.checkNonNegative(numBytes, "Cannot request a negative amount of storage");
        Preconditions.checkNotNull(location, "location");
        
        return mStorageHelper.requestStorage(numBytes, location);
    }
}
