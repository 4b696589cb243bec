package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import android.app.AlertDialog;

import com.amazon.mp3.config.UpdateCheck;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

/**
 * Tells the customer that a newer version of the app is out, from the versions the remote
 * configuration names ({@link UpdateCheck}). Below the critical version the update is required:
 * the dialog cannot be dismissed, and declining closes the app. Below the latest version it is
 * offered once per version.
 */
public class UpdateCheckActivity extends Activity {
    private static final String TAG = UpdateCheckActivity.class.getSimpleName();

    private static final String EXTRA_CRITICAL = "com.amazon.mp3.activity.UpdateCheckActivity.EXTRA_CRITICAL";
    private static final String EXTRA_MARKET_URL = "com.amazon.mp3.activity.UpdateCheckActivity.EXTRA_MARKET_URL";
    private static final String PREF_OFFERED_VERSION = "update_check_offered_version";

    private static volatile UpdateCheck.Result sUpdateInformation;

    /**
     * Reads the versions from the remote configuration again (called once it has loaded).
     */
    public static void refreshUpdateInformation(Context context) {
        sUpdateInformation = UpdateCheck.check(context);
    }

    /**
     * Opens the update dialog over the activity if an update is required, or if a newer version
     * has not been offered yet.
     *
     * @return true if the dialog was opened
     */
    public static boolean showIfUpdateIsAvailable(Activity activity) {
        if (activity instanceof UpdateCheckActivity) {
            return false;
        }
        if (sUpdateInformation == null) {
            refreshUpdateInformation(activity);
        }
        final UpdateCheck.Result info = sUpdateInformation;
        if (info == null || info.getClientVersion() == null) {
            return false;
        }
        final UpdateCheck.Version client = info.getClientVersion();
        final boolean critical = client.lessThan(info.getCriticalVersion());
        if (!critical) {
            if (!client.lessThan(info.getLatestVersion())) {
                return false;
            }
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            final String latest = info.getLatestVersion().toString();
            if (latest.equals(prefs.getString(PREF_OFFERED_VERSION, null))) {
                return false;
            }
            prefs.edit().putString(PREF_OFFERED_VERSION, latest).apply();
        }
        activity.startActivity(new Intent(activity, UpdateCheckActivity.class)
                .putExtra(EXTRA_CRITICAL, critical)
                .putExtra(EXTRA_MARKET_URL, info.getMarketUrl()));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean critical = getIntent().getBooleanExtra(EXTRA_CRITICAL, false);
        final String marketUrl = getIntent().getStringExtra(EXTRA_MARKET_URL);
        new AlertDialog.Builder(this)
                .setTitle(critical ? R.string.dmusic_update_required_title : R.string.dmusic_update_available_title)
                .setMessage(critical ? R.string.dmusic_update_required_message : R.string.dmusic_update_available_message)
                .setCancelable(!critical)
                .setPositiveButton(R.string.dmusic_update_button, (dialog, which) -> openMarket(marketUrl))
                .setNegativeButton(critical ? R.string.dmusic_update_exit_button : R.string.dmusic_update_later_button,
                        (dialog, which) -> {
                            if (critical) {
                                finishAffinity();
                            }
                        })
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    private void openMarket(String marketUrl) {
        if (marketUrl == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            Log.warning(TAG, "No app store to open %s", marketUrl);
        }
    }
}
