/*
 * Adapts the voice manager's Alexa metrics provider to the playback MetricsDataProvider interface.
 * Each call looks up the provider again and returns null, or does nothing, until the voice manager
 * is initialized and has a provider. The content subscription mode is delegated to
 * ContentSubscriptionModeHelper.
 */
package com.amazon.mp3.service.metrics.mts;

import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.playback.metrics.MetricsDataProvider;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.music.voice.metrics.AlexaMetricsProvider;

import java.util.Map;

/**
 * Provides playback metrics data from Alexa's metrics provider.
 *
 */
public class PlaybackMetricsDataProvider implements MetricsDataProvider {

    private AlexaMetricsProvider getAlexaMetricsProvider() {
        return VoiceManagerSingleton.getInstance().getAlexaMetricsProvider();
    }

    /**
     *
     * @param alexaMetrics Alexa metrics data from alexa lib
     * @return playback metrics built from the Alexa metrics, or null if there are none
     */
    private AlexaPlaybackMetrics getAlexaPlaybackMetrics(final AlexaMetricsProvider.AlexaMetrics alexaMetrics) {
        // Copies only the TTS IPD time and the end-of-TTS time into the playback metrics object.
        if (alexaMetrics == null) {
            return null;
        } else {
            return new AlexaPlaybackMetrics(
                    alexaMetrics.alexaTtsIpdMilliseconds,
                    alexaMetrics.getEndOfTtsMessageTimeMilliseconds());
        }
    }

    /**
     *
     * @return true if alexa's metricsProvider has been initialized, false otherwise.
     */
    private boolean isAlexaMetricsProviderInitialized() {
        // The isInitialized test comes first, so getInstance is not reached before the voice
        // manager is set up.
        return VoiceManagerSingleton.isInitialized() && getAlexaMetricsProvider() != null;
    }

    @Override
    public void clearMetrics(String mediaContentId) {
        // If the provider is not ready, this call has no effect.
        if (!isAlexaMetricsProviderInitialized()) return;
        getAlexaMetricsProvider().drainMetricsByMediaContentId(mediaContentId);
    }

    @Override
    public AlexaPlaybackMetrics getAlexaMetrics(String mediaContentId) {
        // Returns null both when the provider is not ready and when it has no metrics for this ID.
        if (!isAlexaMetricsProviderInitialized()) return null;
        return getAlexaPlaybackMetrics(
                getAlexaMetricsProvider().getMetricsByMediaContentId(mediaContentId));
    }

    @Override
    public ContentSubscriptionMode getContentSubscriptionMode() {
        return ContentSubscriptionModeHelper.getContentSubscriptionMode();
    }

    @Override
    public Map<String, String> getMetricsContext(String mediaContentId) {
        if (!isAlexaMetricsProviderInitialized()) return null;
        // Returns null when no metrics exist for this ID, instead of an empty map.
        final AlexaMetricsProvider.AlexaMetrics alexaMetrics =
                getAlexaMetricsProvider().getMetricsByMediaContentId(mediaContentId);

        return alexaMetrics == null ? null : alexaMetrics.getMetricsContext();
    }
}
