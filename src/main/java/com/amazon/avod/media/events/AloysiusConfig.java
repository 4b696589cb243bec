/*
 * Holds the settings stored under the isAloysiusEnabled key and the playback.aloysius keys as one
 * process-wide instance, which callers obtain through getInstance. Each field registers one key
 * with its default through the MediaConfigBase factory methods. Each getter calls getValue again
 * on every call rather than caching the result. Every getter except getMediaEventTypeBlocklist
 * returns the stored value directly. getMediaEventTypeBlocklist turns the configured strings into
 * a fresh set of MediaEvent.MediaEventType constants and drops any string that names no constant.
 */
package com.amazon.avod.media.events;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.google.common.collect.Sets;

import java.util.Set;

public class AloysiusConfig extends MediaConfigBase {
    
    /**
     * Fields from here through mShouldReportFragmentInformation use the two-argument factory
     * forms, so only key and default are given here; later fields also pass an explicit
     * ConfigType.
     */
    private final ConfigurationValue<Boolean> mAloysiusEnabled = newBooleanConfigValue("isAloysiusEnabled", true);
    
    private final ConfigurationValue<Boolean> mLiveContentOnly = newBooleanConfigValue("playback.aloysius.live-content-only", true);
    
    private final ConfigurationValue<Boolean> mOldNetworkMediaEventSerialization = newBooleanConfigValue("playback.aloysius.old-network-media-event-serialization", false);

    /**
     * The default limits are 3 records per dispatch, 200 events per serialization call and 400
     * events loaded at bootstrap.
     */
    private final ConfigurationValue<Integer> mMaxRecordsToSendPerDispatch = newIntConfigValue("playback.aloysius.max-records-to-send-per-dispatch", 3);

    private final ConfigurationValue<Integer> mMaxEventsToSerializePerCall = newIntConfigValue("playback.aloysius.max-events-to-serialize-per-call", 200);

    private final ConfigurationValue<Integer> mMaxEventsToLoadAtBootstrap = newIntConfigValue("playback.aloysius.max-events-to-load-at-bootstrap", 400);
    
    private final ConfigurationValue<Boolean> mDeleteOversizeEventDB = newBooleanConfigValue("playback.aloysius.delete-oversized-event-db2", true);
    
    private final ConfigurationValue<Integer> mMaxRecordsAllowedInDB = newIntConfigValue("playback.aloysius.max-records-allowed-in-db", 100);
    
    private final ConfigurationValue<Integer> mMaxDBSearchSizeAtBootstrap = newIntConfigValue("playback.aloysius.max-db-search-size-at-bootstrap", 10000);
    
    /**
     * Kept as raw strings split on semicolons, with an empty default, so no event type is blocked
     * unless the key is set; getMediaEventTypeBlocklist maps them to enum constants.
     */
    private final ConfigurationValue<Set<String>> mMediaEventTypeBlocklist = newSemicolonDelimitedStringSetConfigurationValue("playback.aloysius.media-event-type-blacklist", new String[0]);
    
    private final ConfigurationValue<Boolean> mSendWeblabEventOncePerSession = newBooleanConfigValue("playback.aloysius.sendWeblabEventOncePerSession", true);

    private final ConfigurationValue<Boolean> mShouldDropDatabaseOnGiantRow = newBooleanConfigValue("playback.aloysius.shouldDropDatabaseOnGiantRow", true);

    private final ConfigurationValue<Boolean> mShouldDropGiantRowsInsteadOfInserting = newBooleanConfigValue("playback.aloysius.shouldDropGiantRowsInsteadOfInserting", true);
    
    private final ConfigurationValue<Boolean> mShouldUseInteractionStateLogic = newBooleanConfigValue("playback.aloysius.shouldUseInteractionStateLogic", true);
    
    private final ConfigurationValue<Integer> mSQLiteMaxVariableCount = newIntConfigValue("playback.aloysius.mSQLiteMaxVariableCount", 900);

    private final ConfigurationValue<Boolean> mShouldReportFragmentInformation = newBooleanConfigValue("playback.aloysius.add-fragment-information-to-acquisition-event", true);
    
    /**
     * From here down each value passes an explicit ConfigType: SERVER for most, INTERNAL for
     * mIsLegacyMediaEventsDatabaseCleared.
     */
    private final ConfigurationValue<Boolean> mShouldClearLegacyMediaEventsDatabase = newBooleanConfigValue("playback.aloysius.shouldClearLegacyMediaEventsDatabase", true, ConfigType.SERVER);
    /**
     * Unlike the other fields this one is public and has no getter, so callers reach its value
     * through the field itself; it defaults to false.
     */
    public final ConfigurationValue<Boolean> mIsLegacyMediaEventsDatabaseCleared = newBooleanConfigValue("playback.aloysius.isLegacyMediaEventsLegacyDatabaseCleared", false, ConfigType.INTERNAL);

    private final ConfigurationValue<Boolean> mSuppressSQLiteExceptionsInMediaDAO = newBooleanConfigValue("playback.aloysius.suppressSQLiteExceptionsInMediaDAO", true, ConfigType.SERVER);
    
    private final ConfigurationValue<Integer> mMinDiskSpaceMegabytesRequiredForAloysius = newIntConfigValue("playback.aloysius.minDiskSpaceMegabytesRequiredForAloysius", 50, ConfigType.SERVER);
    
    private final ConfigurationValue<Boolean> mShouldDropAloysiusEventsOnInsufficientDiskSpace = newBooleanConfigValue("playback.aloysius.shouldDropAloysiusEventsOnInsufficientDiskSpace", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mReportBootstrapInfoAsErrors = newBooleanConfigValue("playback.aloysius.reportBootstrapInfoAsErrors", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mReportBootstrapInfoAsDiagnostics = newBooleanConfigValue("playback.aloysius.reportBootstrapInfoAsDiagnostics", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldUnifyMediaEventReporters = newBooleanConfigValue("playback.aloysius.shouldUnifyMediaEventReporters", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldReportQualityScore = newBooleanConfigValue("playback.aloysius.shouldReportQualityScore", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldReportRetriableManifestError = newBooleanConfigValue("playback.aloysius.shouldReportRetriableManifestError", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldUseRealDisplayMetricsForReporting = newBooleanConfigValue("playback.aloysius.shouldUseRealDisplayMetricsForReporting", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldEnableAloysiusEventsByBootstrap = newBooleanConfigValue("playback.aloysius.shouldEnableAloysiusEventsByBootstrap", true, ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldForceDispatchAloysiusEventsByBootstrap = newBooleanConfigValue("playback.aloysius.shouldForceDispatchAloysiusEventsByBootstrap", true, ConfigType.SERVER);

    /**
     * Private, so getInstance is the only source of an instance.
     */
    private AloysiusConfig() {

    }
    
    /**
     * Lazily initialized singleton.
     */
    private static class InstanceHolder {
        /**
         * Initialization-on-demand holder: the JVM initializes this nested class, and so
         * constructs the config, only on the first getInstance call, and class initialization
         * guarantees a single construction even under concurrent first calls.
         */
        private static final AloysiusConfig ALOYSIUS_CONFIG = new AloysiusConfig();
    }
    
    public static AloysiusConfig getInstance() {
        return InstanceHolder.ALOYSIUS_CONFIG;
    }
    
    public int getMaxDBSearchSizeAtBootstrap() {
        // The Integer from getValue is auto-unboxed to int here, as in the other int getters; a
        // null value would throw NullPointerException at this point.
        return mMaxDBSearchSizeAtBootstrap.getValue();
    }

    public int getMaxEventsToLoadAtBootstrap() {
        return mMaxEventsToLoadAtBootstrap.getValue();
    }
    
    public int getMaxEventsToSerializePerCall() {
        return mMaxEventsToSerializePerCall.getValue();
    }
    
    public int getMaxRecordsAllowedInDB() {
        return mMaxRecordsAllowedInDB.getValue();
    }
    
    public int getMaxRecordsToSendPerDispatch() {
        return mMaxRecordsToSendPerDispatch.getValue();
    }

    /** Returns Aloysius blocklist. */
    public Set<MediaEvent.MediaEventType> getMediaEventTypeBlocklist() {
        // A new set is built on each call, so a caller can modify the result without touching the
        // stored configuration or other callers' copies.
        Set<MediaEvent.MediaEventType> blockList = Sets.newHashSet();
        for (final String typeString : mMediaEventTypeBlocklist.getValue()) {
            try {
                // Enum.valueOf matches constant names exactly, including case. It throws
                // IllegalArgumentException for a string that names no constant and
                // NullPointerException for a null string, and both cases are skipped below. With
                // configured strings that hold one exact constant name and one misspelled name,
                // only the first becomes a blocklist entry.
                blockList.add(Enum.valueOf(MediaEvent.MediaEventType.class, typeString));
            } catch (final IllegalArgumentException iae) {
                // not a known event type; skip it
            } catch (final NullPointerException npe) {
                // not a known event type; skip it
            }
        }
        // Empty when nothing is configured or when no configured string matches a constant; the
        // method never returns null.
        return blockList;
    }
    
    /**
     * @return the minimum amount of free disk space (in megabytes) required for Aloysius.
     */
    public int getMinDiskSpaceMegabytesRequiredForAloysius() {
        return mMinDiskSpaceMegabytesRequiredForAloysius.getValue();
    }

    public int getSQLiteMaxVariableCount() {
        return mSQLiteMaxVariableCount.getValue();
    }

    public boolean isAloysiusEnabled() {
        // Unboxes the Boolean the same way the int getters unbox Integer; every boolean getter
        // below follows this pattern.
        return mAloysiusEnabled.getValue();
    }
    
    public boolean isLiveContentOnlyEnabled() {
        return mLiveContentOnly.getValue();
    }

    public boolean isOldNetworkMediaEventSerializationEnabled() {
        return mOldNetworkMediaEventSerialization.getValue();
    }
    
    public boolean sendWeblabEventOncePerSession() {
        return mSendWeblabEventOncePerSession.getValue();
    }

    public boolean shouldClearLegacyMediaEventsDatabase() {
        return mShouldClearLegacyMediaEventsDatabase.getValue();
    }
    
    public boolean shouldDeleteOversizedEventDB() {
        return mDeleteOversizeEventDB.getValue();
    }

    /**
     *  @return True iff events should be dropped when there is insufficient room on disk.
     */
    public boolean shouldDropAloysiusEventsOnInsufficientDiskSpace() {
        return mShouldDropAloysiusEventsOnInsufficientDiskSpace.getValue();
    }
    
    
    public boolean shouldDropDatabaseOnGiantRow() {
        return mShouldDropDatabaseOnGiantRow.getValue();
    }
    
    public boolean shouldDropGiantRowsInsteadOfInserting() {
        return mShouldDropGiantRowsInsteadOfInserting.getValue();
    }

    /**
     * @return boolean to Enable/Disable recording Aloysius events by bootstrap
     */
    public boolean shouldEnableAloysiusEventsByBootstrap() {
        return mShouldEnableAloysiusEventsByBootstrap.getValue();
    }

    /**
     * @return boolean to force dispatching Aloysius events by bootstrap
     */
    public boolean shouldForceDispatchAloysiusEventsByBootstrap() {
        return mShouldForceDispatchAloysiusEventsByBootstrap.getValue();
    }

    public boolean shouldReportBootstrapInfoAsDiagnostics() {
        return mReportBootstrapInfoAsDiagnostics.getValue();
    }

    public boolean shouldReportBootstrapInfoAsErrors() {
        return mReportBootstrapInfoAsErrors.getValue();
    }
    
    public boolean shouldReportFragmentInforamtion() {
        // Backed by the add-fragment-information-to-acquisition-event key, default true.
        return mShouldReportFragmentInformation.getValue();
    }

    public boolean shouldReportQualityScore() {
        return mShouldReportQualityScore.getValue();
    }

    public boolean shouldReportRetriableManifestError() {
        return mShouldReportRetriableManifestError.getValue();
    }
    
    public boolean shouldSuppressSQLiteExceptionsInMediaDAO() {
        return mSuppressSQLiteExceptionsInMediaDAO.getValue();
    }

    public boolean shouldUnifyMediaEventReporters() {
        return mShouldUnifyMediaEventReporters.getValue();
    }
    
    public boolean shouldUseInteractionStateLogic() {
        return mShouldUseInteractionStateLogic.getValue();
    }

    public boolean shouldUseRealDisplayMetricsForReporting() {
        // Defaults to true, like every boolean read through a SERVER-typed key in this class.
        return mShouldUseRealDisplayMetricsForReporting.getValue();
    }
}
