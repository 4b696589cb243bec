// Stand-in for the JNI bridge of Amazon's native playback engine ("dmengine", libdmengine.so),
// which no registry serves and whose native library is not on this host. The real
// createPlayer hands the Java-side services (audio driver, network status, threads, HTTP,
// logging) to the C++ engine and returns a proxy to it. Without the engine there is no player
// to return, so the call fails with an IllegalStateException, which the app's player set-up
// (HarleyWrapper) takes as an engine that did not start.
package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AuthenticationListener;
import com.amazon.digitalmusicplayback.ConcurrencyListener;
import com.amazon.digitalmusicplayback.HttpClientFactory;
import com.amazon.digitalmusicplayback.LoggingListener;
import com.amazon.digitalmusicplayback.MetricsAttributesProvider;
import com.amazon.digitalmusicplayback.MetricsListener;
import com.amazon.digitalmusicplayback.NetworkStatusProvider;
import com.amazon.digitalmusicplayback.PlaybackListener;
import com.amazon.digitalmusicplayback.Player;
import com.amazon.digitalmusicplayback.WeblabClient;

public final class PlayerInternals {
    private PlayerInternals() {
    }

    public static Player createPlayer(
            PlaybackListener playbackListener,
            LoggingListener loggingListener,
            LoggingSettingsListener loggingSettingsListener,
            MetricsListener metricsListener,
            AuthenticationListener authListener,
            ConcurrencyListener concurrencyListener,
            NetworkStatusProvider networkStatusProvider,
            AudioDriver audioDriver,
            ThreadFactoryImpl threadFactory,
            HttpClientFactory httpClientFactory,
            WeblabClient weblabClient,
            MetricsAttributesProvider metricsAttributesProvider) {
        throw new IllegalStateException("native playback engine dmengine is not available on this host");
    }
}
