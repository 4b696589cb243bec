/*
 * Static helpers that turn playback configuration and connectivity state into metric values. The
 * two configuration getters fall back to BitRate.UNKNOWN and ContentSubscriptionMode.NONE only
 * when the configuration or its MetricsDataProvider is null; otherwise whatever those objects
 * return is passed through as is. getNetworkSource instead demands a non-null ConnectivityUtil and
 * adapts it to the metrics library's ConnectivityInfoProvider.
 */
package com.amazon.music.playback.metrics;

import com.amazon.music.connectivity.ConnectivityUtil;
import com.amazon.music.metrics.mts.event.ConnectivityInfoProvider;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.metrics.mts.event.types.PlaybackSource;
import com.amazon.music.playback.PlaybackComponentConfiguration;

import org.apache.commons.lang3.Validate;

public class MetricsUtil {

    public static BitRate getBitRate(final PlaybackComponentConfiguration playbackComponentConfiguration) {
        BitRate bitRate = BitRate.UNKNOWN;
        if (playbackComponentConfiguration != null) {
            bitRate = playbackComponentConfiguration.getBitRate();
        }
        return bitRate;
    }

    public static ContentSubscriptionMode getContentSubscriptionMode(final PlaybackComponentConfiguration playbackComponentConfiguration) {
        ContentSubscriptionMode contentSubscriptionMode = ContentSubscriptionMode.NONE;
        if (playbackComponentConfiguration != null) {
            MetricsDataProvider metricsDataProvider = playbackComponentConfiguration.getMetricsDataProvider();
            if (metricsDataProvider != null)
                contentSubscriptionMode = metricsDataProvider.getContentSubscriptionMode();
        }
        return contentSubscriptionMode;
    }

    public static String getNetworkSource(final ConnectivityUtil connectivityUtil) {
        // Fails at once with a NullPointerException from commons-lang Validate, rather than later
        // inside one of the adapter's delegating calls.
        Validate.notNull(connectivityUtil);

        // Each method reads connectivityUtil at call time, so the values reflect the connection
        // state when PlaybackSource queries them, not a snapshot taken here.
        ConnectivityInfoProvider connectivityInfoProvider = new ConnectivityInfoProvider() {
            @Override
            public String getCarrierName() {
                return connectivityUtil.getCarrierName();
            }

            @Override
            public boolean isEthernetConnected() {
                return connectivityUtil.isEthernetConnected();
            }

            @Override
            public boolean isWifiConnected() {
                return connectivityUtil.isWifiConnected();
            }

            @Override
            public boolean isWifiOnlyDevice() {
                return connectivityUtil.isWifiOnlyDevice();
            }
        };

        // The same provider is used twice: first to choose the PlaybackSource, then to compute
        // that source's metric string.
        return PlaybackSource.getSource(connectivityInfoProvider).getMetricValue(connectivityInfoProvider);
    }
}
