// Part of the music service backend stand-in (LocalMusicBackend): the content service the playback engine fetches
// a track's media from. The playback engine is a stand-in that decodes nothing (PlayerInternals), so a track's
// media is its description, {"id": ..., "durationMs": ...}, answered to GET <base>/content/<id> for each track a
// test added; any other id gets 404.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LocalContentService {
    static final String PATH = "/content/";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Long> durations = new ConcurrentHashMap<>();

    void add(final String id, final long durationMs) {
        durations.put(id, durationMs);
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String id = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()),
                StandardCharsets.UTF_8);
        final Long duration = durations.get(id);
        final byte[] body = duration == null ? new byte[0]
                : mapper.writeValueAsBytes(mapper.createObjectNode().put("id", id).put("durationMs", duration));
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(duration == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
