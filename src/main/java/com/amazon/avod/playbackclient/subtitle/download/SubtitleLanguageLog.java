package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.PluginLogConstants;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Preconditions;

/**
 * This class is responsible for capturing the details of fetch attempt for a subtitle language asset. It is an immutable
 * class which offers a builder for creating the object.
 */
public class SubtitleLanguageLog {
    /**
     * Language code of the language asset for which this download attempt was initiated.
     */
    private final String mLanguageCode;

    /**
     * Enum to indicate the source from which the file was obtained.
     */
    private final PluginLoadStatus.Source mSource;

    /**
     * Indicates the time taken in milliseconds to download the subtitle asset from the server for a
     * successful fetch.
     */
    private final long mDownloadTime;

    /**
     * Indicates the size of the subtitle asset in bytes for a successfully fetched subtitle file
     */
    private final long mFileSize;

    /**
     * Indicates the type of error encountered during the download when the download attempt failed. Can be null if
     * download succeeded
     */
    private final String mErrorReason;

    /**
     * Constructor to populate fields from builder. Called from the {@link SubtitleLanguageLogBuilder}
     * to populate the corresponding fields of the current instance.
     * @param mLanguageCode The language code for which the download was requested. Cannot be null.
     * @param mSource The source of the downloaded file. Cannot be null.
     * @param mDownloadTime The time in milliseconds required to download the file from the source. Should be 0 or more, will throw if negative value passed.
     * @param mFileSize The size of the downloaded file. Should be 0 or more, will throw if negative value passed.
     * @param mErrorReason The reason for download failure in case the attempt failed. Can be {@code null}.
     */
    private SubtitleLanguageLog(final String mLanguageCode, final PluginLoadStatus.Source mSource, final long mDownloadTime,
                                final long mFileSize, final String mErrorReason) {
        // The arguments repeat the field names, so the this. prefixes are required for the
        // assignments to reach the fields.
        this.mLanguageCode = Preconditions.checkNotNull(mLanguageCode, "languageCode cannot be null");
        this.mSource = Preconditions.checkNotNull(mSource, "Source cannot be null");
        // The builder already checks these values, but the constructor checks them again so an
        // instance can never hold negative values.
        Preconditions.checkArgument(mDownloadTime >= 0, "downloadTime cannot be negative");
        Preconditions.checkArgument(mFileSize >= 0, "fileSize cannot be negative");

        this.mDownloadTime = mDownloadTime;
        this.mFileSize = mFileSize;
        this.mErrorReason = mErrorReason;
    }

    /**
     * Returns the builder for creating this class.
     *
     * @param subtitleLanguage {@link SubtitleLanguage} for this log. Cannot be null.
     * @return {@link SubtitleLanguageLogBuilder} with the {@code languageCode} set to the corresponding field.
     * @throws NullPointerException if subtitleLanguage is null.
     */
    public static SubtitleLanguageLogBuilder newBuilder(final SubtitleLanguage subtitleLanguage) {
        // A null subtitleLanguage throws here, and a null language code throws in the builder
        // constructor.
        return new SubtitleLanguageLogBuilder(subtitleLanguage.getLanguageCode());
    }

    /**
     * Builder class for {@link SubtitleLanguageLog}.
     */
    public static final class SubtitleLanguageLogBuilder {
        private final String mLanguageCode;

        /**
         * Enum to indicate the source from which the file was obtained.
         */
        private PluginLoadStatus.Source mSource;

        /**
         * Indicates the size of the subtitle asset in bytes for a successfully fetched subtitle file
         */
        private long mFileSize = 0;

        /**
         * Indicates the time taken in milliseconds to download the subtitle asset from the server for a
         * successful fetch.
         */
        private long mDownloadTime = 0;

        /**
         * Indicates the type of error encountered during the download.
         */
        private String mErrorReason = null;

        /**
         * Indicates the exception class and message encountered by the client during the fetch, if it occurred
         */
        private String mExceptionReason = null;

        /**
         * Private constructor to simplify the creation of the builder and prevent client code from invoking the new operator directly.
         * @param languageCode Language code for the subtitle language for which the download was requested. Cannot be {@code null}.
         */
        private SubtitleLanguageLogBuilder(final String languageCode) {
            this.mLanguageCode = Preconditions.checkNotNull(languageCode, "languageCode cannot be null");
        }

        /**
         * Builds a {@code SubtitleLanguageLog} based on the builder state.
         *
         * @return A new {@code SubtitleLanguageLog} built based on the state of the builder.
         * @throws IllegalStateException if both {@code exceptionReason} and {@code errorReason} are present.
         */
        public SubtitleLanguageLog build() {
            // Only one failure description is allowed. When the exception reason is set, it is
            // passed to the log as the error reason.
            Preconditions.checkState(mExceptionReason == null || mErrorReason == null, "Cannot have both exception reason and error reason");
            // mSource has no default, so build() throws NullPointerException unless
            // withSubtitleFileSource was called first.
            return new SubtitleLanguageLog(mLanguageCode, mSource, mDownloadTime, mFileSize,
                    mErrorReason != null ? mErrorReason : mExceptionReason);
        }

        /**
         * Method to add error information of the download attempt for the subtitle language.
         * Sets the error reason to the error from the download error.
         * @param downloadError {@link PluginLogConstants.DownloadError} object which contains error information
         *                      for the download. Cannot be {@code null}.
         * @return The instance of {@link SubtitleLanguageLogBuilder} to continue the assembly.
         */
        public SubtitleLanguageLogBuilder withSubtitleFileDownloadError(final PluginLogConstants.DownloadError downloadError) {
            Preconditions.checkNotNull(downloadError, "DownloadError cannot be null");
            // Calling this again replaces the earlier error reason.
            mErrorReason = downloadError.getError();
            return this;
        }

        /**
         * Method to add exception information of the download attempt for the subtitle language.
         * Sets the exception reason to the exception class name and message.
         * @param exception {@link Exception} object which contains error information
         *                      for the download. Cannot be {@code null}.
         * @return The instance of {@link SubtitleLanguageLogBuilder} to continue the assembly.
         */
        public SubtitleLanguageLogBuilder withSubtitleFileDownloadException(final Exception exception) {
            Preconditions.checkNotNull(exception, "Exception cannot be null");
            // The result is the simple class name, a space, then the message, which is the text
            // "null" when the exception has no message.
            mExceptionReason = exception.getClass().getSimpleName() + " " + exception.getMessage();
            return this;
        }

        /**
         * Method to add download time information for the subtitle language.
         * @param downloadTimeInMillis {@code long} value indicating the time taken for the download to complete.
         * Cannot be negative.
         * @return The instance of {@link SubtitleLanguageLogBuilder} to continue the assembly.
         */
        public SubtitleLanguageLogBuilder withSubtitleFileDownloadTime(final long downloadTimeInMillis) {
            Preconditions.checkArgument(downloadTimeInMillis >= 0, "totalDownloadTime cannot be negative");
            // If this is never called, the time stays at 0, which cannot be told apart from an
            // instant download.
            mDownloadTime = downloadTimeInMillis;
            return this;
        }

        /**
         * Method to add file size information for the subtitle language.
         * @param fileSize Size of the downloaded file in bytes. Cannot be negative.
         * @return The instance of {@link SubtitleLanguageLogBuilder} to continue the assembly.
         */
        public SubtitleLanguageLogBuilder withSubtitleFileSize(final long fileSize) {
            Preconditions.checkArgument(fileSize >= 0, "fileSize cannot be negative");
            mFileSize = fileSize;
            return this;
        }

        /**
         * Method to store the file source from which the file was obtained.
         * @param fileSource The source from which the file was successfully loaded. Cannot be {@code null}.
         * @return The instance of {@link SubtitleLanguageLogBuilder} to continue the assembly.
         */
        public SubtitleLanguageLogBuilder withSubtitleFileSource(final PluginLoadStatus.Source fileSource) {
            mSource = Preconditions.checkNotNull(fileSource, "fileSource cannot be null");
            return this;
        }
    }
}
