package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

/**
 * Captures the state of attempts to fetch a set of subtitle language asset for a subtitle plugin for a title being played back.
 * Can be assembled using its builder class.
 */
public class SubtitlePluginLog {
    /**
     * Used to store the number of languages available for a title as read from the subtitle data
     * response coming from Subtitle Resource Selector(SRS).
     */
    private int mNumAvailable;
    
    /**
     * Used to store the number of languages for which the subtitle data coming from SRS is malformed.
     */
    private int mNumMalformed;
    
    /**
     * Used to store the number of languages for which the subtitle data is correct and can be used by the client.
     */
    private int mNumAccepted;

    /**
     * Used to store the number of languages which match neither the preset languages nor UI languages.
     */
    private int mNumRejected;

    /**
     * Create new SubtitlePluginLog builder.
     *
     * @return {@link Builder}
     */
    public static Builder newBuilder() {
        // Builder has no build method, so its collected state never reaches these fields, and the
        // getters here return their defaults of 0.
        return new Builder();
    }

    /**
     * Getter for the number of subtitle languages successfully accepted by the subtitle plugin for this title.
     *
     * @return {@code int} denoting the number of accepted languages.
     */
    public int getNumAccepted() {
        return mNumAccepted;
    }

    /**
     * Getter for the number of subtitle languages available for a title as returned by Subtitle Data Resource Selector(SRS).
     *
     * @return {@code int} denoting the number of available languages.
     */
    public int getNumAvailable() {
        return mNumAvailable;
    }

    /**
     * Getter for the number of subtitle languages received while the response from SRS for a title is malformed.
     *
     * @return {@code int} denoting the number of malformed subtitle languages.
     */
    public int getNumMalformed() {
        return mNumMalformed;
    }

    /**
     * Getter for the number of subtitle languages which match neither the preset languages nor UI languages.
     *
     * @return {@code int} denoting the number of rejected subtitle languages.
     */
    public int getNumRejected() {
        return mNumRejected;
    }
    
    /**
     * Builder class for {@link SubtitlePluginLog}.
     */
    public static class Builder {

        /**
         * Used to log the name of the error, coming from Luna for the preset language downloads, if any error occurs.
         */
        private String mPresetError = null;

        /**
         * Indicates the reason for the error in fetching cdn entity from luna for preset languages.
         */
        private String mPresetErrorReason = null;

        /**
         * Indicates the time taken in milliseconds to fetch the cdn entity from Luna for preset languages.
         */
        private long mPresetActionDuration = -1;

        /**
         * Represents the source for the preset url action.
         */
        private PluginLoadStatus.Source mPresetSource;

        /**
         * Used to log the name of the error that occurred during the url action.
         */
        private String mUrlError = null;

        /**
         * Indicates the reason for the Urlerror.
         */
        private String mUrlErrorReason = null;

        /**
         * Indicates the time taken in milliseconds for the url action.
         */
        private long mUrlActionDuration = -1;

        /**
         * Represents the source for the url action.
         */
        private PluginLoadStatus.Source mUrlSource;

        /**
         * Used to collect the logs for subtitle language assets for which the download attempt was made.
         */
        private final ImmutableSet.Builder<SubtitleLanguageLog> mDownloadedLanguageLogs;

        /**
         * Used to store the number of languages available for a title as read from the subtitle data
         * response coming from Subtitle Resource Selector(SRS).
         */
        private int mNumAvailable = 0;

        /**
         * Used to store the number of languages for which the subtitle data coming from SRS is malformed.
         */
        private int mNumMalformed = 0;

        /**
         * Used to store the number of languages for which the subtitle data is correct and can be used by the client.
         */
        private int mNumAccepted = 0;

        /**
         * Used to store the number of languages which match neither the preset languages nor UI languages.
         */
        private int mNumRejected = 0;

        /**
         * To store the number of subtitle languages which are duplicated for a title in SRS response.
         */
        private int mNumDuplicated = 0;

        /**
         * Used to store the rejected subtitle languages along with their subtitle type.
         */
        private ImmutableSet<SubtitleLanguage> mRejectedLanguageCodes = null;

        /**
         * Used to store the duplicate subtitle languages received from SRS along with its subtitle type.
         */
        private ImmutableSet<SubtitleLanguage> mDuplicatedLanguageCodes = null;

        /**
         * Used for storing the ASIN of the title being played back.
         */
        private String mAsin;

        /**
         * Constructor to initialize the {@code mDownloadedLanguageLogs} builder.
         */
        private Builder() {
            // Logs go into an ImmutableSet builder, so logs that are equal to each other are kept
            // only once.
            mDownloadedLanguageLogs = ImmutableSet.builder();
        }

        /**
         * Sets the number of subtitle languages successfully accepted by the subtitle plugin for this title.
         *
         * @param numAccepted {@code int} denoting the number of accepted languages. Cannot be negative.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws IllegalArgumentException if numAccepted is negative
         */
        public Builder withAcceptedLanguageCount(final int numAccepted) {
            // The count is only checked for being non-negative and is not compared with the
            // available count.
            Preconditions.checkArgument(numAccepted >= 0, "numAccepted be negative");
            mNumAccepted = numAccepted;
            return this;
        }
        
        /**
         * Sets the ASIN of the title for which subtitle plugin request was made.
         *
         * @param asin The ASIN of the title being played back. Cannot be {@code null}.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws NullPointerException if the asin is null
         */
        public Builder withAsin(final String asin) {
            this.mAsin = Preconditions.checkNotNull(asin, "Asin cannot be null");
            return this;
        }
        
        /**
         * Sets the number of subtitle languages available for a title as returned by Subtitle Data Resource Selector(SRS).
         *
         * @param numAvailable {@code int} denoting the number of available languages. Cannot be negative.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws IllegalArgumentException if numAvailable is negative
         */
        public Builder withAvailableLanguageCount(final int numAvailable) {
            Preconditions.checkArgument(numAvailable >= 0, "numAvailablecannot be negative");
            mNumAvailable = numAvailable;
            return this;
        }

        /**
         * To store the information about the subtitle languages which are duplicated for a title in SRS response.
         *
         * @param duplicateLanguages {@link ImmutableSet} of duplicate languages returned by SRS. Cannot be {@code null}.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws NullPointerException if duplicateLanguages is null
         */
        public Builder withDuplicateLanguages(final ImmutableSet<SubtitleLanguage> duplicateLanguages) {
            Preconditions.checkNotNull(duplicateLanguages, "duplicateLanguages");
            // The count is taken from the set size so the two cannot disagree, and calling this
            // again replaces both.
            mNumDuplicated = duplicateLanguages.size();
            mDuplicatedLanguageCodes = duplicateLanguages;
            return this;
        }

        /**
         * Used to add logs for each subtitle language for which a download attempt was made, obtained from a {@link SubtitleLanguageLog} object
         * which contains the detailed logs from the download attempt.
         *
         * @param subtitleLanguageLog {@link SubtitleLanguageLog} which contains detailed log for a subtitle download attempt of
         *                                                     a subtitle language.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws NullPointerException if subtitleLanguageLog is null
         */
        public Builder withIndividualSubtitleLanguageLog(final SubtitleLanguageLog subtitleLanguageLog) {
            Preconditions.checkNotNull(subtitleLanguageLog, "subtitleLanguageLog cannot be null");
            // Logs accumulate, and each call adds another entry.
            mDownloadedLanguageLogs.add(subtitleLanguageLog);
            return this;
        }

        /**
         * Sets the number of subtitle languages for which the subtitle data coming from SRS is malformed.
         *
         * @param numMalformed {@code int} denoting the number of malformed subtitle languages. Cannot be negative.
         * @return the fluent builder object so that calls can be easily chained.
         * @throws IllegalArgumentException if numMalformed is negative
         */
        public Builder withMalformedLanguageCount(final int numMalformed) {
            Preconditions.checkArgument(numMalformed >= 0, "numMalformed be negative");
            mNumMalformed = numMalformed;
            return this;
        }

        /**
         * Adds PRSException for Presets action.
         *
         * @param prsException {@link PRSException} for the preset error
         * @return the fluent builder object so that calls can be easily chained.
         * @throws NullPointerException if prsException is null
         */
        public Builder withPresetActionPRSError(final PRSException prsException) {
            Preconditions.checkNotNull(prsException, "exception");
            mPresetError = prsException.getClass().getSimpleName();
            // A PRSException without a message leaves the reason null rather than empty.
            mPresetErrorReason = prsException.message.orNull();
            return this;
        }

        /**
         * Sets Presets action status and duration.
         *
         * @param status {@link PluginLoadStatus.Source} of the preset action.
         * @param totalTimeMillis Total time taken in presets each preset action.
         * @return the fluent builder object so that calls can be easily chained.
         */
        public Builder withPresetActionStatus(final PluginLoadStatus.Source status, final long totalTimeMillis) {
            // The source is stored before the duration check, so a negative duration throws after
            // mPresetSource has already changed.
            mPresetSource = Preconditions.checkNotNull(status, "PresetSource cannot be null");
            Preconditions.checkArgument(totalTimeMillis >= 0, "Total preset action time cannot be negative");
            // A duration of -1 means the preset action was never recorded, because valid values
            // are 0 or more.
            mPresetActionDuration = totalTimeMillis;
            return this;
        }

        /**
         * Sets the error that occurred during the url action.
         *
         * @param error the type of error that occurred during url action.
         * @param errorMessage string message about the error cause.
         * @return the fluent builder object so that calls can be easily chained.
         */
        public Builder withUrlActionError(final String error, final String errorMessage) {
            mUrlError = Preconditions.checkNotNull(error, "error");
            // Both values must be non-null, and error is stored before errorMessage is checked, so
            // a null message leaves a partial update.
            mUrlErrorReason = Preconditions.checkNotNull(errorMessage, "message");
            return this;
        }

        /**
         * Sets url action status and duration.
         *
         * @param status {@link PluginLoadStatus.Source} of the url action.
         * @param totalTimeMillis Total time taken in url each action.
         * @return the fluent builder object so that calls can be easily chained.
         */
        public Builder withUrlActionStatus(final PluginLoadStatus.Source status, final long totalTimeMillis) {
            // The source is assigned before the duration check, and -1 stays the marker for an
            // action that was not recorded.
            mUrlSource = Preconditions.checkNotNull(status, "UrlSource cannot be null");
            Preconditions.checkArgument(totalTimeMillis >= 0, "Total url action time cannot be negative");
            mUrlActionDuration = totalTimeMillis;
            return this;
        }
    }
}
