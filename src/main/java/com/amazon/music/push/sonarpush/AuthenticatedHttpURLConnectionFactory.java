package com.amazon.music.push.sonarpush;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

/**
 * Class used to create authenticated connections to the Sonar web service
 */
public class AuthenticatedHttpURLConnectionFactory implements HttpURLConnectionFactory {
    private static final String TAG = AuthenticatedHttpURLConnectionFactory.class.getSimpleName();
    private String mOAuthToken;

    public AuthenticatedHttpURLConnectionFactory(String oAuthToken) {
        mOAuthToken = oAuthToken;
    }

    /**
     * Creates a new instance of HttpURLConnection with a bearer authorization header set if a token is available.
     *
     * @param url   target endpoint for connection
     * @param proxy Proxy to be used
     * @return the newly created HttpURLConnection object
     * @throws NativeException if there was an error opening HttpURLConnection
     */
    @Override
    public HttpURLConnection create(URL url, Proxy proxy) throws NativeException {
        try {
            // A null proxy uses the default connection route; otherwise the connection goes
            // through the given proxy.
            HttpURLConnection connection = proxy == null ? (HttpURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection(proxy);
            // With a null or empty token the connection is returned without an Authorization
            // header rather than failing.
            if (!TextUtils.isEmpty(mOAuthToken)) {
                connection.setRequestProperty("Authorization",
                        String.format(
                                Locale.US,
                                "bearer %s",
                                mOAuthToken
                        ));
            }
            return connection;
        } catch (IOException e) {
            Log.e(TAG, "Caught IOException ", e);
            // IO failures are wrapped so callers only see the NativeException declared by the
            // factory interface.
            throw new NativeException(e);
        }
    }

}
