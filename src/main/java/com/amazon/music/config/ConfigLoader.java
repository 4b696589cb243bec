/*
 * Runs a remote configuration sync and reports the result to an optional LoadCallback, retrying as
 * a RetryStrategy allows. reload() resets the strategy and starts a sync, and the inner Callback
 * receives the outcome. On failure or throttling it starts another sync, or reports an error once
 * the strategy refuses more retries. A modified configuration sends the REMOTE_CONFIG_LOADED
 * broadcast before success is reported; an unmodified one only reports success.
 */
package com.amazon.music.config;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.config.callback.ConfigurationSyncException;
import com.amazon.music.config.callback.LoadCallback;
import com.amazon.music.config.retry.RetryStrategy;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ConfigLoader {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigLoader.class.getSimpleName());
    private static final String TAG = ConfigLoader.class.getSimpleName();

    private Context context;
    private Config config;
    private LoadCallback loadCallback;
    private RetryStrategy retryStrategy;

    /**
     * Resetting first gives each reload a fresh retry budget; internalLoad never resets, so
     * retries started from the callback draw on the same budget.
     */
    public void reload() {
        retryStrategy.reset();
        internalLoad();
    }

    private void internalLoad() {
        // Each sync gets a new Callback instance, and all of them share this loader's fields.
        config.getManager().sync(this.new Callback());
    }

    class Callback implements ConfigurationSyncCallback {

        @Override
        public void onConfigurationUnmodified(com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
            LOG.debug("Unmodified configuration successfully synced");

            if (loadCallback != null) {
                loadCallback.onSuccess();
            }
        }

        @Override
        public void onConfigurationModified(com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
            LOG.debug("Modified configuration successfully synced");

            // send broadcast that remote config has been loaded and continue
            context.sendBroadcast(new Intent("com.amazon.mp3.configuration.REMOTE_CONFIG_LOADED"));

            if (loadCallback != null) {
                loadCallback.onSuccess();
            }
        }

        /**
         * Retries at once with no delay; the exception reaches the callback only after shouldRetry
         * returns false.
         */
        @Override
        public void onFailure(Exception exception) {
            if (retryStrategy.shouldRetry()) {
                LOG.debug("Config load failed - retrying: " + exception);
                internalLoad();
            } else {
                LOG.debug("Config load failed - not retrying: " + exception);
                if (loadCallback != null) {
                    loadCallback.onError(exception);
                }
            }
        }

        /**
         * Blocks the calling thread only for the part of the server's wait that exceeds the
         * strategy's delay. For example, retryAfter 5000 with a delay of 2000 gives a 3000 ms
         * sleep. When the strategy's delay is equal or larger, the next sync starts without
         * sleeping.
         */
        @Override
        public void onThrottle(long retryAfterInMilliSeconds) {

            if (retryStrategy.shouldRetry()) {
                try {
                    long requiredDelay = retryStrategy.getRetryDelay();
                    if (retryAfterInMilliSeconds > requiredDelay) {
                        long retryDelay = retryAfterInMilliSeconds - requiredDelay;
                        Thread.sleep(retryDelay);
                        LOG.debug("Config load failed due to the sync request is throttled, retry " +
                                "in {%d} milliseconds", retryDelay);
                    }
                    // Retry the config load
                    internalLoad();

                } catch (InterruptedException exception) {
                    // An interrupt during the sleep ends the retries and is reported as a
                    // ConfigurationSyncException.
                    if (loadCallback != null) {
                        loadCallback.onError(new ConfigurationSyncException(
                                "Config load retry failed: " + exception.getMessage()));
                    }
                }
            } else {
                if (loadCallback != null) {
                    loadCallback.onError(new ConfigurationSyncException(
                            "Config load failed due to the sync request is throttled, not retrying"));
                }
            }
        }
    }
}
