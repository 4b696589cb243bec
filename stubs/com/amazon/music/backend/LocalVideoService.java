// Part of the music service backend stand-in (LocalMusicBackend): the video services a music video plays through. The
// music video delivery service's playback token call (the app's HttpVideoDeliveryService posts to the system property
// videodelivery.endpoint, which LocalMusicBackend.start() points here) hands each customer a token valid for an hour.
// The video content service's calls that the video player SDK makes (its request suite goes to the system property
// avod.endpoint, pointed here too): GetAppStartupConfig answers no customer or device settings, and
// GetPlaybackResources answers a video that addVideo put here (by its title id) with its media; other calls get 404.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class LocalVideoService {
    static final String TOKEN_PATH = "/NA/api/dmvds/videoDelivery/playbackToken/";
    static final String SDK_PATH = "/cdp/";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String[]> videos = new ConcurrentHashMap<>();

    void add(final String titleId, final String title, final int durationSeconds) {
        videos.put(titleId, new String[] {title, String.valueOf(durationSeconds)});
    }

    static boolean answers(final String path) {
        return path.equals(TOKEN_PATH) || path.startsWith(SDK_PATH);
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();

        final ObjectNode reply = mapper.createObjectNode();
        int status = 200;
        if (path.equals(TOKEN_PATH)) {
            reply.put("__type", "com.amazon.dmvideodeliveryservice#GetPlaybackTokenResponse")
                    .put("playbackToken", UUID.randomUUID().toString())
                    .put("expiration", System.currentTimeMillis() / 1000.0 + 3600);
        } else if (path.equals("/cdp/usage/v3/GetAppStartupConfig")) {
            reply.putObject("customerConfig");
            // an Android phone plays through the platform's decoders with MediaDrm (Widevine)
            reply.putObject("deviceConfig").putObject("additionalConfig").putArray("values").addObject()
                    .put("key", "MediaCodecMediaDrm").put("value", "true");
        } else {
            status = 404;
            reply.put("message", "Unknown call " + path);
        }
        final byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
