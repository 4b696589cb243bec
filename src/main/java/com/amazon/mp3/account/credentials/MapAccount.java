/*
 * Supplies the ADP token and private key used to sign requests, reading them from the same
 * credentials preferences file and Crypto setup as AccountCredentialStorage. It also shares one
 * MAPAccountManager across the process. getADPToken returns the currently cached pair at once and
 * starts an AsyncTask that asks AdpProviderMAPR5 for fresh values. When the fetched token differs
 * from the cached one, both values are written back. Each fetch attempt, change, unchanged result
 * and failure is recorded as a counter metric; failures also carry an account state or an
 * exception class name.
 */
package com.amazon.mp3.account.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.authentication.AdpProvider;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.AdpProviderMAPR5;
import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.SharedPrefCrypto;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class MapAccount {
    private static final String TAG = MapAccount.class.getSimpleName();

    private static MAPAccountManager sMapAccountManager;
    private final Context context;
    /**
     * Opened by the same file name and wrapped with the same Crypto name and use_gcm flag as in
     * AccountCredentialStorage, so both classes read the same stored keys.
     */
    private SharedPreferences credentialPrefs;

    public MapAccount(final Context context) {
        this.context = context;
        this.credentialPrefs = context.getSharedPreferences("com.amazon.mp3_AccountCredentials", 0);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            boolean enableGcm = settings.getBoolean("use_gcm", false);
            this.credentialPrefs = SharedPrefCrypto.encrypt(new Crypto("com.amazon.mp3_AccountCredentials", enableGcm), credentialPrefs);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            Log.error(TAG, "Failed to create encrypted SharedPreferences", e);
        }
    }

    private String getDeviceToken() {
        // Returns the empty string when no token has been cached, and
        // AccountCredentialUtil.isSignedOut treats that as signed out.
        return credentialPrefs.getString("account_device_token", "");
    }

    public static MAPAccountManager getManager(final Context context) {
        // Double-checked locking: the first read skips the lock once the manager is set, and the
        // second read inside the lock stops two threads from each creating a manager.
        MAPAccountManager mapAccountManager = sMapAccountManager;
        if (mapAccountManager == null) {
            synchronized (MapAccount.class) {
                mapAccountManager = sMapAccountManager;
                if (mapAccountManager == null) {
                    // Uses the application context, so the shared manager does not hold an
                    // Activity.
                    mapAccountManager = new MAPAccountManager(context.getApplicationContext());
                    sMapAccountManager = mapAccountManager;
                }
            }
        }
        return mapAccountManager;
    }

    private String getPrivateKeyString() {
        return credentialPrefs.getString("account_private_key", "");
    }

    private void updateADPInfoCache() {
        String previousADPToken = getDeviceToken();
        TechnicalMetricsRecorder.getTechnicalMetricsCollection("ADPTokenFetch");
        try {
            MinervaMetricsFactory.record("0my69dgs", "zb65/2/03330400",
                    "Counter", 1l,
                    "MetricName", "ADPTokenFetchInitiated"
            );
            // Runs on the AsyncTask worker thread started by getADPToken, the only caller of this
            // method.
            AdpInfo info = getAdpInfoProvider().getAdpInfo();

            // Writes only when the token has changed. For example, a cached "" and a fetched "abc"
            // store the new token and key; an identical token leaves both untouched and records
            // the unchanged counter.
            if (previousADPToken != null && !previousADPToken.equals(info.adpToken)) {
                SharedPreferences.Editor editor = credentialPrefs.edit();
                editor.putString("account_device_token", info.adpToken);
                editor.putString("account_private_key", info.privateKeyString);
                editor.apply();
                MinervaMetricsFactory.record("0my69dgs", "092p/2/03330400",
                        "Counter", 1l,
                        "MetricName", "ADPTokenFetchSuccessful"
                );
                Log.debug(TAG, "Successfully updated ADP token and Private Key from Map");
            } else {
                MinervaMetricsFactory.record("0my69dgs", "thks/2/03330400",
                        "Counter", 1l,
                        "MetricName", "ADPTokenFetchUnchanged"
                );
            }

        } catch(AuthenticationException ex) {
            Log.error(TAG, "Failed to updated ADP token and Private Key from Map", ex);

            Throwable cause = ex.getCause();
            // A null cause is reported as "No Account"; otherwise the cause's class name is sent
            // as the error message.
            String accountState = "No Account";

            if (cause != null) {
                accountState = cause.getClass().getSimpleName();
            }
            MinervaMetricsFactory.record("0my69dgs", "7rom/2/03330400",
                "ErrorMessage", accountState,
                    "Counter", 1l,
                    "MetricName", "ADPTokenFetchException"
            );
        } catch(Exception ex) {
            // Any other failure, runtime exceptions included, is logged and counted under the same
            // metric, with the exception's own class name.
            Log.error(TAG, "Failed to updated ADP token and Private Key from Map", ex);

            MinervaMetricsFactory.record("0my69dgs", "7rom/2/03330400",
                    "ErrorMessage", ex.getClass().getSimpleName(),
                    "Counter", 1l,
                    "MetricName", "ADPTokenFetchException"
            );
        }
    }

    public AdpInfo getADPToken() {
        // Refresh the cache on a background thread so the calling thread is not blocked
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                updateADPInfoCache();

                return null;
            }
        }.execute();

        // Retrieve cached value
        return new AdpInfo(getDeviceToken(), getPrivateKeyString());
    }

    AdpProvider getAdpInfoProvider() {
        // Builds a new AdpProviderMAPR5 on every refresh instead of keeping one.
        return new AdpProviderMAPR5(context);
    }
}
