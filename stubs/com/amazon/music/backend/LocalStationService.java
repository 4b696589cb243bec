// Part of the music service backend stand-in (LocalMusicBackend, the product's own servers): the play queue service's
// station calls (MusicPlayQueueServiceExternalNonVoiceEnabledClient createQueue and getNextTracks), served under PATH;
// start() points the app's station endpoint (system property station.endpoint) at it. A station seeded from catalog
// albums or tracks (the request's identifier, or each of its identifiers) plays the seed's tracks (for an album, those
// addAlbumTrack put on it), then the other tracks of the seed albums' genres, each once, a page at a time. The page
// token names the queue, its seeds (as the station's selection source) and the position of the next page. A seed the
// catalog does not hold gets the service's StationNotFoundException.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LocalStationService {
    static final String PATH = "/mpqs/nonvoiceenabled/";
    private static final String TARGET =
            "com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled.MusicPlayQueueServiceExternalNonVoiceEnabledClient.";
    private static final int PAGE = 5;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, List<String[]>> genres;
    private final Map<String, List<String[]>> albumTracks;

    LocalStationService(final Map<String, List<String[]>> genres, final Map<String, List<String[]>> albumTracks) {
        this.genres = genres;
        this.albumTracks = albumTracks;
    }

    boolean answers(final String target) {
        return target.startsWith(TARGET) && (target.endsWith(".createQueue") || target.endsWith(".getNextTracks"));
    }

    /** Fills the reply of a createQueue or getNextTracks call and gives its HTTP status. */
    int answer(final String operation, final JsonNode request, final ObjectNode reply) throws IOException {
        final String queueId;
        final List<String> seeds = new ArrayList<>();
        final int from;
        final int count;
        if (operation.equals("createQueue")) {
            queueId = UUID.randomUUID().toString();
            if (request.path("identifier").isTextual()) {
                seeds.add(request.path("identifier").asText());
            }
            request.path("identifiers").forEach(track -> seeds.add(track.path("identifier").asText()));
            from = 0;
            count = PAGE;
        } else {
            final JsonNode token = mapper.readTree(request.path("pageToken").asText());
            queueId = token.path("queueId").asText();
            seeds.addAll(Arrays.asList(mapper.readTree(token.path("additionalMetadata").asText()).path("SELECTION_SOURCE_ID").asText().split(",")));
            from = token.path("position").asInt();
            count = Math.max(1, request.path("numberOfTracks").asInt(PAGE));
        }
        final List<String[]> tracks = tracks(seeds);
        if (tracks.isEmpty()) {
            reply.put("__type", "com.amazon.musicplayqueueservice#StationNotFoundException").put("message", "No station for " + seeds);
            return 400;
        }
        final int to = Math.min(tracks.size(), from + count);
        final String next = to < tracks.size() ? mapper.createObjectNode().put("queueId", queueId).put("position", to)
                .put("additionalMetadata", mapper.createObjectNode().put("SELECTION_SOURCE_ID", String.join(",", seeds)).toString())
                .toString() : null;
        final ArrayNode list = reply.putArray("trackMetadataList");
        for (int position = from; position < to; position++) {
            final String[] track = tracks.get(position);
            final ObjectNode item = list.addObject().put("identifier", track[0]).put("identifierType", "ASIN")
                    .put("trackId", queueId + ":" + position).put("name", track[1]).put("artistName", track[2])
                    .put("durationInSeconds", Double.parseDouble(track[3]));
            item.putObject("album").put("asin", track[4]).put("name", track[5]);
            item.putObject("artUrlMap").put("LARGE", "");
        }
        if (operation.equals("createQueue")) {
            reply.putObject("queue").put("queueId", queueId).put("pageToken", next).putObject("queueMetadata")
                    .put("title", tracks.get(0)[5]).put("numberOfTracksRemainingBeforeReplenishing", 2);
        } else {
            reply.put("nextPageToken", next);
        }
        return 200;
    }

    /** The station's tracks (asin, title, artist, seconds, album asin and title): the seeds', then their genres' others. */
    private List<String[]> tracks(final List<String> seeds) {
        final Map<String, String[]> station = new LinkedHashMap<>();
        final Set<String> seedGenres = new LinkedHashSet<>();
        for (final String seed : seeds) {
            genres.forEach((genre, albums) -> albums.forEach(album -> albumTracks.getOrDefault(album[0], List.of()).forEach(track -> {
                if (album[0].equals(seed) || track[0].equals(seed)) {
                    station.putIfAbsent(track[0], new String[] {track[0], track[1], track[2], track[3], album[0], album[1]});
                    seedGenres.add(genre);
                }
            })));
        }
        for (final String genre : seedGenres) {
            genres.get(genre).forEach(album -> albumTracks.getOrDefault(album[0], List.of()).forEach(track ->
                    station.putIfAbsent(track[0], new String[] {track[0], track[1], track[2], track[3], album[0], album[1]})));
        }
        return new ArrayList<>(station.values());
    }
}
