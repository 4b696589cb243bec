package com.amazon.hermes.security;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Signs a service request with the device's ADP credentials. The signed corpus is the method, the
 * path with its query, a timestamp, the body and the ADP token, joined by newlines; it is signed
 * with the device's RSA private key (SHA256withRSA) and sent in the x-adp-* headers.
 */
public final class RequestSigner {
    static final String HEADER_TOKEN = "x-adp-token";
    static final String HEADER_ALGORITHM = "x-adp-alg";
    static final String HEADER_SIGNATURE = "x-adp-signature";
    private static final String ALGORITHM = "SHA256withRSA";

    private RequestSigner() {
    }

    /**
     * @param privateKey the device's PKCS#8 RSA key, base64 (PEM armour allowed)
     * @return the headers to add to the request
     * @throws IllegalArgumentException when the key cannot be read or used
     */
    public static Map<String, String> signRequest(final String method, final URL url, final String body,
            final String privateKey, final String adpToken) {
        // One timestamp serves both the corpus and the signature header, so the two always agree.
        final String timestamp = timestamp(new Date());
        final String corpus = corpus(method, url, body, timestamp, adpToken);
        try {
            final Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(parseKey(privateKey));
            signature.update(corpus.getBytes(StandardCharsets.UTF_8));
            final String signed = Base64.getEncoder().encodeToString(signature.sign());
            final Map<String, String> headers = new HashMap<>();
            headers.put(HEADER_TOKEN, adpToken);
            headers.put(HEADER_ALGORITHM, ALGORITHM + ":1.0");
            // The value is the base64 signature, a colon, then the timestamp.
            headers.put(HEADER_SIGNATURE, signed + ":" + timestamp);
            return headers;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot sign the request with the given private key", e);
        }
    }

    static String corpus(final String method, final URL url, final String body, final String timestamp,
            final String adpToken) {
        final StringBuilder corpus = new StringBuilder();
        corpus.append(method).append('\n').append(url.getPath());
        if (url.getQuery() != null) {
            corpus.append('?').append(url.getQuery());
        }
        // A null body is signed the same as an empty one.
        corpus.append('\n').append(timestamp).append('\n').append(body == null ? "" : body).append('\n')
                .append(adpToken);
        return corpus.toString();
    }

    static String timestamp(final Date now) {
        // Made per call because SimpleDateFormat is not thread-safe; Locale.US keeps ASCII digits,
        // and the time is UTC to the second.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(now);
    }

    private static PrivateKey parseKey(final String key) throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("no private key");
        }
        // Strips PEM armour lines and all whitespace first, since the basic Base64 decoder rejects
        // line breaks.
        final String base64 = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        final byte[] der;
        try {
            der = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("private key is not base64", e);
        }
        // Only PKCS#8 is read; any other encoding fails here and surfaces from signRequest as
        // IllegalArgumentException.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
