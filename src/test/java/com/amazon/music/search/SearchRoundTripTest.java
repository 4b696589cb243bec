package com.amazon.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.hermes.Hermes;
import com.amazon.hermes.RequestFacade;
import com.amazon.hermes.RequestInterceptor;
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
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J4: a search for a term sends the text-search request, with the term and device details, to the configured URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRoundTripTest {
    @Test
    public void searchSendsTheTermAndDeviceToTheTextSearchServer() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"results\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            try {
                Hermes.get();
            } catch (IllegalStateException notYet) {
                Hermes.ignite(RuntimeEnvironment.getApplication(), new ObjectMapper());
            }
            URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/search");
            Search search = new Search(new SearchServiceImpl(configuration(url)));
            EverythingSearchRequest request = new EverythingSearchRequest.Builder("beatles")
                    .withSearchContentTier(SearchContentTier.UNLIMITED).withTracks(true).withAlbums(true).build();
            assertTrue(search.search(new EverythingSearchRequest.Builder("").withSearchContentTier(SearchContentTier.UNLIMITED).withTracks(true).build()).getCatalogSectionOrder().isEmpty());
            Future<SearchResult> result = executor.submit(() -> search.search(request));
            for (int i = 0; i < 500 && !result.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(SectionType.SPELL_CORRECTION_SECTION, result.get(60, TimeUnit.SECONDS).getCatalogSectionOrder().get(0));
            String sent = body.get();
            assertTrue(sent, sent.contains("\"beatles\""));
            assertTrue(sent, sent.contains("\"DE\"") && sent.contains("dev-1") && sent.contains("de_DE"));
        } finally {
            executor.shutdownNow();
            server.stop(0);
        }
    }

    private static SearchService.Configuration configuration(URL url) {
        return new SearchService.Configuration() {
            public URL getTenzingTextSearchUrl() { return url; }
            public String getCustomerId() { return "cust-1"; }
            public String getMusicRequestIdentityContextToken() { return "token"; }
            public String getDeviceId() { return "dev-1"; }
            public String getDeviceType() { return "A1TYPE"; }
            public Locale getLanguageLocale() { return Locale.GERMANY; }
            public String getMusicTerritory() { return "DE"; }
            public RequestInterceptor getRequestInterceptor() {
                return new RequestInterceptor() {
                    public void intercept(RequestFacade request) { }
                    public void intercept(RequestFacade request, ObjectMapper mapper) { }
                };
            }
        };
    }
}
