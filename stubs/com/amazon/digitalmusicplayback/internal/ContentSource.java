// Part of the stand-in for the native playback engine dmengine (see PlayerInternals): where the engine gets a
// track's media. Without decoding there is nothing to play but a track's length, so a track's media here is a small
// JSON description ({"id": ..., "durationMs": ...}) that the content service serves under the track's id at the URL
// in the system property dmengine.content.endpoint (LocalMusicBackend points it at itself). It is fetched through
// the HttpClientFactory the app hands the engine; a downloaded copy is the same description in a file.
package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.HttpClient;
import com.amazon.digitalmusicplayback.HttpClientFactory;
import com.amazon.digitalmusicplayback.HttpMethod;
import com.amazon.digitalmusicplayback.HttpRequest;
import com.amazon.digitalmusicplayback.HttpResponseHandlerWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ContentSource {
    static final String ENDPOINT_PROPERTY = "dmengine.content.endpoint";
    private static final int TIMEOUT_MS = 10_000;

    private final HttpClientFactory httpClientFactory;

    ContentSource(HttpClientFactory httpClientFactory) {
        this.httpClientFactory = httpClientFactory;
    }

    /** The id part of an engine URI ("asin://B0001" gives "B0001"). */
    static String idOf(String uri) {
        int scheme = uri.indexOf("://");
        return scheme < 0 ? uri : uri.substring(scheme + 3);
    }

    /**
     * The media of a URI: a file:// URI's file, else the content service's media for its id. Null when there is
     * none (404); an IOException when the service can't be reached or fails.
     */
    byte[] media(String uri) throws IOException {
        if (uri.startsWith("file:")) {
            File file = new File(java.net.URI.create(uri).getPath());
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null) {
            throw new IOException("no content service: " + ENDPOINT_PROPERTY + " is not set");
        }
        HttpClient client = httpClientFactory.createClient();
        client.setTimeout(TIMEOUT_MS);
        Response response = new Response();
        client.sendRequest(new HttpRequest(UUID.randomUUID().toString(),
                endpoint + URLEncoder.encode(idOf(uri), "UTF-8"), HttpMethod.GET,
                new HashMap<String, ArrayList<String>>(), new byte[0]), response);
        try {
            if (!response.done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                client.cancel(uri);
                throw new IOException("no answer from the content service for " + uri);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted fetching " + uri);
        }
        if (response.status == 404) {
            return null;
        }
        if (response.error != null || response.status != 200) {
            throw new IOException("fetching " + uri + " failed: "
                    + (response.error != null ? response.error : response.status));
        }
        return response.body.toByteArray();
    }

    /** The length of a media description in ms, or -1 when the bytes are no media this engine can play. */
    static long durationOf(byte[] media) {
        try {
            long duration = new JSONObject(new String(media, StandardCharsets.UTF_8)).optLong("durationMs", -1);
            return duration > 0 ? duration : -1;
        } catch (JSONException e) {
            return -1;
        }
    }

    private static final class Response extends HttpResponseHandlerWrapper {
        final CountDownLatch done = new CountDownLatch(1);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        volatile int status;
        volatile String error;

        @Override
        public void onStartBody() {
        }

        @Override
        public void onBodyData(byte[] data, int size) {
            body.write(data, 0, size);
        }

        @Override
        public void onComplete() {
            done.countDown();
        }

        @Override
        public void onError(String code) {
            error = code;
            done.countDown();
        }

        @Override
        public int getDesiredOnBodyDataBufferSize() {
            return 4096;
        }

        @Override
        public void onResponseStatus(int status) {
            this.status = status;
        }

        @Override
        public void onResponseHeaders(HashMap<String, ArrayList<String>> headers) {
        }
    }
}
