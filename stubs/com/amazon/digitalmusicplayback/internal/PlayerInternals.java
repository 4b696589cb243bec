// Stand-in for the JNI bridge of Amazon's native playback engine ("dmengine", libdmengine.so),
// which no registry serves and whose native library is not on this host. The real
// createPlayer hands the Java-side services (audio driver, network status, threads, HTTP,
// logging) to the C++ engine and returns a proxy to it. The engine is not rebuilt: createPlayer
// returns a LocalPlayer, a plain Java player that plays what the app enqueues against the wall
// clock, fetching each track's media through the app's HTTP client.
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
        return new LocalPlayer(playbackListener, httpClientFactory);
    }
}
