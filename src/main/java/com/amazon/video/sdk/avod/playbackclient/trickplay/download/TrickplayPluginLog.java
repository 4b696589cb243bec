package com.amazon.video.sdk.avod.playbackclient.trickplay.download;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.PluginLogConstants;
import com.amazon.avod.util.DataUnit;

import java.io.File;

/**
 * Log containing data points about trickplay events.
 */
class TrickplayPluginLog {
    private int mNumParsedImages;

    /** Creates a new {@link Builder}. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the number of images that have been parsed.
     */
    public int getNumParsedImages() {
        return mNumParsedImages;
    }

    /**
     * Builds trickplay plugin log.
     */
    static class Builder {
        /**
         * Boxed Booleans leave three states: null when never reported, as well as true and false.
         */
        private Boolean mIsTrailer, mIsServerEnabled, mCreateManifestPersisted;
        private String mAsin, mBifError, mBifUrlPath, mCreateManifestError;
        private File mManifestDiskPath;
        /**
         * Minus one marks a value that was never set; the setters accept only non-negative
         * numbers, so it can't be confused with a real one.
         */
        private long mValidManifestTime = -1, mBifFileSize = -1, mBifFileTime = -1, mCreateManifestTime = -1, mParseImageTime = -1;
        /**
         * Starts at minus one, so the first withNewParsedImage gives zero; after n calls the count
         * is n - 1.
         */
        private int mNumParsedImages = -1;
        private PluginLoadStatus.Source mBifSource, mManifestSource;

        /**
         * Sets whether the content identified is a trailer.
         * @param isTrailer boolean specifying whether the content is a trailer
         */
        public Builder isTrailer(boolean isTrailer) {
            mIsTrailer = isTrailer;
            return this;
        }

        /**
         * Sets the content asin.
         * @param asin The content asin.
         */
        public Builder withAsin(final String asin) {
            mAsin = checkNotNull(asin, "Asin cannot be null");
            return this;
        }

        /** Sets a bif file download error. */
        public Builder withBifDownloadError(final PluginLogConstants.DownloadError error) {
            checkNotNull(error, "DownloadError cannot be null");
            // Only the last error is kept; a later bif error call overwrites an earlier one.
            mBifError = error.getError();
            return this;
        }

        /** Sets a bif file download error with message. */
        public Builder withBifDownloadException(final String message) {
            // A null message fails here rather than overwriting an earlier error.
            checkNotNull(message, "message");
            mBifError = message;
            return this;
        }

        /**
         * Set the amount of time it takes to load the bif file.
         * @param millis amount of time in the invocation.
         */
        public Builder withBifFileLoadTime(final long millis) {
            checkArgument(millis >= 0, "bif file time cannot be negative");
            mBifFileTime = millis;
            return this;
        }

        /**
         * Set the size (bytes) of the bif file.
         * @param bytes size of the bif file.
         */
        public Builder withBifFileSize(final long bytes) {
            checkArgument(bytes >= 0, "bif file size cannot be negative");
            // Stored in kilobytes although the argument is in bytes; the conversion drops any fraction.
            mBifFileSize = DataUnit.BYTES.toKiloBytes(bytes); // Converts to kB
            return this;
        }

        /**
         * Documents the {@code PluginDataSource} used to load the image index file.
         * @param bifSource the data source.
         */
        public Builder withBifFileSource(PluginLoadStatus.Source bifSource) {
            mBifSource = checkNotNull(bifSource, "PluginDataSource cannot be null");
            return this;
        }

        /** Records URL used to fetch the bif image index. */
        public Builder withBifFromUrl(final String url) {
            mBifUrlPath = checkNotNull(url, "url cannot be null");
            return this;
        }

        /** Indicates there was an error creating the trickplay manifest. */
        public Builder withCreateManifestError(final PluginLogConstants.DownloadError error) {
            checkNotNull(error, "DownloadError cannot be null");
            // This and withCreateManifestException write the same field, so the later call wins.
            mCreateManifestError = error.getError();
            return this;
        }

        /** Indicates there was an error creating the trickplay manifest. */
        public Builder withCreateManifestException(final Exception exception) {
            checkNotNull(exception, "Exception cannot be null");
            // Combines the class name and message, for example "IOException disk full"; a null
            // message shows as "null".
            mCreateManifestError = exception.getClass().getSimpleName() + " " + exception.getMessage();
            return this;
        }

        /** Sets the create manifest time. */
        public Builder withCreateManifestTime(final long millis) {
            checkArgument(millis >= 0, "Create manifest time cannot be negative");
            mCreateManifestTime = millis;
            return this;
        }

        /** Specifies the file path that the manifest exists on the disk. */
        public Builder withManifestDiskUrl(final File diskUrl) {
            mManifestDiskPath = checkNotNull(diskUrl, "diskUrl cannot be null");
            return this;
        }

        /** Documents the manifest was created but not persisted on disk. */
        public Builder withManifestNotPersisted() {
            mCreateManifestPersisted = false;
            return this;
        }

        /** Documents the manifest has been created and persisted on disk. */
        public Builder withManifestPersisted() {
            mCreateManifestPersisted = true;
            return this;
        }

        /**
         * Documents the {@code PluginDataSource} used to load the manifest.
         * @param manifestSource the data source.
         */
        public Builder withManifestSource(PluginLoadStatus.Source manifestSource) {
            mManifestSource = checkNotNull(manifestSource, "PluginDataSource cannot be null");
            return this;
        }

        /**
         * Documents the validation time for an existing manifest.
         * @param millis amount of time in the validation.
         */
        public Builder withManifestValidationTime(final long millis) {
            checkArgument(millis >= 0, "valid manifest check time cannot be negative");
            mValidManifestTime = millis;
            return this;
        }

        /** Increments the number of parsed images. */
        public Builder withNewParsedImage() {
            mNumParsedImages++;
            return this;
        }

        /**
         * Documents time to parse images.
         * @param millis amount of time in the invocation.
         */
        public Builder withParseImagesTime(final long millis) {
            checkArgument(millis >= 0, "parse image time cannot be negative");
            mParseImageTime = millis;
            return this;
        }

        /** Indicates the trickplay server is disabled. */
        public Builder withTrickplayServerDisabled() {
            mIsServerEnabled = false;
            return this;
        }

        /** Indicates the trickplay server is enabled. */
        public Builder withTrickplayServerEnabled() {
            mIsServerEnabled = true;
            return this;
        }
    }

}
