// Part of the music service backend stand-in (LocalMusicBackend): the video services a music video plays through. The
// music video delivery service's playback token call (the app's HttpVideoDeliveryService posts to the system property
// videodelivery.endpoint, which LocalMusicBackend.start() points here) hands each customer a token valid for an hour.
// The video content service's calls that the video player SDK makes (its request suite goes to the system property
// avod.endpoint, pointed here too): GetAppStartupConfig answers no customer settings and the device configuration of an
// Android phone (the platform's decoders with MediaDrm, the MediaCodecMediaDrm renderer scheme), and
// GetPlaybackResources answers a video that addVideo put here (by its title id) with its rendition, the customer's
// entitlement and its one url set, the DASH manifest URL given; other calls (and unknown titles) get 404. The catalog's
// lookup (MusicEnsembleService.lookup) asked for videos ("includeVideo") answers the music videos addCatalogVideo put in
// as video tracks whose asset quality names their title id.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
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
    private final Map<String, String> videos = new ConcurrentHashMap<>();
    private final Map<String, String[]> catalog = new ConcurrentHashMap<>();

    void add(final String titleId, final String manifestUrl) {
        videos.put(titleId, manifestUrl);
    }

    void addToCatalog(final String asin, final String title, final String artist, final int seconds, final String titleId) {
        catalog.put(asin, new String[] {title, artist, String.valueOf(seconds), titleId});
    }

    /** Adds the catalog's music videos among the lookup's asins to its reply's trackList, when the lookup asks for videos. */
    void lookup(final ObjectNode reply, final JsonNode request) {
        if (!request.path("features").toString().contains("\"includeVideo\"")) {
            return;
        }
        for (final JsonNode asin : request.path("asins")) {
            final String[] video = catalog.get(asin.asText());
            if (video != null) {
                final ObjectNode track = reply.withArray("trackList").addObject().put("asin", asin.asText())
                        .put("requestedAsin", asin.asText()).put("title", video[0]).put("assetType", "VIDEO").put("duration", Integer.parseInt(video[2]))
                        .put("isMusicSubscription", true);
                track.put("albumArtistName", video[1]).putObject("artist").put("name", video[1]);
                // each video is its own release
                track.putObject("album").put("asin", asin.asText()).put("title", video[0]);
                track.putArray("assetQualities").addObject().put("pid", video[3]).put("quality", "DEFAULT");
            }
        }
    }

    static boolean answers(final String path) {
        return path.equals(TOKEN_PATH) || path.startsWith(SDK_PATH);
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String query = String.valueOf(exchange.getRequestURI().getQuery());
        final int at = query.indexOf("titleId=");
        final String titleId = at < 0 ? "" : query.substring(at + 8).split("&")[0];
        final String manifest = videos.get(titleId);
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
        } else if (path.equals("/cdp/catalog/GetPlaybackResources") && manifest != null) {
            // the title's rendition, the customer's entitlement to it and its one url set (its DASH manifest)
            reply.putObject("returnedTitleRendition").put("asin", titleId).put("titleId", titleId).put("pid", titleId)
                    .putObject("selectedEntitlement").put("entitlementType", "THIRD_PARTY_SUBSCRIPTION");
            final ObjectNode urls = reply.putObject("playbackUrls").put("defaultUrlSetId", "1");
            urls.putObject("urlSets").putObject("1").put("urlSetId", "1").putObject("urls").putObject("manifest")
                    .put("url", manifest).put("cdn", "local").put("streamingTechnology", "DASH").put("drm", "CENC");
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
