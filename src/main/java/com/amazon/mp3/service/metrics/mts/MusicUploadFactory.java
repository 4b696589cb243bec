/*
 * Builds MTS event uploaders that send reports to the Cirrus V3 endpoint. Each uploader gets a
 * MusicUploadConfig that supplies the account and device identity, network and compression
 * support, the target URL, and an auth provider. For each request, the auth provider signs it with
 * the account's ADP token against the same URL that the config returns.
 */
package com.amazon.mp3.service.metrics.mts;

import android.content.Context;

import com.amazon.hermes.AdpAuthMethod;
import com.amazon.hermes.AuthMethod;
import com.amazon.hermes.NoOpAuthMethod;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.metrics.mts.MTSEventUploader;
import com.amazon.music.metrics.mts.MTSEventUploaderFactory;
import com.amazon.music.metrics.mts.android.MTSReportClientActionsV3Uploader;
import com.amazon.music.metrics.mts.android.MTSReportClientActionsV3Uploader.AuthProvider;
import com.amazon.music.metrics.mts.android.MTSReportClientActionsV3Uploader.MTSEventUploadConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class MusicUploadFactory implements MTSEventUploaderFactory {

    private static final String TAG = MusicUploadFactory.class.getSimpleName();

    private final Context context;

    public MusicUploadFactory(Context context) {
        this.context = context;
    }

    @Override
    public MTSEventUploader createUploader() {
        // A new uploader and config are created on every call, and nothing is shared between them
        // except the context.
        return new MTSReportClientActionsV3Uploader(new MusicUploadConfig(context));
    }

    public static final class MusicAuthProvider implements AuthProvider {
        private final Context context;

        MusicAuthProvider(Context context) {
            this.context = context;
        }

        /**
         * Malformed-URL errors are rethrown as unchecked exceptions, which stops the upload.
         * Missing-account errors, seen as IllegalArgumentException or NullPointerException, fall
         * back to a NoOpAuthMethod so the request is still built.
         */
        @Override
        public AuthMethod provideAuth(final Object request) {
            try {
                // A new MapAccount is created for each request, so the token is read at signing
                // time, not cached.
                MapAccount account = new MapAccount(context);
                AdpInfo token = account.getADPToken();
                // This is the same URL as getURL, which keeps the signed URL equal to the one the
                // request is sent to.
                URL url = getCirrusV3URL();
                return new AdpAuthMethod(token.adpToken, token.privateKeyString, url, request);
            } catch (final MalformedURLException e) {
                throw new RuntimeException("Unable to auth metrics request due to malformed url",
                        e);
            } catch (IllegalArgumentException | NullPointerException e) {
                Log.info(TAG, "Customer signed out. Metrics upload is about to fail.");
                // Customer signed out.  Metrics upload is about to fail.
                return new NoOpAuthMethod();
            }
        }
    }

    public static class MusicUploadConfig implements MTSEventUploadConfig {

        private final Context context;

        MusicUploadConfig(Context context) {
            this.context = context;
        }

        @Override
        public boolean doesCustomerHaveCloudPlayerAccount() {
            return AccountDetailStorage.get().getCloudPlayerAccountExist();
        }

        @Override
        public boolean doesNetworkSupportUpload() {
            return ConnectivityUtil.hasAnyInternetConnection();
        }

        @Override
        public AuthProvider getAuthProvider() {
            // Each call returns a new provider bound to this config's context.
            return new MusicAuthProvider(context);
        }

        @Override
        public String getDeviceId() {
            return AccountCredentialStorage.get().getDeviceId();
        }

        @Override
        public String getDeviceType() {
            return AccountCredentialStorage.get().getDeviceType();
        }

        @Override
        public String getMusicRequestIdentityContextToken() {
            return ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context);
        }

        @Override
        public URL getURL() {
            // The checked exception is wrapped because the interface method cannot throw it.
            try{
                return getCirrusV3URL();
            } catch (final MalformedURLException ex) {
                throw new RuntimeException("Unable to send metrics request due to malformed url",
                        ex);
            }
        }

        @Override
        public boolean isCompressedCoralRequestsSupported() {
            return AmazonApplication.getCapabilities().isCompressedCoralRequestsSupported();
        }
    }


    /**
     * Reads the CIRRUS_V3 environment value on each call and parses it. A malformed string
     * surfaces as MalformedURLException to the callers above.
     */
    private static URL getCirrusV3URL() throws MalformedURLException {
        final String config = Environment.CIRRUS_V3.get().toURL();
        return new URL(config);
    }
}
