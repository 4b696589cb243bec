package com.amazon.video.sdk.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import com.amazon.avod.acos.SecondaryStorageUtils;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * <b>INTERNAL ONLY</b>
 *
 * SD Card-related storage utils methods.
 */
public class SDCardStorageUtils implements SecondaryStorageUtils {

    /**
     * Thin wrapper over the Environment per-file checks; both reject a null file before calling
     * through.
     */
    static class EnvironmentProxyLollipop {
        boolean isExternalStorageEmulated(@Nonnull final File file) {
            Preconditions.checkNotNull(file, "file");
            return Environment.isExternalStorageEmulated(file);
        }

        boolean isExternalStorageRemovable(@Nonnull final File file) {
            Preconditions.checkNotNull(file, "file");
            return Environment.isExternalStorageRemovable(file);
        }
    }

    private final Context mContext;
    private final String mDeviceId;
    private boolean mSdCardDetected;

    public SDCardStorageUtils(
            final Context context,
            final String deviceId) {
        mContext = Preconditions.checkNotNull(context, "context");
        mDeviceId = Preconditions.checkNotNull(deviceId, "deviceId");
        mSdCardDetected = false;
    }

    /**
     * Retrieves the Path of the current SD card
     *
     * @return an Optional containing the external storage file.
     */
    @Nonnull
    private Optional<File> getCurrentSDCardFile() {
        // Entries in this array may be null, for example when a storage volume is unavailable, so
        // each is checked before use.
        final File[] externalDirs = ContextCompat.getExternalFilesDirs(mContext, null);
        if (externalDirs == null || externalDirs.length == 0) {
            return Optional.absent();
        }
        return getCurrentSDCardFileLollipopPlus(externalDirs);
    }

    /**
     * Retrieves the Path of the current SD card from the external files dirs: the first
     * one that is removable and not emulated.
     *
     * @param externalDirs the external files dirs to search.
     * @return an Optional containing the external storage file.
     */
    @Nonnull
    private Optional<File> getCurrentSDCardFileLollipopPlus(@Nonnull final File[] externalDirs) {
        Preconditions.checkNotNull(externalDirs, "externalDirs");
        final EnvironmentProxyLollipop environmentProxyLollipop = new EnvironmentProxyLollipop();
        for (File externalDir : externalDirs) {
            // Directories are checked in array order and the first removable, non-emulated one
            // wins.
            if (externalDir != null) {
                // Check whether the sdCard is -really- removable/not emulated.
                try {
                    if (environmentProxyLollipop.isExternalStorageRemovable(externalDir)
                            && !environmentProxyLollipop.isExternalStorageEmulated(externalDir)) {
                        return Optional.of(externalDir);
                    }
                } catch (final IllegalArgumentException ex) {
                    DLog.logf("Error verifying whether SD card on is Removable or Emulated on path %s. %s",
                            DLog.maskString(externalDir.getAbsolutePath()),
                            ex.getMessage());
                    // A path the system does not recognise as storage stops the whole search, even
                    // if later directories could qualify.
                    return Optional.absent();
                }
            }
        }
        return Optional.absent();
    }

    /**
     * Verify if the storage state matches the target state
     *
     * @param storageState The current storage state.
     * @param allowReadOnly Whether to allow read-only storage.
     * @return return whether the storage state holds an expected value
     */
    private boolean isValidStorageState(@Nonnull final String storageState,
            final boolean allowReadOnly) {
        // Read-only mounts are accepted only when the caller allows them; any other state, such as
        // unmounted or shared, is rejected.
        return allowReadOnly
                ? storageState.equals(Environment.MEDIA_MOUNTED) || storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)
                : storageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Verifies whether the storage state of the candidate file matches an expected target state.
     *
     * @param candidateFileOpt The candidateFileOpt to verify the SD card state.
     * @param allowReadOnly Whether to allow read-only storage
     * @return an {@code Optional} with the provided {@code candidateFileOpt} if the storage state
     *         is appropriate, or otherwise an absent {@code Optional} if the storage state is not
     *         what the caller expects and the candidate file should therefore be rejected.
     */
    @Nonnull
    private Optional<File> verifyStorageState(@Nonnull final Optional<File> candidateFileOpt,
            final boolean allowReadOnly)
    {
        // EnvironmentCompat.getStorageState works on any storage path, not just the primary one.
        final String sdCardStorageState = EnvironmentCompat.getStorageState(candidateFileOpt.get());
        // Callers only pass a present Optional, since get() would throw on an absent one.
        if (isValidStorageState(sdCardStorageState, allowReadOnly)) {
            return candidateFileOpt;
        }
        return Optional.absent();
    }

    /**
     * Returns the playback downloads directory on the SD card.
     * Returns Absent if there is no external storage or it is not writable.
     */
    @Override
    @Nonnull
    public Optional<File> getExternalPathForPlaybackDownload() {
        final Optional<File> rootDirOpt = getExternalStoragePathIfWritable();
        if (!rootDirOpt.isPresent()) {
            return Optional.absent();
        }

        // Both download paths live under a per-device directory named by the device id, keeping
        // each device's downloads separate on shared cards.
        final File seasonRoot = new File(rootDirOpt.get(), mDeviceId);
        return Optional.of(new File(seasonRoot, "playback_downloads"));
    }

    /**
     * Returns the directory where downloads can be stored (relative to
     * SD card external storage directory). Returns Absent if there is no external storage or it is not writable.
     */
    @Override
    @Nonnull
    public Optional<File> getExternalPathForUserDownload() {
        final Optional<File> rootDirOpt = getExternalStoragePathIfWritable();
        if (!rootDirOpt.isPresent()) {
            return Optional.absent();
        }

        final File userDownloadRoot = new File(rootDirOpt.get(), mDeviceId);
        return Optional.of(new File(userDownloadRoot, ContentSessionType.DOWNLOAD.getDataPartition()));
    }

    /**
     * Retrieves the external storage path that represents the absolute path of the external storage.
     *
     * @return the external storage path that represents the absolute path of the external storage.
     */
    @Override
    @Nonnull
    public Optional<File> getExternalStoragePath() {
        final Optional<File> candidateFileOpt = getCurrentSDCardFile();
        if (!candidateFileOpt.isPresent()) {
            return Optional.absent();
        }

        // Passing true accepts read-only cards, unlike the writable variant.
        return verifyStorageState(candidateFileOpt, true);
    }

    /**
     * Returns the writable external storage path that represents the absolute path of the writable
     * external storage.
     */
    @Override
    @Nonnull
    public Optional<File> getExternalStoragePathIfWritable() {
        final Optional<File> candidateFileOpt = getCurrentSDCardFile();
        if (!candidateFileOpt.isPresent()) {
            return Optional.absent();
        }

        // Passing false requires the card to be mounted read-write.
        return verifyStorageState(candidateFileOpt, false);
    }

    /**
     * Query whether this device has a provisioned slot for an external SD card. Android offers no
     * direct API for this, so several heuristics are combined.
     */
    @Override
    public boolean isSDCardSlotPresent() {
        // The storage environment variables are only consulted below Android M.
        final boolean isSDCardSlotHackViable = (!Strings.isNullOrEmpty(
                System.getenv("EXTERNAL_SDCARD_STORAGE")) || !Strings.isNullOrEmpty(System.getenv(
                "SECONDARY_STORAGE"))) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

        // Retrieve the locations where the system stores files of this application: this includes
        // internal and external storage.
        final int numExternalFilesDirs = ContextCompat.getExternalFilesDirs(mContext, null).length;
        // Two or more external files dirs means a storage volume beyond the primary one is
        // present.
        final boolean isStorageRedundant = numExternalFilesDirs >= 2;
        // Once onSDCardMounted has been called, this returns true for the life of the instance,
        // whatever the heuristics report.
        return mSdCardDetected || isSDCardSlotHackViable || isStorageRedundant;
    }

    /**
     * Marks the SD card as detected in order to verify whether or not an SD card slot exists.
     */
    @Override
    public void onSDCardMounted() {
        // There is no reset, so the flag stays set even after the card is removed.
        mSdCardDetected = true;
    }
}
