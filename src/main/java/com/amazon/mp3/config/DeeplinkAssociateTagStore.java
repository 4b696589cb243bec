package com.amazon.mp3.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.util.Clock;
import com.amazon.mp3.util.Log;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeeplinkAssociateTagStore {
    private static final String TAG = "DeeplinkAssociateTagStore";

    // Amount of time to use Deeplink associate tag after jumping from Deeplink
    private static final long DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final Context mContext;
    private final Clock mClock;

    DeeplinkAssociateTagStore(final Context context) {
        mContext = context;
        mClock = new Clock();
    }

    private SharedPreferences getSharedPreferences() {
        try {
            // A private file used only by this store, since storeTag clears every key in it.
            return mContext.getSharedPreferences("com.amazon.mp3.config.DeeplinkAssociateTag", Context.MODE_PRIVATE);
        } catch (IllegalStateException ise) {
            // Credential encrypted storage is not accessible while the user has not unlocked the device.
            Log.error(TAG, "SharedPreferences in credential encrypted storage are not available " +
                    "until after user is unlocked");
            // Null makes every load report no tag and every save do nothing.
            return null;
        }
    }

    private boolean isDateWithinLast24Hours(Date date) {
        // Strictly greater, so a tag exactly 24 hours old is expired; the 0 default when nothing
        // is stored is always expired.
        return date.getTime() > mClock.nowInUTC().getTime() - DAY_IN_MILLIS;
    }

    private Date loadTagCreatedTime() {
        long millisec = 0;
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            millisec = prefs.getLong("deeplink_associate_tag_date_created", 0);
        }
        return new Date(millisec);
    }

    private String loadTagValue() {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            return prefs.getString("deeplink_associate_tag_value", null);
        }
        return null;
    }

    private void storeTag(String tag) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // Clear first so the value and its timestamp are always written together as one pair.
            prefs.edit().clear()
                    .putString("deeplink_associate_tag_value", tag)
                    .putLong("deeplink_associate_tag_date_created", mClock.nowInUTC().getTime())
                    .apply();
        }
    }

    private boolean tagIsValid() {
        Date tagCreationTime = loadTagCreatedTime();
        return isDateWithinLast24Hours(tagCreationTime);
    }

    /**
     * Returns the deeplink tag value if the tag is within the save interval, {@link #DAY_IN_MILLIS}.
     * Otherwise returns null
     */
    public String loadOrDefault() {
        // Checks the age before the value, so an expired tag is never returned.
        return tagIsValid() ? loadTagValue() : null;
    }

    /**
     * Stores away the tag along with the current timestamp
     */
    public void save(String tag) {
        storeTag(tag);
    }
}
