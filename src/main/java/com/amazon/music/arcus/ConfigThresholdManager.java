package com.amazon.music.arcus;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper to manage the time thresholds between Arcus config refreshes. Thresholds can
 * be time-based, as well as values periodically returned from the server.
 */
class ConfigThresholdManager implements ConfigRefreshGate {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigThresholdManager.class.getSimpleName());

    /**
     * The default threshold.
     * Used as a fall back in case no config based threshold is provided in the {@link Configuration}.
     */
    static final long DEFAULT_THRESHOLD_MS = TimeUnit.HOURS.toMillis(24);

    /**
     * Field that contains the time threshold.
     */
    private long thresholdMs = DEFAULT_THRESHOLD_MS;

    /**
     * Field that contains the last time the config was synced/refreshed from Arcus.
     */
    private long lastRefreshTime = -1;

    /**
     * Field that holds a reference to the active {@link Context}.
     */
    private final Context context;

    /**
     * Field that holds a reference to the {@code appConfigId} (AppConfigHubId) used to lookup the configuration.
     */
    private final String appConfigId;

    /**
     * Constructor.
     *
     * @param context the current context
     * @param appConfigId the configId used for configuration lookup
     */
    public ConfigThresholdManager(final Context context, final String appConfigId) {
        this.context = Validate.notNull(context);
        this.appConfigId = Validate.notNull(appConfigId);
    }

    private long getLastRefreshTime() {
        // The value read from preferences is not cached here, so each call reads them until a
        // refresh sets the field.
        if (lastRefreshTime == -1) {
            final SharedPreferences preferences = getSharedPreferences();

            // Keyed by appConfigId, so each config id keeps its own last refresh time; -1 when
            // never stored.
            return preferences.getLong(appConfigId, -1);
        }

        return lastRefreshTime;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("ArcusConfigManagerSharedPrefs", Context.MODE_PRIVATE);
    }

    private long getThresholdFromConfiguration(final Configuration arcusConfig) throws JSONException {
        final JSONObject json = arcusConfig.getAsJsonObject();
        return json.getLong("refreshThreshold");
    }

    private void setLastRefreshTime() {
        final long now = System.currentTimeMillis();

        final SharedPreferences.Editor preferenceEditor = getSharedPreferences().edit();
        preferenceEditor.putLong(appConfigId, now);
        // apply writes asynchronously; the in-memory field below is what this instance reads
        // afterwards.
        preferenceEditor.apply();

        lastRefreshTime = now;
    }

    @Override
    public ConfigRefreshGate.ConfigRefreshGateState getGateState() {
        return needsRefresh() ? ConfigRefreshGateState.REFRESH_NEEDED : ConfigRefreshGateState.REFRESH_ALLOWED;
    }

    public boolean needsRefresh() {
        final long lastRefreshTime = getLastRefreshTime();

        // Never refreshed means refresh now; otherwise due once the threshold passes, e.g.
        // refreshed at 1,000 with 86,400,000 ms threshold is due after 86,401,000.
        return lastRefreshTime == -1 || System.currentTimeMillis() > lastRefreshTime + thresholdMs;
    }

    /**
     * The time is recorded even if the configuration was unchanged, restarting the threshold
     * window.
     */
    public void onConfigRefreshed(final Configuration arcusConfig, final boolean isConfigModified) {
        setLastRefreshTime();

        if (isConfigModified) {
            try {
                // A missing or non-numeric refreshThreshold keeps the previous threshold.
                thresholdMs = getThresholdFromConfiguration(arcusConfig);
            } catch (JSONException e) {
                // Do nothing.
            }
        }
    }
}
