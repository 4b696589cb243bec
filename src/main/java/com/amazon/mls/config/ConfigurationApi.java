package com.amazon.mls.config;

import com.amazon.mls.config.loggers.LoggerFactory;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.settings.RuntimeSettings;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton to configure mls-common.
 *
 * The ConfigurationApi mediates access to the EventMetadata, LoggerFactory and RuntimeSettings,
 * which are only handed out once it has been configured.
 *
 * The InitializationListener is helpful to avoid polling on isConfigured() and instead just be
 * notified when a change occurs.
 *
 * Note: we do not handle any limitations on resources used. So calling addInitializationListener
 * adds to an underlying list.
 */
public class ConfigurationApi {

    /**
     * Simple callback used for notifying listeners of bind.
     */
    public interface InitializationListener {
        /**
         * Called when the ConfigurationApi has been configured.
         */
        void initializationComplete();
    }

    private boolean isConfigured;
    private final CopyOnWriteArrayList<InitializationListener> initializationListeners;
    private final Object initializationLock;

    private LoggerFactory loggerFactory;
    private RuntimeSettings runtimeSettings;
    private EventMetadata eventMetadata;

    private ConfigurationApi() {
        isConfigured = false;
        initializationListeners = new CopyOnWriteArrayList<>();
        initializationLock = new Object();

        loggerFactory = null;
        runtimeSettings = null;
        eventMetadata = null;
    }

    private static final class InstanceHolder {
        /**
         * Holder idiom: the singleton is created lazily and thread-safely on the first getInstance
         * call.
         */
        private static final ConfigurationApi INSTANCE = new ConfigurationApi();
    }

    /**
     * @return Singleton instance of configuration api
     */
    public static ConfigurationApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Used to listen for initialization completion
     * If called and configuration has already been executed the internal initializationComplete() will be
     * called with the "addInitializationListener" being the caller.
     * @param internalInitializationListener a call to be made. Multiple entries is possible.
     */
    public void addInitializationListener(final InitializationListener internalInitializationListener) {
        // Adding and checking under the same lock keeps a listener from being missed or notified
        // twice if configuration completes concurrently.
        synchronized (initializationLock) {
            initializationListeners.add(internalInitializationListener);
            // Already configured, so notify the listener right away.
            if (isConfigured) {
                // The callback runs on the caller's thread while holding initializationLock, so it
                // must not block on another thread that needs this lock.
                internalInitializationListener.initializationComplete();
            }
        }
    }

    /**
     * Whenever the ConfigurationApi has been configured correctly then the
     * underlying EventMetaData will be returned.
     * Please note: there is a chance that the EventMetadata is temporarily null.
     *
     * @return the EventMetadata container instance for the bound configuration.
     */
    public EventMetadata getEventMetadata() {
        // Reads isConfigured without the lock, unlike isConfigured(), so a concurrent reader may
        // briefly see a stale value.
        return (isConfigured)
            ? eventMetadata
            : null;
    }

    /**
     * Retrieves the LoggerFactory from configuration.
     *
     * Please note: there is a chance that the LoggerFactory is temporarily null
     *
     * @return the LoggerFactory instance for the bound configuration.
     */
    public LoggerFactory getLoggerFactory() {
        return (isConfigured)
                ? loggerFactory
                : null;
    }

    /**
     * Whenever the ConfigurationApi has been configured correctly then the
     * underlying RuntimeSettings will be returned.
     *
     * Please note: there is a chance that the RuntimeSettings is temporarily null
     *
     * @return the RuntimeSettings container instance for the bound configuration.
     */
    public RuntimeSettings getRuntimeSettings() {
        return (isConfigured)
            ? runtimeSettings
            : null;
    }

    /**
     * Whether or not initialization has occured.
     */
    public boolean isConfigured() {
        // Synchronized so the flag is read consistently with addInitializationListener.
        synchronized (initializationLock) {
            return isConfigured;
        }
    }
}
