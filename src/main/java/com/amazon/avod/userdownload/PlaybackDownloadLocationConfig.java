package com.amazon.avod.userdownload;

import amazon.android.config.ConfigBase;

import android.util.Pair;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.File;
import java.util.UUID;

/**
 * Type-safe configuration accessors for the download engine.
 */
public class PlaybackDownloadLocationConfig extends ConfigBase {
    
    /**
     * The root prefix of the overall playback download folder.
     */
    private String mPlaybackDownloadRootPrefix;
    
    /**
     * Handle the storage settings and calculations.
     */
    private final StorageHelper mStorageHelper;
    
    /**
     * The preferred download location.
     */
    private UserDownloadLocation mDownloadLocation;
    
    /**
     * The location starts as internal storage and the root prefix as empty, so paths resolve to
     * the unprefixed internal directory until a prefix is set.
     */
    public PlaybackDownloadLocationConfig(final StorageHelper storageHelper) {
        super("com.amazon.avod.userdownload.DownloadLocationConfig");
        this.mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");

        this.mDownloadLocation = UserDownloadLocation.INTERNAL_STORAGE;
        this.mPlaybackDownloadRootPrefix = "";
    }
    
    /**
     * Returns the best available location that can be written, given the preferred location, or {@link UserDownloadLocation#INTERNAL_STORAGE}
     * if no better location is available.  This prevents the framework from returning a location that isn't actually valid for storing
     * anything.
     * @param preferredLocation
     *      The {@link UserDownloadLocation} we would prefer to use, among all our candidates, if it is available.
     * @return
     *      The {@link UserDownloadLocation} which is actually available to use.
     */
    private UserDownloadLocation getBestAvailableLocation(final UserDownloadLocation preferredLocation) {
        Preconditions.checkNotNull(preferredLocation, "preferredLocation");
        
        // SD card is chosen only when it was asked for and the helper reports an external
        // directory; any other preferred value, including locations besides these two, falls back
        // to internal storage.
        final boolean useSdCard = preferredLocation == UserDownloadLocation.SD_CARD
                && mStorageHelper.getExternalPlaybackDownloadDir().isPresent();
        
        return useSdCard ? UserDownloadLocation.SD_CARD : UserDownloadLocation.INTERNAL_STORAGE;
    }
    
    /**
     * Returns the folder to use as the parent for the specified download location, ignoring any subfolder hierarchy.
     *
     * @return {@link Optional} absolute file path parent folder path for the specified location.
     */
    private Optional<File> getDownloadRoot(final UserDownloadLocation location) {
        // Locations other than internal storage and SD card yield absent, which callers treat as
        // having no usable root.
        if (location == UserDownloadLocation.INTERNAL_STORAGE) {
            return rootPrefixAnnotate(this.mStorageHelper.getInternalPlaybackDownloadDir());
        } else if (location == UserDownloadLocation.SD_CARD) {
            return rootPrefixAnnotate(this.mStorageHelper.getExternalPlaybackDownloadDir().orNull());
        } else {
            return Optional.absent();
        }
    }
    
    /**
     * Returns a rooted, overrided folder if applicable, otherwise the file as passed in.  
     */
    private Optional<File> rootPrefixAnnotate(final File parent) {
        // A missing storage directory, such as an unmounted SD card, arrives here as null and
        // becomes absent rather than a file under a null parent.
        if (parent == null) {
            return Optional.absent();
        }
        // An empty prefix means no per-client subfolder, so the directory is returned unchanged;
        // for example, prefix "clientA" turns "/data/dl" into "/data/dl/clientA".
        if (Strings.isNullOrEmpty(mPlaybackDownloadRootPrefix)) {
            return Optional.of(parent);
        }
        return Optional.<File>of(new File(parent, mPlaybackDownloadRootPrefix));
    }
    
    /**
     * Attempt to transform the absolutePath database string to an absolute path for location.
     *
     * @param location 
     *      Storage location for the specified path.
     * @param absolutePath 
     *      Either a {@link File} fragment or absolute path.
     * @return
     *      {@link Optional} containing an absolute path, if available. 
     */
    public Optional<File> getAbsoluteStoragePathIfAvailable(
            final UserDownloadLocation location,
            final File absolutePath) {
        // Stored paths may be either full paths or fragments relative to a root; a null path has
        // nothing to resolve.
        if (absolutePath == null) {
            return Optional.absent();
        }

        // Absolute paths are returned as they are, so location is only needed, and only
        // null-checked, for relative fragments.
        if (absolutePath.isAbsolute()) {
            return Optional.<File>of(absolutePath);
        }

        Preconditions.checkNotNull(location, "location");

        final File parent = getDownloadRoot(location).orNull();
        // The root for the location is unavailable, for example an SD card that is no longer
        // present, so the relative fragment cannot be anchored.
        if (parent == null) {
            DLog.warnf("DWNLD_SDK Unable to get absolute storage path for a download on %s", location.getPersistenceName());
            return Optional.absent();
        }

        return Optional.<File>of(new File(parent, absolutePath.getPath()));
    }

    /**
     * Transform a relative path to an absolute path for the specified download location.
     *
     * @param preferredLocation Preferred storage location for the download.
     *
     * @param relativePath The relative path to transform into an absolute path.
     *
     * @return Pair where first element contains the storage location that, when the relative path is satisfied, will be
     * present in a valid form on the filesystem.  This may differ from the preferrredLocation if the user doesn't have
     * a good storage location available for the suggested path.  The second element in the Pair contains the derived
     * absolute path.
     */
    public Pair<UserDownloadLocation, File> getBestAvailableAbsolutePath(
            final UserDownloadLocation preferredLocation,
            final File relativePath) {
        Preconditions.checkNotNull(preferredLocation, "location");
        Preconditions.checkNotNull(relativePath, "relativePath");

        // The reported location can drop from SD card to internal storage when no external
        // directory is available.
        final UserDownloadLocation resultLocation = this.getBestAvailableLocation(preferredLocation);

        // and build the path:
        final File resultPath = new File(this.getDownloadRoot(resultLocation).or(this.mStorageHelper.getInternalPlaybackDownloadDir()),
                relativePath.getPath());
        return new Pair<UserDownloadLocation, File>(resultLocation, resultPath);
    }

    public UserDownloadLocation getPreferredDownloadLocation() {
        return this.mDownloadLocation;
    }

    /**
     * Builds a unique relative download path from the title id.
     */
    public File getRelativePathFromTitleId(final String titleId) {
        Preconditions.checkNotNull(titleId, "titleId");
        // The null parent makes the result a bare relative name such as "tt123-<uuid>"; the random
        // UUID keeps repeated downloads of one title in distinct folders.
        return new File((String) null, titleId + "-" + UUID.randomUUID());
    }
    
    /**
     * Storage path for playback downloads is rooted at the internal/external playback download directory, however,
     * as different clients may reuse the same playback download directory while sharing download data at different
     * levels, a single download root folder override will split the single download directory into distinct sub-folder
     * paths for each client.
     * @param playbackDownloadRootPrefix
     *              Prefix of the overall playback download folder.
     */
    public void setDownloadLocationRootPrefix(final String playbackDownloadRootPrefix) {
        // An empty string is accepted and turns the prefix off; null is rejected.
        this.mPlaybackDownloadRootPrefix = Preconditions.checkNotNull(playbackDownloadRootPrefix, "rootPrefix");
    }
}
