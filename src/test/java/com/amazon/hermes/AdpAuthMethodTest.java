/*
 * Checks ADP request signing. AdpAuthMethod takes a token, a Base64 PKCS#8 private key, the
 * request URL and a body map, and yields headers with the token, the algorithm and a signature.
 * The test verifies that signature with the matching public key over a newline-joined corpus:
 * method, path with query, the signed timestamp, the JSON body and the token. Hermes must be
 * ignited before the method is built, which the @Before ensures.
 */
package com.amazon.hermes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

/** A service call signed with the device's ADP key carries the token, the algorithm and a signature of the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdpAuthMethodTest {
    @Before
    public void igniteHermes() {
        try {
            // get throws IllegalStateException while Hermes is not ignited, so it is ignited only
            // then and later tests in the same process reuse it.
            Hermes.get();
        } catch (IllegalStateException notIgnited) {
            // A no-cache queue with a plain HTTP stack; these tests send no requests through it.
            Hermes.ignite(new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())), new ObjectMapper());
        }
    }

    @Test
    public void signatureCoversMethodPathQueryTimestampBodyAndToken() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit RSA pair is made on each run, so the test depends on no stored key.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        URL url = new URL("https://music.example/api/page?lang=en");
        Map<String, String> headers =
                new AdpAuthMethod("token-1", privateKey, url, Collections.singletonMap("a", 1)).getHeaders();
        assertEquals("token-1", headers.get("x-adp-token"));
        assertEquals("SHA256withRSA:1.0", headers.get("x-adp-alg"));
        // The header holds the signature and the timestamp separated by a colon; the limit of 2
        // keeps everything after the first colon as the timestamp.
        String[] signature = headers.get("x-adp-signature").split(":", 2);
        // The request is expected to be signed as POST, and the body map is expected as compact
        // JSON.
        String corpus = "POST\n/api/page?lang=en\n" + signature[1] + "\n{\"a\":1}\ntoken-1";
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(corpus.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signature[0])));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unreadableKeyIsRefused() throws Exception {
        // Text that is not a Base64-encoded key is expected to be refused at construction.
        new AdpAuthMethod("token", "not a key", new URL("https://music.example/"), Collections.emptyMap());
    }
}
