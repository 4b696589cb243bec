package com.amazon.music.externalstorage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles retrieval of the actual storage directory for a particular {@link StorageLocation}. Assumes that only one
 * SDCARD is present (ie does not handle multiple external SDCARDs).
 *
 * Note: Each getXXXDirectory() and isStorageLocationWritable() call does elaborate I/O, so we don't want to call it frequently.
 */
public class StorageLocationFileManager {

    /**
     * Enum used to indicate whether the caller wants to access an app-specific directory or one that is globally
     * visible to all apps on the device.
     */
    public enum Visibility {
        PUBLIC, PRIVATE;
    }

    /**
     * Configuration of the external storage on the device.
     */
    public enum StorageConfiguration {
        EXTERNAL_PUBLIC_SUPPORTED, EXTERNAL_PUBLIC_NOT_SUPPORTED, EXTERNAL_STORAGE_NOT_SUPPORTED
    }

    private static final Logger LOG = LoggerFactory.getLogger(StorageLocationFileManager.class);

    private final Context context;

    // Media Type for which you want to check if external storage is suppored. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    // Interface to read/write the user preferred storage location.
    private final StorageLocationPreference storageLocationPreference;

    // Interface to get the state of the storage location eg is mounted, mounting, removed etc
    private final StorageStateProvider mediaStateProvider;

    /**
     * Selects SecondaryStorageDirectory2P in place of the configuration-based directory. The
     * Builder never sets it, so it stays false.
     */
    private final boolean secondPartyApplication;

    // Interface to get the StorageConfiguration ie indicates if SDCARD is supported.
    private final StorageConfigurationProvider storageConfigurationProvider;

    private StorageLocationFileManager(final Context context,
          final StorageConfigurationProvider storageConfigurationProvider,
          final String mediaType,
          final StorageLocationPreference storageLocationPreference,
          final StorageStateProvider mediaStateProvider,
          final boolean secondPartyApplication) {
       
        this.context = context;
        this.secondPartyApplication = secondPartyApplication;
        this.mediaType = mediaType;
        this.storageLocationPreference = storageLocationPreference;
        this.mediaStateProvider = mediaStateProvider;
        this.storageConfigurationProvider = storageConfigurationProvider;
    }

    /**
     * Creates a StorageLocationFileManager with the default preference and state providers.
     *
     * @param context The context to be used.
     * @param storageConfigurationProvider Handles how we identify the storage availibility
     * @param mediaType the media type of the storage directories
     * @return the StorageLocationFileManager
     */
    public static StorageLocationFileManager create(final Context context, final StorageConfigurationProvider storageConfigurationProvider, final String mediaType) {
        // Builds with the default SharedPreferences-backed preference and state providers.
        return new Builder()
                .withContext(context)
                .withMediaType(mediaType)
                .withStorageLocationPreference(new StorageLocationPreference(context))
                .withStorageStateProvider(new StorageStateProvider(context))
                .withStorageConfigurationProvider(storageConfigurationProvider)
                .build();
    }

    /**
     * Probes the device directly through DeviceStorageConfiguration instead of taking a
     * caller-supplied provider.
     */
    @Deprecated
    public static StorageLocationFileManager create(final Context context, final String mediaType) {
       return create(context, new DeviceStorageConfiguration(context, mediaType), mediaType);
    }

    /**
     * Maps the configuration to a StorageDirectory. EXTERNAL_STORAGE_NOT_SUPPORTED throws instead
     * of returning a directory.
     */
    private StorageDirectory getDefaultSecondaryStorage(final StorageConfiguration configuration) throws IllegalArgumentException, ExternalStorageNotSupportedException {
        final StorageDirectory directory;
        switch (configuration) {
        case EXTERNAL_PUBLIC_SUPPORTED:
            directory = new PublicSupportedSecondaryStorageDirectory(context, mediaType);
            break;
        case EXTERNAL_PUBLIC_NOT_SUPPORTED:
            directory = new PublicNotSupportedSecondaryStorageDirectory(context, mediaType);
            break;
        case EXTERNAL_STORAGE_NOT_SUPPORTED:
            throw new ExternalStorageNotSupportedException();
        default:
            throw new IllegalArgumentException(String.format("Unknown StorageConfiguration: %s", configuration.name()));
        }

        return directory;
    }

    /**
     * Asks the provider for the configuration on every call; DeviceStorageConfiguration probes
     * only the first time.
     */
    private StorageDirectory getSecondaryStorage() throws IllegalArgumentException, ExternalStorageNotSupportedException {
        return getSecondaryStorage(getStorageConfiguration());
    }

    private StorageDirectory getSecondaryStorage(final StorageConfiguration configuration) throws IllegalArgumentException, ExternalStorageNotSupportedException {
        final StorageDirectory directory;
        // When set, the configuration is ignored, so even EXTERNAL_STORAGE_NOT_SUPPORTED does not
        // throw here.
        if (secondPartyApplication) {
            directory = new SecondaryStorageDirectory2P(context, mediaType);
        } else {
            directory = getDefaultSecondaryStorage(configuration);            
        }

        return directory;
    }

    /**
     * Retrieves the state of the storage holding the specified directory
     *
     * @param dir the directory
     * @return the state of the storage as specified by the constants in {@link android.os.Environment Environment}.
     * @throws ExternalStorageNotSupportedException
     *             if the platform is older than KitKat.
     */
    private String getStorageState(final File dir) throws ExternalStorageNotSupportedException {
        final String state;

        final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // getExternalStorageState(File) exists from Lollipop on; KitKat has only
        // getStorageState(File), so the newer call is checked first.
        if (isLollipop) {
            state = Environment.getExternalStorageState(dir);
        } else if (isKitKat) {
            state = Environment.getStorageState(dir);
        } else {
            throw new ExternalStorageNotSupportedException();
        }
        LOG.debug("getStorageState() {}, {}", dir, state);

        return state;
    }

    /**
     * retrieves the amount of available space at the specified storage location
     *
     * @param location the storage location
     * @return amount of available bytes
     * @throws ExternalStorageNotSupportedException
     *             thrown when an SDCARD is not present or the number of available bytes
     *             cannot be determined
     */
    public long getAvailableBytesAtStorageLocation(final StorageLocation location) throws ExternalStorageNotSupportedException, FileNotFoundException {
        // Always measures the PUBLIC directory of the location, so the free space is that of the
        // volume holding it.
        final File dir = getStorageDirectory(location, Visibility.PUBLIC);
        // getFreeSpace returns 0 if the path does not exist.
        final long bytes = dir.getFreeSpace();
        LOG.debug("getAvailableBytesAtStorageLocation() {}, {}", location, bytes);
        return bytes;
    }

    /**
     * This method provides the storage directory based on the User indicated preference. Note: if the preferred
     * storage is not available then the DEVICE location is returned
     *
     * @param visibility
     *            the file's visibility on the device (one of {@link Visibility#PUBLIC} or {@link Visibility#PRIVATE}
     * @return the File Object of the directory
     * @throws IllegalArgumentException
     *             if the visibility is not recognized either PRIVATE or PUBLIC.
     */
    public File getPreferredStorageDirectory(final Visibility visibility) {
        File dir;
        // Defaults to DEVICE when nothing is stored; a stored unknown code throws
        // IllegalArgumentException out of this method.
        final StorageLocation preferredStorageLocation = storageLocationPreference.getPreferredStorageLocation();

        try {
            dir = getStorageDirectory(preferredStorageLocation, visibility);
        } catch (final ExternalStorageNotSupportedException | FileNotFoundException e) {
            // Can be ExternalStorageNotSupportedException or we failed to get the sdcard storage directory and fall back on the primary
            dir = new PrimaryStorageDirectory(context, mediaType).getDirectory(visibility);
        }

        LOG.debug("getPreferredStorageDirectory() {}", dir);
        return dir;
    }

    /**
     *  Returns the configuration of the storage ie indicates if SDCARD is supported.
     */
    public StorageConfiguration getStorageConfiguration() {
        return storageConfigurationProvider.getStorageConfiguration();
    }

    /**
     * This method provides the requested storage directory based on the storage location and visibility type requested
     *
     * @param location
     *            the storage location - i.e., on the SDCARD or on the device
     * @param visibility
     *            the file's visibility on the device (one of {@link Visibility#PUBLIC} or {@link Visibility#PRIVATE}
     * @return the File Object of the directory
     * @throws ExternalStorageNotSupportedException
     *             if the storage location does not exist
     * @throws IllegalArgumentException
     *             if the storage or visibility types are not recognized
     * @throws FileNotFoundException
     *             if the Storage is not found.
     */
    public File getStorageDirectory(final StorageLocation location, final Visibility visibility) throws ExternalStorageNotSupportedException,
          IllegalArgumentException, FileNotFoundException {
        StorageDirectory directory;

        // Emulated primary storage lives in internal memory, so it is the DEVICE location and any
        // SD card is secondary. When primary is not emulated it is the physical card, so the roles
        // swap.
        final boolean isEmulated = Environment.isExternalStorageEmulated();

        switch (location) {
        case DEVICE:
            // The Device could be SDCARD!
            directory = (isEmulated) ? new PrimaryStorageDirectory(context, mediaType) : getSecondaryStorage();
            break;
        case SDCARD:
            // The Device is NOT SDCARD!
            directory = (isEmulated) ? getSecondaryStorage() : new PrimaryStorageDirectory(context, mediaType);
            break;
        default:
            // Only reachable if a new StorageLocation is added without a matching case.
            throw new IllegalArgumentException(String.format("Unknown StorageLocation: %s and Visibility: %s types passed in.", location.name(),
                  visibility.name()));
        }

        // Primary directories are not created here; secondary ones are created if absent.
        final File dir = directory.getDirectory(visibility);
        LOG.debug("getStorageDirectory(): {}, {},  {}", location, visibility, dir);
        return dir;
    }

    /**
     * Retrieves the state of the specified location
     * <br>
     * <b>Note:</b> if the location is the primary storage then the method returns {@link StorageState#STORAGE_MOUNTED}.
     *
     * @param location the location
     * @return the {@link StorageState} of the location
     * @throws ExternalStorageNotSupportedException
     *             if SDCARD is not present
     *
     * @see {@link android.os.Build.VERSION_CODES#KITKAT}
     */
    public com.amazon.music.externalstorage.StorageState getStorageLocationState(final StorageLocation location) throws ExternalStorageNotSupportedException {
        // Delegates to the state provider, which also persists the secondary state as a side
        // effect.
        final com.amazon.music.externalstorage.StorageState state = mediaStateProvider.getStorageLocationState(location, mediaType);

        return state;
    }

    /**
     * Checks the location provided to see if it is writable
     * <br><br>
     * <b>Note:</b> This determines whether the media location is writable.  The caller should use {@link File#canWrite()}
     * to accurately check whether the specific file is writable or not (e.g. not read-only).
     *
     * @param dir the directory to check
     * @return <code>true</code> if the location is writable, otherwise <code>false</code>
     */
    public boolean isStorageLocationWritable(final File dir) {
        // Null yields false so callers can pass a possibly null directory straight in.
        if (dir == null) {
            return false;
        }

        boolean flag = false;

        try {
            final String state = getStorageState(dir);
            // Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and every other state
            // give false.
            flag = Environment.MEDIA_MOUNTED.equals(state);
            LOG.debug("isStorageLocationWritable() {}, {}", dir, Boolean.valueOf(flag));
        } catch (final ExternalStorageNotSupportedException e) {
            // Unsupported storage is treated as not writable
        }

        return flag;
    }


    /**
     * Builder
     *
     */
    public static class Builder {
        /**
         * Fields left unset are passed to the constructor as null.
         */
        private Context context;
        private StorageConfigurationProvider storageConfigurationProvider;
        private String mediaType;
        private StorageLocationPreference storageLocationPreference;
        private StorageStateProvider mediaStateProvider;
        /**
         * No setter exists, so built managers always have this false.
         */
        private boolean secondPartyApplication;

        public Builder withContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder withStorageConfigurationProvider(StorageConfigurationProvider storageConfigurationProvider) {
            this.storageConfigurationProvider = storageConfigurationProvider;
            return this;
        }

        public Builder withMediaType(final String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder withStorageLocationPreference(final StorageLocationPreference storageLocationPreference) {
            this.storageLocationPreference = storageLocationPreference;
            return this;
        }

        public Builder withStorageStateProvider(final StorageStateProvider mediaStateProvider) {
            this.mediaStateProvider = mediaStateProvider;
            return this;
        }

        public StorageLocationFileManager build() {
            return new StorageLocationFileManager(context, storageConfigurationProvider, mediaType, storageLocationPreference, mediaStateProvider, secondPartyApplication);
        }
    }
}
