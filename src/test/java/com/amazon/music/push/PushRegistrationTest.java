/*
 * Runs the app's start-up through StartDriver against LocalMusicBackend and inspects the install
 * records that the backend keeps in a map as the push service receives tokens. Registration
 * completes asynchronously, so awaitSecret polls that map while draining the main looper instead
 * of asserting right away.
 */
package com.amazon.music.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.music.backend.LocalMusicBackend;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * Push registration: the push service's first token is kept until the customer signs in, and the sign-in
 * registers the install with it at the push registration server; a later token updates that install.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void signInRegistersTheTokenAndANewTokenUpdatesIt() throws Exception {
        // the host installs the manifest's providers at process start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.amazon.mp3.firebaseinitprovider");
        // The driver and backend come first, and the token arrives before the launcher is followed
        // to sign-in, so the token has to be held until sign-in registers it.
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onNewToken("token-1");
        StartDriver.follow(LauncherActivity.class, 60_000);

        Map<String, ObjectNode> installs = backend.pushInstalls();
        awaitSecret(installs, "token-1");
        assertEquals(1, installs.size());
        ObjectNode install = installs.values().iterator().next();
        assertEquals("com.amazon.mp3", install.path("pushInformation").path("providerKey").asText());
        assertEquals("Music", install.path("applicationInformation").path("applicationIdentifier").asText());

        service.onNewToken("token-2");
        awaitSecret(installs, "token-2");
        // There is still exactly one install after the second token, so the update changed the
        // existing install's secret rather than adding a new record.
        assertEquals(1, installs.size());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each round so
     * posted work can run. If no install holds the token as its secret, the final assert fails and
     * prints the whole map.
     */
    private static void awaitSecret(Map<String, ObjectNode> installs, String token) throws InterruptedException {
        for (int i = 0; i < 200 && installs.values().stream()
                .noneMatch(install -> token.equals(install.path("pushInformation").path("secret").asText())); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("no install holds " + token + ": " + installs,
                installs.values().stream().anyMatch(install -> token.equals(install.path("pushInformation").path("secret").asText())));
    }
}
