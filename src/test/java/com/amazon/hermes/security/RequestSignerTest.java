package com.amazon.hermes.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

public class RequestSignerTest {

    @Test
    public void signatureCoversMethodPathQueryTimestampBodyAndToken() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        URL url = new URL("https://music.example/api/page?lang=en");

        Map<String, String> headers = RequestSigner.signRequest("POST", url, "{\"a\":1}", privateKey, "token-1");

        assertEquals("token-1", headers.get("x-adp-token"));
        assertEquals("SHA256withRSA:1.0", headers.get("x-adp-alg"));
        String[] signature = headers.get("x-adp-signature").split(":", 2);
        String corpus = "POST\n/api/page?lang=en\n" + signature[1] + "\n{\"a\":1}\ntoken-1";
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(corpus.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signature[0])));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unreadableKeyIsRefused() throws Exception {
        RequestSigner.signRequest("POST", new URL("https://music.example/"), "", "not a key", "token");
    }
}
