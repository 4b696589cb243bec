/*
 * Stores the server-supplied heuristics settings in one shared-preferences config editor, reads
 * debug overrides from a second editor, and builds HeuristicsConfig objects from both. reload
 * replaces the stored settings wholesale and stamps the time, which getTimeToLiveMillis later uses
 * to report how long those settings remain valid. createMergedHeuristicsConfig hands the stored
 * values, the caller's partial overrides and the debug overrides to every sub-config and logs
 * their merged view. getDefaultHeuristicsConfig uses the stored values alone. Both builders
 * re-read the editors on every call, so a reload shows up at the next build.
 */
package com.amazon.avod.dash.config.miyagi;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;

import android.content.SharedPreferences;

import com.amazon.avod.content.config.ClassifierConfig;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.shortbuffer.G2S2NativeShortBufferHeuristicsConfig;
import com.amazon.avod.content.urlvending.QoeConfig;
import com.amazon.avod.dash.config.bola.BolaConfig;
import com.amazon.avod.dash.config.g2s2.G2S2CVBRSupportConfig;
import com.amazon.avod.dash.config.g2s2.G2S2DownloadConfig;
import com.amazon.avod.dash.config.g2s2.G2S2GraphConfigVOD;
import com.amazon.avod.dash.config.g2s2.G2S2ThroughputBitrateSelectorConfig;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Heuristics configuration impl that is retrieved from the {@link SharedPreferences}, with
 * debug overrides read from a separate config editor.
 * 
 * The overrides are merged on top of the server-provided configuration each
 * time the merged heuristics configuration is requested.
 * 
 */
public class SharedPreferencesHeuristicsConfigStore implements HeuristicsConfigStore {

    /**
     * Preference key of the reload timestamp; it sits in the same preferences as the settings, so
     * reload must write it again after clearing them.
     */
    private static final String TIMESTAMP_NAME = "storedTime";
    /**
     * Empty map passed into both override slots when building the default config.
     */
    private static final ImmutableMap<String, String> NO_VALUE = ImmutableMap.<String, String>builder().build();

    private final ConfigEditor mConfigEditor;
    private final ConfigEditor mOverridesConfigEditor;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final SharedPreferencesHeuristicsConfigStore INSTANCE = 
                                  new SharedPreferencesHeuristicsConfigStore();
    }

    /**
     * @return instance of this singleton.
     */
    public static SharedPreferencesHeuristicsConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * Binds to the registry's playback-heuristics and debug-override editors; being public, it
     * lets callers create instances besides the singleton.
     */
    public SharedPreferencesHeuristicsConfigStore() {
        this(ConfigRegistry.getInstance().getConfigEditor(ConfigType.PLAYBACK_HEURISTICS),
            ConfigRegistry.getInstance().getConfigEditor(ConfigType.DEBUG_OVERRIDES));
    }

    /**
     * Package-private constructor that takes the two editors directly, so code in this package can
     * supply its own.
     */
    SharedPreferencesHeuristicsConfigStore(@Nonnull final ConfigEditor configEditor,
                                           @Nonnull final ConfigEditor overridesConfigEditor) {
        mConfigEditor = Preconditions.checkNotNull(configEditor, "configEditor");
        mOverridesConfigEditor = Preconditions.checkNotNull(overridesConfigEditor, "overridesConfigEditor");
    }

    /**
     * Turns each value into its toString form so every sub-config reads plain strings; a null
     * value would throw NullPointerException. The result is a new mutable map, separate from the
     * editor.
     */
    private static Map<String, String> convertMap(@Nonnull final Map<String, Object> configMap) {
        final Map<String, String> map = Maps.newHashMapWithExpectedSize(configMap.size());
        for (final Entry<String, Object> entry : configMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }

    @Override
    public HeuristicsConfig createMergedHeuristicsConfig(@Nonnull final Map<String, String> partialConfigOverrides) {

        Preconditions.checkNotNull(partialConfigOverrides, "partialConfig");

        // Both editors are read afresh on every call, so values written since the previous build
        // are picked up.
        final Map<String, String> appLoadValues =
                convertMap(mConfigEditor.getAll());
        final Map<String, String> debugOverrides =
                convertMap(mOverridesConfigEditor.getAll());

        // values from appLoadValues overwritten by values from partialConfigOverrides overwritten by values from debugOverrides
        final Map<String, String> mergedValues = Maps.newHashMapWithExpectedSize(appLoadValues.size() + partialConfigOverrides.size());
        // Later putAll calls replace earlier keys, so debug overrides win over partial overrides,
        // which win over stored values. The expected size leaves out the debug map, which only
        // affects initial capacity. This map feeds only the QA log; each sub-config receives the
        // three maps separately.
        mergedValues.putAll(appLoadValues);
        mergedValues.putAll(partialConfigOverrides);
        mergedValues.putAll(debugOverrides);

        // Sends the merged values as a JSON note on the heuristics settings QA event.
        final QALog logAutomationFriendlyEvent = QALog.newQALog(PlaybackQAEvent.PLAYBACK_HEURISTICS_SETTINGS_DETAILS);
        logAutomationFriendlyEvent.addMetric(PlaybackQAMetric.NOTE, new JSONObject(mergedValues)).send();

        // Each sub-config receives the maps in the order debug overrides, partial overrides,
        // stored values, plus its own device-side defaults. The settings id is drawn only from the
        // partial overrides and the stored values.
        return new HeuristicsConfig(
                new FixedGraphConfig(debugOverrides, partialConfigOverrides, appLoadValues, G2S2GraphConfigVOD.getInstance()),
                new FixedDownloadConfig(debugOverrides, partialConfigOverrides, appLoadValues, G2S2DownloadConfig.getInstance()),
                new FixedCVBRSupportConfig(debugOverrides, partialConfigOverrides, appLoadValues, G2S2CVBRSupportConfig.getInstance()),
                new FixedThroughputBitrateSelectorConfig(debugOverrides, partialConfigOverrides, appLoadValues, G2S2ThroughputBitrateSelectorConfig.getInstance()),
                new OverridableHeuristicsPlaybackConfig(debugOverrides,
                                                        partialConfigOverrides,
                                                        appLoadValues,
                                                        SmoothStreamingPlaybackConfig.INSTANCE,
                                                        LiveStreamingPlaybackConfig.getInstance(),
                                                        SmoothStreamingHeuristicConfig.getInstance(new DeviceConfiguration()),
                                                        ClassifierConfig.INSTANCE),
                new FixedNativeShortBufferHeuristicsConfig(debugOverrides, partialConfigOverrides, appLoadValues, G2S2NativeShortBufferHeuristicsConfig.getInstance()),
                new FixedQoeConfig(debugOverrides, partialConfigOverrides, appLoadValues, QoeConfig.INSTANCE),
                new FixedBolaConfig(debugOverrides, partialConfigOverrides, appLoadValues, BolaConfig.INSTANCE),
                getHeuristicsSettingsIdForMergedConfig(partialConfigOverrides, appLoadValues)
        );
    }

    @Override
    public HeuristicsConfig getDefaultHeuristicsConfig() {
        // Only the stored values are logged and passed on; NO_VALUE fills both override slots.
        final Map<String, String> appLoadValues = convertMap(mConfigEditor.getAll());
        final QALog logAutomationFriendlyEvent = QALog.newQALog(PlaybackQAEvent.PLAYBACK_HEURISTICS_SETTINGS_DETAILS);
        logAutomationFriendlyEvent.addMetric(PlaybackQAMetric.NOTE, new JSONObject(appLoadValues)).send();

        return new HeuristicsConfig(
                new FixedGraphConfig(NO_VALUE, NO_VALUE, appLoadValues, G2S2GraphConfigVOD.getInstance()),
                new FixedDownloadConfig(NO_VALUE, NO_VALUE, appLoadValues, G2S2DownloadConfig.getInstance()),
                new FixedCVBRSupportConfig(NO_VALUE, NO_VALUE, appLoadValues, G2S2CVBRSupportConfig.getInstance()),
                new FixedThroughputBitrateSelectorConfig(NO_VALUE, NO_VALUE, appLoadValues, G2S2ThroughputBitrateSelectorConfig.getInstance()),
                new OverridableHeuristicsPlaybackConfig(NO_VALUE,
                                                        NO_VALUE,
                                                        appLoadValues,
                                                        SmoothStreamingPlaybackConfig.INSTANCE,
                                                        LiveStreamingPlaybackConfig.getInstance(),
                                                        SmoothStreamingHeuristicConfig.getInstance(new DeviceConfiguration()),
                                                        ClassifierConfig.INSTANCE),
                new FixedNativeShortBufferHeuristicsConfig(NO_VALUE, NO_VALUE, appLoadValues, G2S2NativeShortBufferHeuristicsConfig.getInstance()),
                new FixedQoeConfig(NO_VALUE, NO_VALUE, appLoadValues, QoeConfig.INSTANCE),
                new FixedBolaConfig(NO_VALUE, NO_VALUE, appLoadValues, BolaConfig.INSTANCE),
                getHeuristicsSettingsId(appLoadValues)
        );
    }

    /**
     * Reads settingsId from the given map; callers in this class pass the stored values. It
     * substitutes the fixed placeholder when the key is absent or mapped to null.
     */
    String getHeuristicsSettingsId(@Nonnull final  Map<String, String> heuristicsConfigDebugOverrides) {
        final String heuristicsSettingsId = heuristicsConfigDebugOverrides.get("settingsId");
        /*
        fall back to a placeholder id if settingsId is missing.
         */
        return heuristicsSettingsId == null ? "HeuristicsSettingsIdNotFound" : heuristicsSettingsId;
    }

    String getHeuristicsSettingsIdForMergedConfig(@Nonnull final Map<String, String> partialConfigOverrides,
                                                  @Nonnull final Map<String, String> appLoadValues) {
        /*
        settingsId retrieval logic:
        1. If partial config for merged config contains an id, then use id included there
        2. Otherwise use id included in app load values

        Note current impl does not override any settings via the debug mechanism
        */

        final String heuristicsSettingsId;
        // containsKey rather than a null check picks the branch. A partial map holding settingsId
        // mapped to null therefore yields the placeholder even when the stored values carry an id.
        if (Preconditions.checkNotNull(partialConfigOverrides, "partialConfigOverrides").containsKey("settingsId")) {
            heuristicsSettingsId = partialConfigOverrides.get("settingsId");
        } else {
            heuristicsSettingsId = Preconditions.checkNotNull(appLoadValues, "appLoadValues").get("settingsId");
        }
        /*
        fall back to a placeholder id if settingsId is missing.
         */
        return heuristicsSettingsId == null ? "HeuristicsSettingsIdNotFound" : heuristicsSettingsId;
    }
    
    @Override
    public long getTimeToLiveMillis() {

        // -1 marks a missing TTL, just as it marks a missing timestamp below.
        final long timeToLiveMillis = mConfigEditor.getLongConfig(
                "caching_timeToLiveMillis", -1L);

        final long storedTimeMillis = mConfigEditor
                .getSharedPreferences().getLong(TIMESTAMP_NAME, -1L);
        
        final long ttlLeft;
        // Either value missing makes the result -1 and logs a warning with both raw values.
        if (timeToLiveMillis == -1 || storedTimeMillis == -1) {
            DLog.warnf("Bad time value. timeToLiveMillis when storing: %s ms. storedTimeMillis: %s ms.",
                    timeToLiveMillis, storedTimeMillis);
            ttlLeft = -1;
        } else {
            // Remaining time is store time plus TTL minus now. For example, with a store time of
            // 1,000,000 and a TTL of 60,000, a call at 1,030,000 gives 30,000, and a call at
            // 1,070,000 gives -10,000, so expired settings come back negative.
            ttlLeft = storedTimeMillis - System.currentTimeMillis() + timeToLiveMillis;
        }
        
        return ttlLeft;
    }

    @Override
    public void reload(@Nonnull final Map<String, String> configValues) {

        //Wipe out any existing config info before storing the replacement.
        final SharedPreferences.Editor editor = mConfigEditor.getSharedPreferences().edit();
        
        // Clearing first removes every key missing from the new values, including the old
        // timestamp, so nothing from an earlier load survives.
        editor.clear();
        for (Entry<String, String> config : configValues.entrySet()) {
            editor.putString(config.getKey(), config.getValue());
        }

        //Store the time in shared preferences
        final long currentTimeMillis = System.currentTimeMillis();
        // Written in the same edit as the values, so the synchronous commit stores the timestamp
        // and the settings together.
        editor.putLong(TIMESTAMP_NAME, currentTimeMillis);
        editor.commit();

        DLog.logf("Updated default heuristics configuration");
    }
}
