package com.amazon.mp3.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.casting.CastingUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum listing all the splash SCreen that can be shown in the application
 * It will store shown items under SharedPreferences so they don't show twice.
 */
public enum SplashScreen {
    /**
     * The persisted flag is stored under this preference key.
     */
    CASTING("com.amazon.music.CASTING_SPLASHSCREEN_DISPLAYED"),
    FTU(""),
    PRIME_UPSELL(""),
    ALEXA_ONBOARDING("alexa_onboarding_splash_screen_shown");

    private static final Logger LOG = LoggerFactory.getLogger(SplashScreen.class);

    private String sharedPrefKey;
    /**
     * Per process only: it resets when the process starts again, while the preference keeps the
     * persisted flag.
     */
    private boolean shownSinceLaunch;

    SplashScreen(String pref) {
        sharedPrefKey = pref;
    }

    /**
     * Will check if a splash screen has been shown at anytime since the app was launched
     * @return true if a splash screen has been shown at anytime since the app was launched
     */
    public static boolean hasShownAnySinceLaunch() {
        // If any splash screen is marked shown in this process, CASTING and ALEXA_ONBOARDING can't
        // show until the next launch.
        boolean res = false;
        for( SplashScreen e: SplashScreen.values()) {
            res = res || e.shownSinceLaunch;
        }
        return res;
    }

    /**
     * Check if this splash screen is eligible for showing
     * @param context Context needed to check info from SharedPreferences
     * @return true if the splash screen can be shown at this time
     */
    public boolean canShow(Context context) {
        switch (this) {
            case CASTING:
                return CastingUtil.isAlexaCastingEnabled() && !hasShownAnySinceLaunch() && !hasBeenShown(context);
            case ALEXA_ONBOARDING:
                return AmazonApplication.getCapabilities().isAlexaEnabled() && !hasShownAnySinceLaunch() && !hasBeenShown(context);
            // FTU and PRIME_UPSELL are never eligible here.
            default:
                return false;
        }
    }

    /**
     * Returns if the Splash screen has been shown at least once. Its marked as shown if it was shown at any point
     * during the session or if its marked as such in the shared preferences.
     * @param context Context needed to check info from SharedPreferences
     * @return True if the splash screen has been shown in the session either now or in the past,
     * false otherwise.
     */
    public boolean hasBeenShown(Context context) {
        // A null context skips the preference lookup, so only the in-memory flag counts.
        return shownSinceLaunch || (context != null && sharedPrefKey != "" && (SettingsUtil.getPrefs(context).getBoolean(sharedPrefKey, false)));
    }

    /**
     * Set the splash screen as already shown so it won't show again.
     * @param context A context for getting the SharedPreferences
     */
    public void setShown(Context context) {
        // Set before the preference write, which apply() commits asynchronously, so later checks
        // in this process see it at once.
        shownSinceLaunch = true;
        if (context != null && sharedPrefKey != "") {
            LOG.debug("Storing " + this + " splash screen as shown into shared preferences");
            final SharedPreferences settings = SettingsUtil.getPrefs(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(sharedPrefKey, true);
            editor.apply();
        }
    }
}
