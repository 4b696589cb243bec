package com.amazon.music.arcus;

import android.content.Context;
import android.os.Handler;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConfigurationManager helps to manage the Arcus configuration.
 *
 * On construction, the ConfigurationManager triggers a sync with Arcus and waits for the latch.
 * If the latch times out or is interrupted, the locally cached configuration is used.
 * When getConfiguration is called, the ConfigurationManager decides whether or not to trigger
 * a background update to Arcus, and returns the value from the cached Arcus configuration.
 * If the cached Arcus configuration is null, an {@link ArcusConfigurationUnavailableException}
 * is thrown.
 */
public class ConfigurationManager implements ConfigRefreshCallback {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationManager.class.getSimpleName());

    private String appConfigId;

    /**
     * Field that allows operations on this instance to occur in
     * a background thread.
     */
    private Handler handler;

    /**
     * The latch for tracking the status of server fetches of the Arcus
     * remote configuration files.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Field that receives and updates the configuration attributes
     * used to communicate with Arcus.
     */
    private ConfigAttributesManager attributesManager;

    /**
     * The throttle that allows prevention of remote configuration refreshes
     * by specific gates.
     */
    private ConfigThrottleManager throttleManager;

    /**
     * The threshold that manages whether or not a server refresh should occur.
     */
    private ConfigThresholdManager thresholdManager;

    /**
     * The factory used to interact with {@link RemoteConfigurationManager} instances.
     */
    private RemoteConfigurationManagerFactory managerFactory;

    /**
     * The gate that conditionally allows a refresh to occur by consulting with
     * a collection of {@link ConfigRefreshGate} instances.
     */
    private ConfigRefreshGateResolver refreshGateResolver;

    /**
     * The current, locally persisted configuration.
     */
    private volatile Configuration currentConfiguration;

    /**
     * Constructor.
     *
     * @param context        the current context
     * @param attributes     the attributes to send to the server
     * @param appConfigId the appConfigId for the implementing application
     */
    public ConfigurationManager(final Context context, final Map<String, Object> attributes,
                                String appConfigId) {
        // Production wiring: background handler and fresh gates sharing this appConfigId.
        this(context, attributes, appConfigId, ThreadUtils.getBackgroundHandler(),
                new RemoteConfigurationManagerFactory(), new ConfigAttributesManager(),
                new ConfigThrottleManager(), new ConfigThresholdManager(context, appConfigId));
    }

    /**
     * Constructor.
     *
     * @param context        the current context for the implementing application
     * @param attributes     the attributes to send to the server
     * @param appConfigId the appConfigId for the implementing application
     */
    ConfigurationManager(final Context context, final Map<String, Object> attributes,
                         final String appConfigId, final Handler handler,
                         final RemoteConfigurationManagerFactory managerFactory,
                         final ConfigAttributesManager attributesManager,
                         final ConfigThrottleManager throttleManager,
                         final ConfigThresholdManager thresholdManager) {
        // The three managers are both gates in the resolver and passed separately so syncs can
        // update them directly.
        this(context, attributes, appConfigId, handler, managerFactory,
                attributesManager, throttleManager, thresholdManager,
                new ConfigRefreshGateResolver(new HashSet<ConfigRefreshGate>(Arrays.asList(
                        attributesManager, throttleManager, thresholdManager))));
    }

    /**
     * Constructor.
     *
     * @param context        the current context for this
     * @param attributes     the attributes to send to the server
     * @param appConfigId the appConfigId for the implementing application
     */
    ConfigurationManager(final Context context, final Map<String, Object> attributes,
                         final String appConfigId, final Handler handler,
                         final RemoteConfigurationManagerFactory managerFactory,
                         final ConfigAttributesManager attributesManager,
                         final ConfigThrottleManager throttleManager,
                         final ConfigThresholdManager thresholdManager,
                         final ConfigRefreshGateResolver refreshGateResolver) {
        this.appConfigId = Validate.notNull(appConfigId);

        this.handler = Validate.notNull(handler);

        this.attributesManager = Validate.notNull(attributesManager);
        this.throttleManager = Validate.notNull(throttleManager);
        this.thresholdManager = Validate.notNull(thresholdManager);
        this.refreshGateResolver = Validate.notNull(refreshGateResolver);
        this.managerFactory = Validate.notNull(managerFactory);

        // Synchronously create the underlying RemoteConfigurationManager.
        final RemoteConfigurationManager manager = managerFactory.createAndGet(context, appConfigId);

        updateAttributes(manager, attributes);

        ConfigurationSync configurationSync = new ConfigurationSync(manager, attributesManager,
                throttleManager, thresholdManager, refreshGateResolver);
        configurationSync.setConfigRefreshCallback(this);

        // Kick off the initial sync operation.
        configurationSync.refreshConfig();

        try {
            // Blocks the constructing thread up to 5 seconds for the first sync callback; calling
            // this from the main thread stalls it for that long.
            boolean timeout = !latch.await(5, TimeUnit.SECONDS);

            // If the loader times out, go with the locally cached configuration.
            if (timeout) {
                // Either callback counts the latch down; a timeout means neither came in 5
                // seconds.
                LOG.debug("The CountDownLatch timed out. The data returned from Arcus might be stale");

                // Force local load via. cached Configuration.
                currentConfiguration = manager.openConfiguration();
            }
        } catch (InterruptedException e) {
            // The interrupt flag is not restored here, so callers do not see the interruption.
            LOG.debug("The CountDownLatch has been interrupted. The data returned from Arcus might be stale.", e);

            // Force local load via. cached Configuration.
            currentConfiguration = manager.openConfiguration();
        }

        LOG.debug("Initialization of RemoteConfigurationManager succeeded.");
    }

    /**
     * Reads key as tClass; unsupported classes leave value null and are reported as unavailable,
     * as are missing or wrongly typed keys.
     */
    private <T> T get(final JSONObject json, final Class<T> tClass, final String key)
            throws ArcusConfigurationUnavailableException {
        T value = null;

        try {
            if (tClass == String.class) {
                value = tClass.cast(json.getString(key));
            } else if (tClass == Integer.class) {
                // Boxing makes the cast succeed; the later type check guards any other mismatch.
                value = tClass.cast(json.getInt(key));
            } else if (tClass == Long.class) {
                value = tClass.cast(json.getLong(key));
            } else if (tClass == Double.class) {
                value = tClass.cast(json.getDouble(key));
            } else if (tClass == Boolean.class) {
                value = tClass.cast(json.getBoolean(key));
            } else if (tClass == JSONObject.class) {
                value = tClass.cast(json.getJSONObject(key));
            } else if (tClass == JSONArray.class) {
                value = tClass.cast(json.getJSONArray(key));
            }

            if (value == null) {
                final String message = String.format("Retrieved value for key %s was null", key);
                LOG.error(message);

                throw new ArcusConfigurationUnavailableException(message);
            }

            // Given the exact class branches above this check rarely fails, but keeps a wrong type
            // from reaching the caller.
            if (!tClass.isAssignableFrom(value.getClass())) {
                String errorMessage = String.format(
                        "Retrieved value %s cannot be casted as type %s", value, tClass);
                LOG.error(errorMessage);

                throw new ArcusConfigurationUnavailableException(errorMessage);
            }
        } catch (JSONException e) {
            final String message = String.format("Error retrieving key %s in the JSON object", key);
            LOG.debug(message, e);

            throw new ArcusConfigurationUnavailableException(message, e);
        }

        return value;
    }

    private void updateAttributes(final RemoteConfigurationManager manager,
                                  final Map<String, Object> attributes) {
        Validate.notNull(manager);
        Validate.notNull(attributes);

        attributesManager.updateManagerAttributes(manager, attributes);
    }

    /**
     * This method invokes the RemoteConfigurationManager to get the latest configuration
     * values (if any). After that, this method gets the value for the specified key from the
     * returned configuration.
     *
     * @param attributes the custom attributes
     * @param key        the key for the config lookup
     * @param tClass     the class type of the config
     * @param <T>        the type of the config
     * @return the config
     */
    public <T> T getConfiguration(final Map<String, Object> attributes, final String key,
                                  final Class<T> tClass) throws ArcusConfigurationUnavailableException {
        Validate.notNull(attributes);
        Validate.notBlank(key);
        Validate.notNull(tClass);

        final RemoteConfigurationManager manager;

        // Reuses the manager made during construction for this appConfigId.
        manager = managerFactory.get(appConfigId);

        // Update the custom attributes of the RemoteConfigurationManager.
        updateAttributes(manager, attributes);

        // This block is true if any of the gates are saying that the configuration should be
        // refreshed.
        if (refreshGateResolver.shouldConfigBeRefreshed()) {
            LOG.debug("Configuration needs to be refreshed.");

            ConfigurationSync configurationSync = new ConfigurationSync(manager, attributesManager,
                    throttleManager, thresholdManager, refreshGateResolver);
            configurationSync.setConfigRefreshCallback(this);

            // Run the sync on the background handler; the callback updates the
            // current configuration.
            ConfigurationSyncRunnable runnable = new ConfigurationSyncRunnable(configurationSync);
            // The sync is only posted; this call returns the configuration held now, so fresh
            // values appear on a later call.
            handler.post(runnable);
        }

        // Return the latched & locally cached default.
        final Configuration arcusConfig = getCurrentConfiguration();

        // Null when the first sync failed with no cached configuration and no timeout fallback
        // produced one.
        if (arcusConfig == null) {
            final String message = "Locally cached configuration was null.";
            LOG.error(message);

            throw new ArcusConfigurationUnavailableException(message);
        }

        final JSONObject json = arcusConfig.getAsJsonObject();

        return get(json, tClass, key);
    }

    Configuration getCurrentConfiguration() {
        return currentConfiguration;
    }

    @Override
    public void onConfigurationUpdateFailed(Exception error, final Configuration arcusConfig) {
        // A failed update only fills in a missing configuration and never replaces an existing
        // one.
        if (getCurrentConfiguration() == null && arcusConfig != null) {
            setCurrentConfiguration(arcusConfig);
            LOG.debug("Cached configuration stored locally because local configuration was null.");
        }

        // Releases the constructor wait even on failure; later count-downs do nothing.
        latch.countDown();
    }

    @Override
    public void onConfigurationUpdated(final Configuration arcusConfig, boolean isConfigModified) {
        // Store the synced configuration if it was modified or if there is no current
        // configuration yet.
        if (isConfigModified || getCurrentConfiguration() == null) {
            setCurrentConfiguration(arcusConfig);
            LOG.debug("Modified configuration from sync stored locally.");
        }

        latch.countDown();
    }

    void setCurrentConfiguration(Configuration configuration) {
        this.currentConfiguration = configuration;
    }
}
