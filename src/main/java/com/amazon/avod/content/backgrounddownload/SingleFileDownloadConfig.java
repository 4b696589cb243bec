package com.amazon.avod.content.backgrounddownload;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

/**
 * Configuration Class for {@link SingleFileDownloader}.
 */
public class SingleFileDownloadConfig extends MediaConfigBase {

    /**
     * Number of simultaneous range requests for an audio file; defaults to 1.
     */
    public int getAudioConcurrentRequests() {
        return mAudioConcurrentRequests.getValue();
    }

    /**
     * Number of simultaneous range requests for a video file; defaults to 2.
     */
    public int getVideoConcurrentRequests() {
        return mVideoConcurrentRequests.getValue();
    }

    /**
     * Largest byte range one request covers; defaults to 20 MB. Each chunk's size is cast to int
     * when it becomes a request priority.
     */
    public long getMaxChunkSizeBytes() {
        return mMaxChunkSizeBytes.getValue();
    }

    /**
     * Bytes a request must get beyond its last checkpoint before progress is saved early; defaults
     * to 5 MB.
     */
    public long getCheckPointStepBytes() {
        return mCheckPointStepBytes.getValue();
    }

    /**
     * Timeout for a single request; defaults to one hour and is handed to requests in nanoseconds.
     */
    public TimeSpan getDownloadRequestTimeout() {
        return mDonwloadRequestTimeout.getValue();
    }

    /**
     * Space in megabytes kept free during a download; defaults to 500.
     */
    public int getReservedSizeMegaBytes() {
        return mReservedSizeMegaBytes.getValue();
    }

    /**
     * When true, a disk-full failure is fatal instead of being retried.
     */
    public boolean getFasterSdCardDownload() {
        return mFasterSdCardDownload.getValue();
    }

    /**
     * A CDN error becomes fatal only once a request's try count is greater than this value;
     * defaults to 5.
     */
    public int getMaxDownloadRetries() {
        return mMaxDownloadRetries.getValue();
    }

    /**
     * A SingleFile Downloader uses number of connections for download audio file.
     */
    private final ConfigurationValue<Integer> mAudioConcurrentRequests =
            newIntConfigValue("playback_SingleFileDownloadAudioConcurrentRequests", 1);

    /**
     * A SingleFile Downloader uses number of connections for download video file.
     */
    private final ConfigurationValue<Integer> mVideoConcurrentRequests =
            newIntConfigValue("playback_SingleFileDownloadVideoConcurrentRequests", 2);

    /**
     * A SingleFileDownloader downloads data chunk by chunk to NAND. This config value works as
     * the size for each chunk.
     *
     * A SingleFileDownloader takes this size of a range from a chunk undownloadRange in the download
     * status file and builds a down load request based on this range.
     *
     * After the request is finished successfully, a SingleFileSaveCallback
     *  takes the downloaded range as the input param,
     * writes the payload that flush to the corresponding chunk to NAND and update download status file
     * correspondingly based on the downloaded range.
     */
    private final ConfigurationValue<Long> mMaxChunkSizeBytes =
            newLongConfigValue("playback_SingleFileDownloadMaxChunkSizeBytes", DataUnit.MEGABYTES.toBytes(20));

    /**
     * Check point is for updating download status.
     */
    private final ConfigurationValue<Long> mCheckPointStepBytes =
            newLongConfigValue("playback_SingleFileDownloadCheckPointStepBytes", DataUnit.MEGABYTES.toBytes(5));

    /**
     * A DownloadRequest's timeout.
     */
    private final TimeConfigurationValue mDonwloadRequestTimeout =
            newTimeConfigurationValue("playback_SingleFileDownloadDownloadRequestTimeout", TimeSpan.fromSeconds(60 * 60), TimeUnit.SECONDS);

    /**
     * Reserved size for SingleFileDownloader to keep enough space during the downloading.
     */
    private final ConfigurationValue<Integer> mReservedSizeMegaBytes =
            newIntConfigValue("playback_SingleFileDownloadReseredSizeMegaBytes", 500);

    /**
     * Whether or not to use the faster download path.
     */
    private final ConfigurationValue<Boolean> mFasterSdCardDownload =
            newBooleanConfigValue("playback_SingleFileDownloadFasterSdCardDownload", true);

    /**
     * Max retries upon a download error upon onFailure
     */
    private final ConfigurationValue<Integer> mMaxDownloadRetries =
            newIntConfigValue("playback_SingleFileDownloadMaxRetries", 5);

    /**
     * LazySingleton pattern.
     */
    private static class SingletonHolder {
        /**
         * Created on the first call to getInstance, and the class loader makes that creation
         * thread-safe.
         */
        private static final SingleFileDownloadConfig INSTANCE = new SingleFileDownloadConfig();
    }

    public static SingleFileDownloadConfig getInstance() {
        return SingleFileDownloadConfig.SingletonHolder.INSTANCE;
    }
}
