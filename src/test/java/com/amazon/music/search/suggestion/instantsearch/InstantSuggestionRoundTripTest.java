/*
 * Starts a loopback HTTP server and points the real instant-search service at it, so one test can
 * see the request body the client builds, the parsed reply, and how a server error is reported.
 * The handler stores each request body and answers with a fixed one-result JSON reply. Its status
 * comes from the shared status field, so the test switches the server to failure by setting that
 * field. Network calls run on a single worker thread via onWorker, while the test thread keeps
 * idling the main looper so any work posted there can run.
 */
package com.amazon.music.search.suggestion.instantsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.hermes.Hermes;
import com.amazon.hermes.RequestFacade;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.search.suggestion.SearchSuggestionException;
import com.amazon.tenzing.textsearch.v1_1.InstantTextResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Instant suggestions for a typed prefix go to the instant-search server and come back as terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstantSuggestionRoundTripTest {
    /**
     * These values are written by the server's handler thread and read by the test thread, hence
     * the atomic holders.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicInteger status = new AtomicInteger(200);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper until the future is done, then
     * waits up to 60 more seconds. An exception thrown inside the call surfaces from get as an
     * ExecutionException.
     */
    private <T> T onWorker(Callable<T> call) throws Exception {
        Future<T> result = executor.submit(call);
        for (int i = 0; i < 500 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void prefixGoesToTheServerAndTermsComeBackAndFailuresAreWrapped() throws Exception {
        // Port 0 asks the system for a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The __type field names the concrete result class, so the client can turn the item
            // into an InstantTextResult.
            byte[] reply = ("{\"queryId\":\"q1\",\"results\":[{\"__type\":\"com.amazon.tenzing.textsearch.v1_1#InstantTextResult\","
                    + "\"term\":\"beatles\",\"id\":\"t1\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the byte count of the UTF-8 reply, and the same body is sent even when
            // the status is 500.
            exchange.sendResponseHeaders(status.get(), reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            try {
                // get throws IllegalStateException until ignite has run, so the client is ignited
                // only once per process.
                Hermes.get();
            } catch (IllegalStateException notYet) {
                Hermes.ignite(RuntimeEnvironment.getApplication(), new ObjectMapper());
            }
            URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/suggest");
            InstantSearchSuggestion suggestion = new InstantSearchSuggestion(
                    new HttpInstantSearchSuggestionService(configuration(url)), 5);
            InstantSearchQueryRequest request = InstantSearchQueryRequest.builder().withQuery("beat").withContentTier("UNLIMITED").build();

            InstantSearchQueryResult result = onWorker(() -> suggestion.query(request));
            assertEquals("q1", result.getQueryId());
            assertEquals("beatles", ((InstantTextResult) result.getResults().get(0)).getTerm());
            String sent = body.get();
            // The body must carry the query, the territory from the configuration (not the locale)
            // and the device id.
            assertTrue(sent, sent.contains("\"beat\"") && sent.contains("\"DE\"") && sent.contains("dev-1") && sent.contains("5"));

            body.set(null);
            // A blank query returns null without any request. Clearing body first shows that
            // nothing reached the server, which is also why this call can run on the test thread.
            assertNull(suggestion.query(InstantSearchQueryRequest.builder().withQuery("  ").build()));
            assertNull(body.get());

            status.set(500);
            try {
                // With status 500 the same request fails, and the cause inside the
                // ExecutionException must be a SearchSuggestionException.
                onWorker(() -> suggestion.query(request));
                fail("a server error must surface");
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof SearchSuggestionException);
            }
        } finally {
            // Both calls run even when an assertion fails, so neither the worker nor the server
            // outlives the test.
            executor.shutdownNow();
            server.stop(0);
        }
    }

    /**
     * Fixed configuration values. Only the device id and territory are checked in the body, and
     * the interceptor leaves outgoing requests unchanged.
     */
    private static InstantSearchSuggestionServiceConfiguration configuration(URL url) {
        return new InstantSearchSuggestionServiceConfiguration() {
            public String getDeviceType() { return "A1TYPE"; }
            public String getDeviceId() { return "dev-1"; }
            public String getLocale() { return "de_DE"; }
            public String getMusicTerritory() { return "DE"; }
            public String getCustomerId() { return "cust-1"; }
            public String getSessionId() { return "sess-1"; }
            public URL getURL() { return url; }
            public RequestInterceptor getRequestInterceptor() {
                return new RequestInterceptor() {
                    public void intercept(RequestFacade request) { }
                    public void intercept(RequestFacade request, ObjectMapper mapper) { }
                };
            }
        };
    }
}
