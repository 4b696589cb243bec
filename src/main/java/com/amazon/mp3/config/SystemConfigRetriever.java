package com.amazon.mp3.config;

import android.content.Context;

import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.util.Log;
import com.amazon.music.arcus.RemoteConfigRequest;
import com.amazon.music.arcus.config.android.RemoteSystemConfigProvider;
import com.amazon.music.arcus.config.android.SystemConfigProvider;

import java.util.Date;
import java.util.Map;

public class SystemConfigRetriever {

    private final static String TAG = SystemConfigRetriever.class.getSimpleName();

    /**
     * This method returns a map containing a collection of tags and log levels
     *
     * @return a map containing a collection of tags and log levels
     */
    public static Map getLogLevelTagMap() {
        // Never null, so the call below needs no null check; exceptions are logged and turned into
        // a null result.
        final SystemConfigProvider provider = getSystemConfigProvider();
        Map result = null;

        try {
            result = provider.getLogLevelTagMap();
        } catch (final Exception e) {
            Log.error(TAG, "Unable to retrieve log level map: " + e);
        }

        return result;
    }

    /**
     * Returns the shared no-op provider, creating it if needed.
     */
    public static synchronized SystemConfigProvider getNoOpProvider() {
        // Created lazily under the class lock and reused for every later call.
        if (sNoOpConfigProvider == null) {
            sNoOpConfigProvider = new NoOpSystemConfigProvider();
        }

        return sNoOpConfigProvider;
    }

    /**
     * This method must NEVER return null.
     */
    public static synchronized SystemConfigProvider getSystemConfigProvider() {
        // Before init has run this returns the no-op provider, so callers never see null.
        SystemConfigProvider provider = sConfigProvider;
        if (provider == null) {
            provider = getNoOpProvider();
        }

        return provider;
    }

    /**
     * This method returns the system log level.
     *
     * @return The system log level.
     */
    public static String getSystemLogLevel() {
        final SystemConfigProvider provider = getSystemConfigProvider();
        String result = null;

        try {
            result = provider.getLogLevel();
        } catch (final Exception e) {
            Log.error(TAG, "Unable to retrieve system log level: " + e);
        }

        return result;
    }

    /**
     * This method returns an upload log request date
     *
     * @param deviceId
     * @return upload log request date
     */
    public static Date getUploadLogRequestDate(final String deviceId) {
        final SystemConfigProvider provider = getSystemConfigProvider();
        Date result = null;

        try {
            result = provider.getUploadLogRequestDate(deviceId);
        } catch (final Exception e) {
            Log.error(TAG, "*** Unable to retrieve upload log request date: " + e);
        }

        return result;
    }

    /**
     * This method use to initialize system config
     *
     * @param context
     */
    public static synchronized void init(final Context context) {
        // Only the first call takes effect; later calls keep the existing provider even if the
        // test-environment setting has changed.
        if (sConfigProvider == null) {
            final RemoteConfigRequest.Builder builder = new RemoteConfigRequest.Builder();

            if (SettingsActivity.shouldUseArcusTestConfig(context)) {
                builder.withTestEnvironment();
            }

            sConfigProvider = new RemoteSystemConfigProvider(context, builder.build());
        }
    }

    // Remote provider, set once init has been called
    private static SystemConfigProvider sConfigProvider;

    //NoOpSystemConfigProvider to avoid null checks and avoid sConfigProvider initialized check
    private static SystemConfigProvider sNoOpConfigProvider;

}
