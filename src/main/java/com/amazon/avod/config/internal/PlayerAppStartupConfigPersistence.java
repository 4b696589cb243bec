/*
 * Writes a fetched response into the SERVER config's SharedPreferences in a single commit,
 * replacing what was stored there. Customer entries go under keys prefixed "customerConfig_",
 * device entries under their bare keys, and "madeSuccessfulServerConfigFetch" is set to "true".
 * AppStartConfig is then told that a call succeeded. ConfigPairCommiter stages each entry into the
 * shared editor, and saveConfig commits them together.
 */
package com.amazon.avod.config.internal;

import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;

import android.content.SharedPreferences;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.AppStartConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Handles all interaction with the persistence layer for PlayerAppStartupConfig.
 */
public class PlayerAppStartupConfigPersistence {

    private final ConfigRegistry mConfigRegistry;
    private final ConfigPairCommiter mConfigPairCommiter;

    public PlayerAppStartupConfigPersistence() {
        mConfigRegistry = ConfigRegistry.getInstance();
        mConfigPairCommiter = new ConfigPairCommiter();
    }

    private SharedPreferences getSharedPreferences() {
        // The preferences are looked up from the registry's SERVER config editor on every call
        // rather than cached.
        return mConfigRegistry.getConfigEditor(ConfigType.SERVER).getSharedPreferences();
    }

    /**
     * Stores config. Clears existing config first.
     */
    public void saveConfig(final PlayerAppStartupConfigResponse response) {
        final TraceKey trace = Profiler.beginTrace(Profiler.TraceLevel.INFO, "PlayerAppStartupConfigPersistence:saveConfig");

        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        // SharedPreferences applies a clear before the puts when the editor commits, so keys
        // absent from the new response are dropped rather than left over from an earlier save.
        editor.clear();
        mConfigPairCommiter.save(
                "customerConfig_",
                response.customerConfig,
                editor);
        // Device keys are stored unprefixed. The flag written next uses the same editor, so a
        // device key of that same name is replaced by "true".
        mConfigPairCommiter.save(
                "", // no prefix
                response.deviceConfig,
                editor);
        editor.putString("madeSuccessfulServerConfigFetch",
                "true");
        // commit writes synchronously, so the stored values are in place before AppStartConfig is
        // notified.
        editor.commit();
        AppStartConfig.getInstance().onSuccessfulAppStartConfigCall();

        Profiler.endTrace(trace);
    }

    /**
     * Copies each map entry into the editor under prefix plus key and leaves committing to the
     * caller. For example, prefix "customerConfig_" and key "expiresIn" give
     * "customerConfig_expiresIn".
     */
    static class ConfigPairCommiter {
        public void save(final String editorKeyPrefix,
                final ImmutableMap<String, String> configPairs,
                final SharedPreferences.Editor editor) {
            Preconditions.checkNotNull(editorKeyPrefix, "editorKeyPrefix");
            Preconditions.checkNotNull(configPairs, "configPairs");
            Preconditions.checkNotNull(editor, "editor");
            for (final Map.Entry<String, String> config: configPairs.entrySet()) {
                final String key = config.getKey();
                final String value = config.getValue();
                DLog.devf("Updating service config value (key=%s,value=%s)", key, value);
                editor.putString(editorKeyPrefix + key, value);
            }
        }
    }
}
