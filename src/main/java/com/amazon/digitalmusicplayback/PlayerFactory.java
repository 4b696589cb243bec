/*
 * Loads the engine's native libraries once, when the class initializes, and builds Player
 * instances wired to Android-backed helpers. The create overload that takes a
 * MetricsAttributesProvider does the work. It wraps the logging listener in a single
 * LoggingFacade, shares that logger with every helper it builds, and hands the helpers and
 * listeners to PlayerInternals.createPlayer. The deprecated overload forwards to it with a null
 * provider.
 */
package com.amazon.digitalmusicplayback;

import android.content.Context;

import com.amazon.digitalmusicplayback.internal.AudioDriverImpl;
import com.amazon.digitalmusicplayback.internal.HttpClientFactoryImpl;
import com.amazon.digitalmusicplayback.internal.LoggingFacade;
import com.amazon.digitalmusicplayback.internal.NetworkStatusProviderImpl;
import com.amazon.digitalmusicplayback.internal.PlayerInternals;
import com.amazon.digitalmusicplayback.internal.ThreadFactoryImpl;

public class PlayerFactory {
    static {
        try {
            // The libraries load in the order written, once, during class initialization, which
            // CppProxy's static block also forces; so this happens before any create call or
            // native method.
            System.loadLibrary("c++_shared");
            System.loadLibrary("widevine_ce_cdm_shared");
            System.loadLibrary("av");
            System.loadLibrary("dmengine");
        } catch (UnsatisfiedLinkError e) {
            // The error is printed and then rethrown, so class initialization fails and the same
            // error reaches whatever triggered it, including CppProxy's forced load.
            System.out.println("Error loading library: " + e.toString());
            throw e;
        }
    }

    /**
     * Deprecated. Use the overload of `PlayerFactory.create` that takes a MetricsAttributesProvider instead.
     */
    @Deprecated
    public static Player create(
            Context context,
            PlaybackListener playbackListener,
            LoggingListener loggingListener,
            MetricsListener metricsListener,
            AuthenticationListener authListener,
            ConcurrencyListener concurrencyListener,
            WeblabClient weblabClient) {
        // Every caller of this overload ends up with a null provider in the eight-argument
        // version.
        MetricsAttributesProvider metricsAttributesProvider = null;
        return PlayerFactory.create(
                context,
                playbackListener,
                loggingListener,
                metricsListener,
                authListener,
                concurrencyListener,
                weblabClient,
                metricsAttributesProvider);
    }

    public static Player create(
            Context context,
            PlaybackListener playbackListener,
            LoggingListener loggingListener,
            MetricsListener metricsListener,
            AuthenticationListener authListener,
            ConcurrencyListener concurrencyListener,
            WeblabClient weblabClient,
            MetricsAttributesProvider metricsAttributesProvider) {
        // This one facade is the logger for all four helpers built below, and it is also passed to
        // createPlayer alongside the raw listener.
        LoggingFacade dmLogger = new LoggingFacade(loggingListener);

        // Only these two helpers get the Android Context.
        AudioDriverImpl audioDriver = new AudioDriverImpl(dmLogger, context);
        NetworkStatusProviderImpl networkStatusProvider = new NetworkStatusProviderImpl(context, dmLogger);

        return PlayerInternals.createPlayer(
                playbackListener,
                loggingListener,
                dmLogger,
                metricsListener,
                authListener,
                concurrencyListener,
                networkStatusProvider,
                audioDriver,
                new ThreadFactoryImpl(dmLogger),
                new HttpClientFactoryImpl(dmLogger),
                weblabClient,
                metricsAttributesProvider);
    }
}
