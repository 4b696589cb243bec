/*
 * Builds signed request headers once, at construction. The request object is serialized to JSON
 * with the shared Hermes object mapper, RequestSigner signs a POST of that body to the URL with
 * the private key and token, and getHeaders returns the resulting map. The token must be non-empty
 * and the other arguments non-null.
 */
package com.amazon.hermes;

import com.amazon.hermes.security.RequestSigner;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * ADP Implementation of AuthMethod
 */

@Deprecated
public class AdpAuthMethod implements AuthMethod {
    private static final String POST = "POST";
    private Map<String, String> headers = new HashMap<String, String>();

    public AdpAuthMethod(String adpToken, String privateKey, URL url, Object object) {
        Validate.notEmpty(adpToken, "adpToken can't be null");
        Validate.notNull(privateKey, "privateKey can't be null");
        Validate.notNull(url, "url can't be null");
        Validate.notNull(object, "request can't be null");

        String body = getSerializedBody(object);

        headers = RequestSigner.signRequest(POST, url, body, privateKey, adpToken);
    }

    /**
     * On an IOException the stack trace is printed and an empty string is signed as the body.
     */
    private static final String getSerializedBody(Object object) {
        try {
            return Hermes.get().getObjectMapper().writeValueAsString(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
