package com.amazon.avod.media.download.internal;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

import java.util.Set;

/**
 * Server-driven settings of the user download queue: how long a content fetcher plugin may run, which QoS event
 * subtypes are not reported, and how the queue treats availability checks and errored or no longer owned downloads.
 */
public class PlaybackDownloadQueueConfig extends MediaConfigBase {
    /**
     * The default of 60000 ms is one minute.
     */
    private final ConfigurationValue<Long> mPluginDownloadTimeoutMillis =
            newLongConfigValue("playbackDownload_pluginDownloadTimeoutMillis", 60000L, ConfigType.SERVER);
    /**
     * Semicolon-delimited, so "a;b" yields {"a", "b"}. The empty default means no subtype is left
     * out.
     */
    private final ConfigurationValue<Set<String>> mQosReportingEventSubtypeBlocklist =
            newSemicolonDelimitedStringSetConfigurationValue("playbackDownload_qosReportingEventSubtypeBlocklist",
                    new String[0]);
    /**
     * On by default.
     */
    private final ConfigurationValue<Boolean> mShouldCheckInternalDownloadAvailability =
            newBooleanConfigValue("playbackDownload_shouldCheckInternalDownloadAvailability", true, ConfigType.SERVER);
    /**
     * Off by default, so a download no longer owned is kept as errored.
     */
    private final ConfigurationValue<Boolean> mShouldDeleteOnDownloadNotOwned =
            newBooleanConfigValue("playbackDownload_shouldDeleteOnDownloadNotOwned", false, ConfigType.SERVER);
    /**
     * Semicolon-delimited error code names, compared with MediaErrorCode names such as
     * PURCHASE_FAILED. The empty default means no error code forces deletion.
     */
    private final ConfigurationValue<Set<String>> mMarkErroredMustDeleteDownload =
            newSemicolonDelimitedStringSetConfigurationValue("playbackDownload_markErroredMustDeleteDownload",
                    new String[0]);

    /** @return how long to wait for a content fetcher plugin to finish its download, in milliseconds */
    public long getPluginDownloadTimeoutMillis() {
        return mPluginDownloadTimeoutMillis.getValue();
    }

    /** @return the download QoS event subtypes that are not reported */
    public Set<String> getQosReportingEventSubtypeBlocklist() {
        return mQosReportingEventSubtypeBlocklist.getValue();
    }

    /** @return whether downloads are checked for their files while the queue initializes */
    public boolean shouldCheckInternalDownloadAvailability() {
        return mShouldCheckInternalDownloadAvailability.getValue();
    }

    /** @return whether a download the customer no longer owns is deleted, rather than kept errored */
    public boolean shouldDeleteOnDownloadNotOwned() {
        return mShouldDeleteOnDownloadNotOwned.getValue();
    }

    /** @return the names of the media error codes that make an errored download be deleted */
    public Set<String> getMarkErroredMustDeleteDownload() {
        return mMarkErroredMustDeleteDownload.getValue();
    }
}
