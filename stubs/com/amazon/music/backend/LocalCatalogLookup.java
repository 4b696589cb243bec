// Part of the music service backend stand-in (LocalMusicBackend, the product's own servers): the catalog's lookup
// call (MusicEnsembleService.lookup), which answers each asked-for album ASIN that a test put into the catalog
// (LocalMusicBackend.addAlbum) with its ASIN, title, content tiers and track list (the tracks addAlbumTrack put on it,
// numbered in that order); ASINs the catalog does not hold are left out of the answer.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

final class LocalCatalogLookup {
    private LocalCatalogLookup() {
    }

    /** Fills the reply's albumList with the catalog's albums among the request's asins, in the asked order. */
    static void lookup(final ObjectNode reply, final JsonNode request, final Map<String, List<String[]>> genres,
            final Map<String, List<String[]>> albumTracks) {
        final ArrayNode albums = reply.putArray("albumList");
        for (final JsonNode asin : request.path("asins")) {
            genres.values().stream().flatMap(List::stream).filter(album -> album[0].equals(asin.asText())).findFirst()
                    .ifPresent(album -> {
                        final ArrayNode tracks = tiers(albums.addObject().put("asin", album[0]).put("title", album[1]), album)
                                .putArray("tracks");
                        int number = 0;
                        for (final String[] track : albumTracks.getOrDefault(album[0], List.of())) {
                            final ObjectNode item = tiers(tracks.addObject(), album).put("asin", track[0]).put("title", track[1])
                                    .put("trackNum", String.valueOf(++number)).put("discNum", 1).put("duration", Integer.parseInt(track[3]));
                            item.putObject("artist").put("name", track[2]);
                            item.putObject("album").put("asin", album[0]).put("title", album[1]);
                        }
                    });
        }
    }

    /** The album's content tiers (addAlbum's, as the Brush pages name them) as the lookup's flags. */
    private static ObjectNode tiers(final ObjectNode item, final String[] album) {
        final List<String> tiers = List.of(album).subList(2, album.length);
        return item.put("isPrime", tiers.contains("PRIME")).put("isMusicSubscription", tiers.contains("MUSIC_SUBSCRIPTION"));
    }
}
