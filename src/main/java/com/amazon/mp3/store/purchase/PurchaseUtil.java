package com.amazon.mp3.store.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp4.R;

import java.util.Calendar;
import java.util.TimeZone;

public class PurchaseUtil 
{
    //default app referrer time out, used when the configuration does not override it
    private static final long AMAZON_DEFAULT_REFERRER_TIMEOUT   = 1000 * 60 * 60 * 24; //24 hours

    /**
     * This method returns the time before referrer expires,
     * @return time in milliseconds before the referrer is considered expired. 0 if already expired
     */
    public static final long getReferrerExpireTimeout() {
        final Context context       = AmazonApplication.getContext();
        SharedPreferences prefs     = SettingsUtil.getPrefs(context);
        // A missing timestamp reads as 0, so elapsed is the whole epoch time and the result is 0
        // unless the configured timeout exceeds that.
        long initialTimestamp       = prefs.getLong(context.getString(R.string.setting_key_app_referrer_timestamp), 0l);
        long currentTimestamp       = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        long elapsed                = currentTimestamp - initialTimestamp;
        // The configuration value overrides the 24 hour default, e.g. 3600000 gives a one hour
        // window.
        long timeout                = AmazonApplication.getConfiguration(context)
                .getLong("app_referral_timeout_ms", AMAZON_DEFAULT_REFERRER_TIMEOUT);

        // Clamped so a referrer past its window reports 0 rather than a negative value; a
        // timestamp in the future gives more than the full timeout.
        return Math.max(0, timeout - elapsed);
    }

    /**
     * This method returns the package name for which the instance was initialized as a result of,
     * Will always return null should {@link PurchaseUtil#getReferrerExpireTimeout} method not be &gt; 0
     * @return the package name for the referring app, null if there isn't one or if timed out
     */
    public static final String getReferrerPackageName() {
        final Context context       = AmazonApplication.getContext();
        SharedPreferences prefs     = SettingsUtil.getPrefs(context);
        String referrerPackage      = prefs.getString(context.getString(R.string.setting_key_app_referrer_package), null);

        // The package is read first but only returned while the referrer window is still open.
        if (PurchaseUtil.getReferrerExpireTimeout() > 0)
            return referrerPackage;
        return null;
    }
}
