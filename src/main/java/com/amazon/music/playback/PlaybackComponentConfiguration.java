package com.amazon.music.playback;

import android.view.KeyEvent;

import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.playback.bitrates.BitratePolicy;
import com.amazon.music.playback.errors.ErrorCallback;
import com.amazon.music.playback.metrics.MetricsDataProvider;
import com.amazon.music.playback.resolver.URLResolver;

import org.apache.commons.lang3.Validate;

/**
 * Built only through Builder; the required values are fixed at build time, and only the metrics
 * provider can change afterwards.
 */
public class PlaybackComponentConfiguration {

    private final String clientName;
    private final String deviceId;
    private final String deviceTypeId;
    private final URLResolver urlResolver;
    private final BitratePolicy bitratePolicy;

    private MediaButtonCallback mediaButtonCallback = null;
    private ErrorCallback errorCallback = null;
    private MetricsDataProvider metricsDataProvider = null;
    /**
     * Defaults to 2 via the Builder, which exposes no setter, so every built configuration carries
     * 2.
     */
    private final int notificationPriority;

    private PlaybackComponentConfiguration(final String clientName,
                                           final String deviceTypeId,
                                           final String deviceId,
                                           final URLResolver urlResolver,
                                           final BitratePolicy bitratePolicy,
                                           final int notificationPriority) {
        this.clientName = clientName;
        this.deviceTypeId = deviceTypeId;
        this.deviceId = deviceId;
        this.urlResolver = urlResolver;
        this.bitratePolicy = bitratePolicy;
        this.notificationPriority = notificationPriority;
    }

    private void setErrorCallback(final ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    private void setMediaButtonCallback(final MediaButtonCallback mediaButtonCallback) {
        this.mediaButtonCallback = mediaButtonCallback;
    }

    /**
     * Maps the policy's bitrate onto the metrics BitRate type; any unlisted value reports UNKNOWN.
     * Throws NullPointerException if the Builder was given a null bitratePolicy.
     */
    public BitRate getBitRate() {
        switch (bitratePolicy.getBitrate()) {
            case LOW:
                return BitRate.LOW;
            case MEDIUM:
                return BitRate.MEDIUM;
            case HIGH:
                return BitRate.HIGH;
            default:
                return BitRate.UNKNOWN;
        }
    }

    public BitratePolicy getBitratePolicy() {
        return bitratePolicy;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public MediaButtonCallback getMediaButtonCallback() {
        return mediaButtonCallback;
    }

    public MetricsDataProvider getMetricsDataProvider() {
        return metricsDataProvider;
    }

    public int getNotificationPriority() {
        return notificationPriority;
    }

    public URLResolver getURLResolver() {
        return urlResolver;
    }

    /**
     * Public, unlike the other optional setters, so a provider can be attached or swapped after
     * build().
     */
    public void setMetricsDataProvider(final MetricsDataProvider dataProvider) {
        this.metricsDataProvider = dataProvider;
    }

    /**
     * Callback to notify owner when a media button intent is
     * received.
     */
    public interface MediaButtonCallback {
        /**
         * Notify that a media button intent is received.
         *
         * @param keyEvent the key event.
         */
        void onMediaButtonReceived(KeyEvent keyEvent);
    }

    /**
     * Builder for the PlaybackComponentConfiguration.
     */
    public static final class Builder {

        private final String clientName;
        private final String deviceId;
        private final String deviceTypeId;
        private final URLResolver urlResolver;
        private final BitratePolicy bitratePolicy;

        private MediaButtonCallback mediaButtonCallback = null;
        private ErrorCallback errorCallback = null;
        private MetricsDataProvider metricsDataProvider = null;
        private int notificationPriority = 2;

        /**
         * Create a Builder instance with the required properties.
         *
         * @param clientName    the client name.
         * @param deviceTypeId  ID of the Device Type
         * @param deviceId      the device id.
         * @param urlResolver   the URLResolver.
         * @param bitratePolicy the bitrate policy.
         */
        public Builder(final String clientName,
                final String deviceTypeId,
                final String deviceId,
                final URLResolver urlResolver,
                final BitratePolicy bitratePolicy) {
            // bitratePolicy is deliberately absent from these checks, so a null policy gets
            // through and fails only later in getBitRate().
            Validate.notNull(clientName, "Client name is required.");
            Validate.notNull(deviceTypeId, "Device Type Id is required.");
            Validate.notNull(deviceId, "Device Id is required.");
            Validate.notNull(urlResolver, "URLResolver is required.");

            this.clientName = clientName;
            this.deviceTypeId = deviceTypeId;
            this.deviceId = deviceId;
            this.urlResolver = urlResolver;
            this.bitratePolicy = bitratePolicy;
        }

        /**
         * Builds the resulting {@link PlaybackComponentConfiguration} instance with all relevant properties.
         *
         * @return the constructed {@code PlaybackComponentConfiguration} instance.
         */
        public PlaybackComponentConfiguration build() {
            // Optional callbacks are applied after construction; the null checks keep the
            // configuration's own null defaults when none was given.
            PlaybackComponentConfiguration playbackComponentConfiguration
                    = new PlaybackComponentConfiguration(clientName, deviceTypeId, deviceId,
                    urlResolver, bitratePolicy, notificationPriority);

            if (mediaButtonCallback != null) {
                playbackComponentConfiguration.setMediaButtonCallback(mediaButtonCallback);
            }
            if (errorCallback != null) {
                playbackComponentConfiguration.setErrorCallback(errorCallback);
            }
            if (metricsDataProvider != null) {
                playbackComponentConfiguration.setMetricsDataProvider(metricsDataProvider);
            }
            return playbackComponentConfiguration;
        }

        /**
         * Instructs the PlaybackComponentConfiguration builder to support callback about Error generated
         * by the SDK.
         *
         * @param errorCallback the callback.
         * @return The Builder instance.
         */
        public Builder withErrorCallback(final ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * Instructs the PlaybackComponentConfiguration builder to support callback when a media button
         * intent is received.
         *
         * @param mediaButtonCallback the callback.
         * @return The Builder instance.
         */
        public Builder withMediaButtonCallback(final MediaButtonCallback mediaButtonCallback) {
            this.mediaButtonCallback = mediaButtonCallback;
            return this;
        }

        /**
         * Instructs the PlaybackComponentConfiguration builder to support MetricsDataProvider.
         *
         * @param metricsDataProvider the metrics data provider.
         * @return The Builder instance.
         */
        public Builder withMetricsDataProvider(final MetricsDataProvider metricsDataProvider) {
            this.metricsDataProvider = metricsDataProvider;
            return this;
        }
    }
}
