/*
 * Signs each outgoing Hermes request with the ADP token and private key that MapAccount has
 * cached. The request body is serialized to JSON with an ObjectMapper and handed to RequestSigner
 * together with the URL. The headers RequestSigner returns are added to the request, along with
 * User-Agent and Android-App-Version headers.
 */
package com.amazon.mp3.account.credentials;

import android.content.Context;

import com.amazon.hermes.Hermes;
import com.amazon.hermes.RequestFacade;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.hermes.security.RequestSigner;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.net.UserAgent;
import com.amazon.music.authentication.AdpInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegacyAdpRequestInterceptorMAPR5 implements RequestInterceptor {

    private static final Logger LOG = LoggerFactory.getLogger(LegacyAdpRequestInterceptorMAPR5.class.getSimpleName());

    private final AccountCredentialStorage mStorage;
    private final MapAccount mMapAccount;
    private final ApplicationAttributes mApplicationAttributes;

    public LegacyAdpRequestInterceptorMAPR5(final Context context) {
        mStorage = AccountCredentialStorage.get(context);
        mMapAccount = new MapAccount(context);
        mApplicationAttributes = ApplicationAttributes.getInstance(context);
    }

    /**
     * A serialization failure is logged and gives an empty string, so the request is still signed
     * instead of failing here.
     */
    private static final String getSerializedBody(final Object body, final ObjectMapper objectMapper) {
        try {
            return objectMapper.writeValueAsString(body);
        } catch (IOException e) {
            LOG.error(e.getMessage());
            return "";
        }
    }

    @Override
    public void intercept(RequestFacade requestFacade) throws Exception {
        // Delegates using the ObjectMapper configured on the shared Hermes instance.
        intercept(requestFacade, Hermes.get().getObjectMapper());
    }

    @Override
    public void intercept(RequestFacade requestFacade, ObjectMapper objectMapper) throws Exception {
        // Returns the cached token and key and starts a background refresh. Empty strings are
        // passed on if nothing has been cached yet.
        AdpInfo adpInfo = mMapAccount.getADPToken();
        java.net.URL url = requestFacade.getUrl();

        // The signer is always given "POST" as the method, whatever the request's own method is.
        Map<String, String> headers = RequestSigner.signRequest(
                "POST",
                url,
                getSerializedBody(
                        requestFacade.getBody(),
                        objectMapper
                ),
                adpInfo.privateKeyString,
                adpInfo.adpToken
        );

        requestFacade.addHeaders(headers);
        requestFacade.addHeaders("User-Agent", UserAgent.getUserAgent());
        // The version header comes from ApplicationAttributes, looked up once in the constructor.
        requestFacade.addHeaders("Android-App-Version", mApplicationAttributes.getVersion());
    }
}
