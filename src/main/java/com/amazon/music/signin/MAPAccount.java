/*
 * Keeps the ADP device token and private key in an encrypted credential preference store and hands
 * them out on request. getADPToken returns the stored pair at once and starts a background task
 * that runs updateADPInfoCache. That task asks the MAP provider for fresh ADP info and overwrites
 * both keys when the token has changed. Returned values can therefore lag one refresh behind: a
 * first call on an empty store yields empty strings.
 */
package com.amazon.music.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.authentication.AdpProvider;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.AdpProviderMAPR5;
import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.SharedPrefCrypto;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MAPAccount {
    private static final String TAG = "MAPAccount";
    private static final Logger LOG = LoggerFactory.getLogger(MAPAccount.class.getSimpleName());

    private final Context context;

    private SharedPreferences credentialPrefs;
    
    public MAPAccount(final Context context) {
        this.context = context;
        // Opened unencrypted first so that, if building the cipher below fails, the field still
        // points at these plain preferences.
        this.credentialPrefs = this.context.getSharedPreferences("com.amazon.mp3_AccountCredentials", Context.MODE_PRIVATE);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // The cipher mode is read from the app's default preferences and is false when
            // "use_gcm" was never set.
            final boolean useGcmCipher = preferences.getBoolean("use_gcm", false);
            this.credentialPrefs = SharedPrefCrypto.encrypt(new Crypto("com.amazon.mp3_AccountCredentials", useGcmCipher), this.credentialPrefs);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException
                | NoSuchPaddingException | InvalidKeyException e) {
            LOG.error(TAG, "Failed to create encrypted SharedPreferences", e);
        }
    }

    private String getDeviceToken() {
        return this.credentialPrefs.getString("account_device_token", "");
    }

    private String getPrivateKeyString() {
        return this.credentialPrefs.getString("account_private_key", "");
    }

    private void updateADPInfoCache() {
        final String preDeviceToken = getDeviceToken();

        final TechnicalMetricsCollection recorder = TechnicalMetricsRecorder.getTechnicalMetricsCollection("ADPTokenFetch");
        try {
            recorder.incrementCounter("Initiated", 1.0);

            final AdpInfo adpInfo = this.getAdpInfoProvider().getAdpInfo();

            // Writes only when the provider's token differs from the stored one; token and key go
            // into one editor so they are replaced together, and apply() saves asynchronously.
            if ((preDeviceToken != null) && !preDeviceToken.equals(adpInfo.adpToken)) {
                final SharedPreferences.Editor credentialPrefEdit = this.credentialPrefs.edit();
                credentialPrefEdit.putString("account_device_token", adpInfo.adpToken);
                credentialPrefEdit.putString("account_private_key", adpInfo.privateKeyString);
                credentialPrefEdit.apply();
                recorder.incrementCounter("Successful", 1.0);
                LOG.debug(TAG, "Successfully updated ADP token and Private Key from Map");
            } else {
                recorder.incrementCounter("Unchanged", 1.0);
            }
        } catch (final AuthenticationException e) {
            LOG.error(TAG, "Failed to updated ADP token and Private Key from Map", e);
            final Throwable cause = e.getCause();
            // An AuthenticationException without a cause is counted as "Exception_No Account"; one
            // caused by an IOException becomes "Exception_IOException".
            final String causeName = (cause == null) ? "No Account" : cause.getClass().getSimpleName();
            recorder.incrementCounter("Exception_" + causeName, 1.0);
        } catch (final Exception e) {
            LOG.error(TAG, "Failed to updated ADP token and Private Key from Map", e);
            recorder.incrementCounter("Exception_" + e.getClass().getSimpleName(), 1.0);
        }
    }

    public AdpInfo getADPToken() {

        // Update the ADP token but DO NOT WAIT for a response
        // Cache the result for future calls
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // Runs on the AsyncTask worker thread, so the caller never waits for the MAP
                // provider.
                updateADPInfoCache();
                return null;
            }
        }.execute();

        // Always return the current cached value
        return new AdpInfo(this.getDeviceToken(), this.getPrivateKeyString());
    }

    /**
     * Package-private and non-final, so a subclass in this package can supply another provider; a
     * new provider is built on every refresh.
     */
    AdpProvider getAdpInfoProvider() {
        return new AdpProviderMAPR5(this.context);
    }
}
