package com.amazon.mp3.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is used for storing the last viewed screen information
 */
public class LastViewedScreenUtil {
    /**
     * This static set holds listeners until they are removed; HashSet ignores duplicate
     * registrations, and the set is not synchronized.
     */
    private static Set<OnLastViewedSourceChangedListener> mOnLastViewedSourceChangedListeners = new HashSet<OnLastViewedSourceChangedListener>();

    public interface OnLastViewedSourceChangedListener {
        void onLastViewChanged();
    }

    public static enum LastViewedScreen {
        LIBRARY,
        STORE,
        NOW_PLAYING,
        PRIME_MUSIC,
        SEARCH,
        ALEXA
    };

    public static enum LastViewedSource {
        /**
         * Each source is tied to its cirrus media source string, which is stored and compared
         * elsewhere.
         */
        CLOUD("cirrus"),
        DEVICE("cirrus-local");

        private final String mValue;

        LastViewedSource(String value) {
            mValue = value;
        }

        /**
         * Unknown or null input maps to CLOUD instead of failing.
         */
        public static LastViewedSource fromCirrusMediaSource(String cirrusMediaSource) {
            for(LastViewedSource source : values()) {
                if (source.toCirrusMediaSource().equals(cirrusMediaSource)) {
                    return source;
                }
            }

            //Default to cloud for now if something weird happens
            return CLOUD;
        }

        public String toCirrusMediaSource() {
            return mValue;
        }
    }



    /**
     * Returns the last viewed screen, or a default screen if none was stored.
     */

    public static LastViewedScreen getLastViewedScreen(Context context) {
        String lastViewedScreenStr = getSharedPreference(context).getString("lastViewedScreen", null);
        // The default is LIBRARY when browse is not supported, otherwise PRIME_MUSIC.
        LastViewedScreen lastViewedScreen = !AmazonApplication.getCapabilities().shouldBrowseBeSupported()
                ? LastViewedScreen.LIBRARY
                : LastViewedScreen.PRIME_MUSIC;
        if (lastViewedScreenStr == null) {
            return lastViewedScreen;
        }
        try {
            // A stored name that no longer matches an enum constant keeps the default.
            lastViewedScreen = LastViewedScreen.valueOf(lastViewedScreenStr);
        } catch (IllegalArgumentException e) {
            //do nothing if its invalid value
        }
        return lastViewedScreen;
    }

    public static LastViewedSource getLastViewedSource(Context context) {
        return getLastViewedSource(context, null);
    }

    public static LastViewedSource getLastViewedSource(Context context, LastViewedSource defaultValue) {
        String lastViewedSourceStr = getSharedPreference(context).getString("lastViewedSource", null);
        LastViewedSource ret = defaultValue;
        if (lastViewedSourceStr != null) {
            // Unlike the screen lookup, an unknown stored name throws IllegalArgumentException
            // here.
            ret = LastViewedSource.valueOf(lastViewedSourceStr);
        }
        return ret;
    }

    private static SharedPreferences getSharedPreference(Context context) {
        // Multi-process mode lets readers in other processes of the app see updates to this file.
        return context.getSharedPreferences("com.amazon.mp3_LastViewedScreenUtil", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Stores the last viewed screen.
     */
    public static void setLastViewed(Context context, LastViewedScreen lastViewedScreen) {
        setLastViewed(context, lastViewedScreen, null);
    }

    /**
     * Stores the last viewed media source.
     */
    public static void setLastViewedSource(Context context, LastViewedSource lastViewedSource) {
        setLastViewed(context, null, lastViewedSource);
    }

    /**
     * Stores the last viewed screen and source and notifies listeners when the source is set.
     */
    public static void setLastViewed(Context context, LastViewedScreen lastViewedScreen, LastViewedSource lastViewedSource) {
        SharedPreferences.Editor sharedPreferenceEditor = getSharedPreference(context).edit();

        if (lastViewedScreen != null) {
            sharedPreferenceEditor.putString("lastViewedScreen", lastViewedScreen.toString());
        }

        // The timestamp is refreshed on every call, even when neither value is set.
        sharedPreferenceEditor.putLong("lastViewedTimeStamp", System.currentTimeMillis());

        if (lastViewedSource != null) {
            sharedPreferenceEditor.putString("lastViewedSource", lastViewedSource.toString());
        }

        sharedPreferenceEditor.apply();

        if (lastViewedSource != null) {
            // Listeners are notified after apply(), which updates the in-memory values at once,
            // so reads made inside the listeners see the new value.
            for(OnLastViewedSourceChangedListener lis : mOnLastViewedSourceChangedListeners) {
                lis.onLastViewChanged();
            }
        }
    }

    public static void registerViewSourceChangeListener(OnLastViewedSourceChangedListener listener) {
        mOnLastViewedSourceChangedListeners.add(listener);
    }

    public static void removeViewSourceChangeListener(OnLastViewedSourceChangedListener listener) {
        if (mOnLastViewedSourceChangedListeners.contains(listener)) {
            mOnLastViewedSourceChangedListeners.remove(listener);
        }
    }

    /**
     * Finds out if library has been changed to View offline music.
     */
    public static boolean isSourceLocal(Context context) {
        // A never-stored source counts as CLOUD, so this returns false by default.
        return "cirrus-local".equals(getLastViewedSource(context, LastViewedSource.CLOUD).toCirrusMediaSource());
    }
}
