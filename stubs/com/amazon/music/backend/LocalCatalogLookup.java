// Part of the music service backend stand-in (LocalMusicBackend, the product's own servers): the catalog's lookup
// call (MusicEnsembleService.lookup), which answers each asked-for album ASIN that a test put into the catalog
// (LocalMusicBackend.addAlbum) with its ASIN, title and track list (the catalog holds no tracks); ASINs the catalog
// does not hold are left out of the answer.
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
    static void lookup(final ObjectNode reply, final JsonNode request, final Map<String, List<String[]>> genres) {
        final ArrayNode albums = reply.putArray("albumList");
        for (final JsonNode asin : request.path("asins")) {
            genres.values().stream().flatMap(List::stream).filter(album -> album[0].equals(asin.asText())).findFirst()
                    .ifPresent(album -> albums.addObject().put("asin", album[0]).put("title", album[1]).putArray("tracks"));
        }
    }
}
