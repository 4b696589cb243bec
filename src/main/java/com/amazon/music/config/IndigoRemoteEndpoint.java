package com.amazon.music.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote endpoint implementation.
 *
 */
final class IndigoRemoteEndpoint implements IndigoConfiguration.Endpoint {

    /** Logging. */
    private static final Logger LOG = LoggerFactory.getLogger(IndigoRemoteEndpoint.class.getSimpleName());

    public static final String TAG = "IndigoRemoteEndpoint";

    /** Sets up a constant for 12 hours in millis: 12 hours * 60 min * 60s * 1000ms */
    private static final long TWELVE_HOURS_IN_MILLIS = TimeUnit.HOURS.toMillis(12);
    private static final long ONE_DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * This in-process timestamp starts at 0 each process, so expired(true) is true until this
     * process completes a load.
     */
    private static long sLastSuccessfulRefresh = 0;
    /** A data structure holding the real config values for use when the remote endpoint are loaded. */
    private static JSONObject sConfig;

    /**
     * Static and lazily initialized, so every instance shares one preferences handle after the
     * first access.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Clears the in-memory remote config.
     */
    public static synchronized void clear() {
        // Only the in-memory copy is cleared; the persisted refresh time and the disk cache are
        // left as they are.
        sConfig = null;
    }

    private final Context mContext;

    private final ConfigurationLoader mRemoteConfigLoader;

    private final Attributes mApplicationAttributes;

    /**
     * Constructor.
     *
     * @param context The application context.
     * @param remoteConfigLoader The remote configuration loader.
     * @param applicationAttributes The application attributes.
     */
    IndigoRemoteEndpoint(final Context context, final ConfigurationLoader remoteConfigLoader,
            final Attributes applicationAttributes) {
        // What we really want is the application context.
        mContext = context.getApplicationContext();
        mRemoteConfigLoader = remoteConfigLoader;
        mApplicationAttributes = applicationAttributes;
    }

    /** Builds the config service URL with device and client query parameters. */
    private String buildUrl() {
        final String carrierName = Util.getCarrierName(mContext);

        final Map<String, String> params = new HashMap<>();
        params.put("carrier", carrierName);
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceManufacturer", android.os.Build.MANUFACTURER);
        params.put("clientVersionCode",
                String.valueOf(mApplicationAttributes.getVersionCode()));
        params.put("clientVersionName",
                mApplicationAttributes.getVersionShort());
        params.put("clientVersionFull",
                mApplicationAttributes.getVersion());
        params.put("androidVersionName",
                android.os.Build.VERSION.RELEASE);
        params.put("androidVersionCode",
                android.os.Build.VERSION.INCREMENTAL);
        params.put("androidVersionSdkName",
                android.os.Build.VERSION.SDK);
        params.put("androidVersionSdkCode",
                String.valueOf(android.os.Build.VERSION.SDK_INT));
        params.put("locale",
                String.format("%s_%s", mApplicationAttributes.getLocaleLanguage(),
                        mApplicationAttributes.getLocaleCountryCode()));

        final StringBuilder builder =
            new StringBuilder("https://config-service.example/prod");

        // The map always holds the parameters added above, so the "/?" separator is always
        // appended.
        if (!params.entrySet().isEmpty()) {
            builder.append("/?");
        }

        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue();
            if (value == null) {
                // A null value such as a missing carrier is sent as an empty parameter so the key
                // is still present.
                value = "";
            }

            // Uri.encode with no allowed characters escapes everything reserved in the key and the
            // value, so for example a space becomes %20.
            final String str = Uri.encode(param.getKey(), null) + "=" + Uri.encode(value, null);
            if (sb.length() > 0) {
                sb.append('&');
            }

            sb.append(str);
        }

        builder.append(sb.toString());

        return builder.toString();
    }

    /**
     * Retrieves the last successful refresh of the remote configuration data.
     *
     * @return Retrieves the value of the last successful remote config refresh.
     */
    private long getLastSuccessfulRefreshMillis() {

        if (mSharedPreferences == null) {
            final String sharedPreferenceKey = mContext.getString(R.string.CONFIG_SHARED_PREFERENCE_KEY);
            mSharedPreferences = mContext.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
        }

        final String lastRefreshKey = mContext.getString(R.string.LAST_SUCCESSFUL_REFRESH_KEY);
        // A missing timestamp reads as 0, which makes expired() true, so a device with no stored
        // refresh always counts as expired.
        final long refreshTime = mSharedPreferences.getLong(lastRefreshKey, 0);

        LOG.debug("Last successful refresh was " + refreshTime);

        return refreshTime;
    }

    /**
     * Gets the application stage. This always returns "prod".
     * @return The application stage.
     */
    public static String getStage() {
        return "prod";
    }

    static void setConfig(final JSONObject config) {
        IndigoRemoteEndpoint.sConfig = config;
    }

    /**
     * Set the last successful refresh time stamp to the current time.
     */
    private void setLastSuccessfulRefresh() {

        if (mSharedPreferences == null) {
            final String sharedPreferenceKey = mContext.getString(R.string.CONFIG_SHARED_PREFERENCE_KEY);
            mSharedPreferences = mContext.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
        }

        final long refreshTime = System.currentTimeMillis();
        sLastSuccessfulRefresh = refreshTime;

        // A successful refresh also clears the update-required flag, so a push that set it is
        // satisfied by this load.
        mSharedPreferences.edit().putLong(
                mContext.getString(R.string.LAST_SUCCESSFUL_REFRESH_KEY), refreshTime)
                .putBoolean(mContext.getString(R.string.CONFIG_UPDATE_REQUIRED_KEY), false).apply();

        LOG.info("Config profile successfully loaded at: " + refreshTime);
    }

    public boolean expired() {
        return (System.currentTimeMillis() - getLastSuccessfulRefreshMillis()
            > TWELVE_HOURS_IN_MILLIS);
    }

    /**
     * @param sessionExpired Whether to check the in-process refresh time (one day) instead of the
     * persisted one (12 hours).
     * @return True if the profile has not been refreshed within the respective period, otherwise
     * false.
     */
    public boolean expired(final boolean sessionExpired) {
        final long now = System.currentTimeMillis();
        if (sessionExpired) {
            return (now - sLastSuccessfulRefresh > ONE_DAY_IN_MILLIS);
        } else {
            return (now - getLastSuccessfulRefreshMillis()
                    > TWELVE_HOURS_IN_MILLIS);
        }
    }

    /** {@inheritDoc} */
    @Override
    public synchronized String getValue(final String key) {
        String value = null;

        try {
            // Any exception, including a null sConfig before the first load or a missing key,
            // yields null.
            value = sConfig.getString(key);
        } catch (final Exception e) {
            value = null;
        }

        return value;
    }

    /**
     * A method to check if update flow should be triggered.
     *
     * This method reads the stored update-required flag to determine whether a new config file
     * should be downloaded.
     *
     * This chooses the default value as true, so that by default we will try to get a new config
     * file. This prevents outcome such as no new config gets downloaded if {@link SharedPreferences}
     * gets removed/reset.
     *
     * @return True if a new version/build is required, otherwise false.
     */
    public synchronized boolean isNewConfigVersionRequired() {

        if (mSharedPreferences == null) {
            final String sharedPreferenceKey = mContext.getString(R.string.CONFIG_SHARED_PREFERENCE_KEY);
            mSharedPreferences = mContext.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
        }

        final String key  = mContext.getString(R.string.CONFIG_UPDATE_REQUIRED_KEY);
        // Defaulting to true
        final boolean newConfigRequired = mSharedPreferences.getBoolean(key, true);

        LOG.debug("is new config update required = " + newConfigRequired);

        return newConfigRequired;
    }

    /**
     * Load config from remote services. when loaded, update the flag and last successful
     * refresh stamp.
     */
    public synchronized void load() {
        final JSONObject response = mRemoteConfigLoader.loadFromRemoteService(buildUrl());

        if (response != null) {
            try {
                // When the response does have the config, shared preference can be updated
                IndigoRemoteEndpoint.setConfig(response.getJSONObject("config"));

                // Record the refresh time so the 12 hour timer starts, then cache the
                // encrypted config on disk.

                setLastSuccessfulRefresh();
                Util.saveToFile(
                        mRemoteConfigLoader.getEncryptedConfigFile(response),
                        ConfigManager.getCachedRemoteConfigFile(mContext)
                );

            } catch (final JSONException e) {
                LOG.error("loadFromRemoteService: got a valid JSON response, but config key missing!");
            }
        }
    }

    /**
     * Checks to see if the profile is loaded.
     *
     * @return True if the profile has been loaded otherwise false.
     */
    public synchronized boolean loaded() {
        // sConfig is static, so this reports data loaded by any instance, not just this one.
        return (sConfig != null);
    }
}
