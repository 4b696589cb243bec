/*
 * Starts one local HttpServer for the whole class on a free port. Its handler stores each request
 * body in lastRequest and answers 200 with whatever string the current test put in reply.
 * service() builds a LikesService aimed at that server's /graphql path with a fixed
 * IdentityProvider. Each test sets reply before calling getLikeStates, then checks the parsed
 * states, the query text sent, or the exception raised for an errors reply.
 */
package com.amazon.music.connect.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.music.connect.IdentityProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Likes (social, and the like button of playback) through the FireFly GraphQL service, served
 * here by a small local server that answers with a canned GraphQL reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikesServiceTest {

    private static HttpServer server;
    /**
     * Static and atomic because the handler runs on the server's dispatch thread, not the test
     * thread, and the values must be visible across the two.
     */
    private static final AtomicReference<String> lastRequest = new AtomicReference<>();
    private static final AtomicReference<String> reply = new AtomicReference<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which service() reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                lastRequest.set(body.toString(StandardCharsets.UTF_8.name()));
            }
            // The current test must set reply before its request goes out, since the handler reads
            // it on every exchange.
            byte[] out = reply.get().getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client knows where the
            // body ends.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static LikesService service() {
        IdentityProvider identity = new IdentityProvider() {
            @Override public String getCustomerId() { return "customer"; }
            @Override public String getDeviceId() { return "device"; }
            @Override public String getDeviceType() { return "type"; }
            @Override public String getMusicTerritory() { return "US"; }
            @Override public String getToken() { return "token"; }
        };
        // The endpoint includes the chosen port, so it can only be built after startServer has
        // run.
        return LikesService.Companion.getInstance(identity,
                "http://localhost:" + server.getAddress().getPort() + "/graphql", "key");
    }

    @Test
    public void likeStatesFollowTheEdgesAndUnknownValuesAreNeutral() {
        reply.set("{\"data\":{\"user\":{\"tracks\":{\"edgeCount\":3,\"edges\":["
                + "{\"likeState\":\"LIKE\"},{\"likeState\":\"DISLIKE\"},{\"likeState\":\"like\"}]}}}}");

        // Two ids are sent but the reply holds three edges, and three states come back, so the
        // result follows the reply's edges rather than the request's length. The second id holds a
        // double quote to exercise escaping.
        List<LikesService.LikeState> states = service().getLikeStates(Arrays.asList("B01", "a\"b"));

        // The lower-case value does not match LIKE and becomes NEUTRAL, so matching is
        // case-sensitive and any unknown value is neutral.
        assertEquals(Arrays.asList(LikesService.LikeState.LIKE, LikesService.LikeState.DISLIKE,
                LikesService.LikeState.NEUTRAL), states);
        // The ids are quoted and escaped inside the GraphQL query.
        assertTrue(lastRequest.get(), lastRequest.get().contains("trackIds:[\\\"B01\\\", \\\"a\\\\\\\"b\\\"]"));
    }

    @Test
    public void graphQlErrorsAreThrown() {
        // A reply with an errors array and no data must make getLikeStates throw, with the
        // server's message inside the exception message.
        reply.set("{\"errors\":[{\"message\":\"denied\"}]}");
        try {
            service().getLikeStates(Arrays.asList("B01"));
            fail("errors must throw");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("denied"));
        }
    }
}
