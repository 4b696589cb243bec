/*
 * Supplies the Cast framework's options: the receiver application id, plus media options whose
 * notification options are set to null. The id is a trimmed, non-empty string stored under a
 * preference key in the default shared preferences. If that preference is absent or blank, or
 * reading it throws, the fixed default id is used.
 */
package com.amazon.music.chromecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastOptionsProvider implements OptionsProvider {
    public static final String RECEIVER_APPLICATION_ID = "YOUR_RECEIVER_APP_ID";
    private static final String RECEIVER_APP_ID_OVERRIDE_KEY = "chromecast_receiver_app_id_override";
    private static final Logger LOG = LoggerFactory.getLogger(CastOptionsProvider.class);

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * For example, a stored "  ABC  " yields "ABC", while "   " trims to empty and falls through
     * to the default. A RuntimeException while reading is logged and not rethrown.
     */
    private String getReceiverApplicationId(Context context) {
        try {
            String override = getPrefs(context).getString(RECEIVER_APP_ID_OVERRIDE_KEY, null);
            if (override != null) {
                String trimmed = override.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    return trimmed;
                }
            }
        } catch (RuntimeException e) {
            LOG.error("Encountered error while checking for a Chromecast receiver app ID developer override: ", e);
        }
        return "YOUR_RECEIVER_APP_ID";
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        // The receiver id is resolved on every call, so a preference change takes effect the next
        // time options are built.
        return new CastOptions.Builder().setReceiverApplicationId(getReceiverApplicationId(context)).setCastMediaOptions(new CastMediaOptions.Builder().setNotificationOptions(null).build()).build();
    }
}
