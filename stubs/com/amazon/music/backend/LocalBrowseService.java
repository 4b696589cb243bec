// Part of the stand-in for the music service backend (the product's own servers; see LocalMusicBackend): what it
// answers for browsing and searching. The benefits the account service gives an unpaid customer of the home
// marketplace (the marketplace's offers are present, so the customer is in their marketplaces, but only the free
// tier is granted; no paid playback or content access), the catalog's Brush home page (one listing block per genre
// of the albums a test added, whose see-more, "See all", opens the genre's page), its find page (a link to each genre's page), and
// the text search service's search call (the added albums whose title holds the query, under the album result label
// asked for; every other label asked for gets no hits).
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LocalBrowseService {
    /** The offers of the home marketplace, each with whether an unpaid customer has it. */
    private static final String[][] UNPAID_BENEFITS = {
            {"PRIME_MUSIC_BROWSE", "false"}, {"PRIME_MUSIC_CONTENT_ACCESS", "false"},
            {"HAWKFIRE_BROWSE_AND_ADD", "false"}, {"HAWKFIRE_PLAYBACK_ACCESS", "false"},
            {"HAWKFIRE_KATANA_ACCESS", "false"}, {"NIGHTWING", "true"}};
    private static final String ALBUM_LABEL = "catalog_album";

    private LocalBrowseService() {
    }

    static void unpaidBenefits(final ObjectNode benefits) {
        for (final String[] benefit : UNPAID_BENEFITS) {
            benefits.put(benefit[0], benefit[1]);
        }
    }

    /** The home page: one listing block a genre, of the genre's albums. */
    static void homePage(final ObjectNode reply, final Map<String, List<String[]>> genres) {
        reply.put("__type", "com.amazon.musicensembleservice.brush#PageResponse").put("uri", "home")
                .put("blockRef", "1|P|home").put("title", "home");
        final ObjectNode content = reply.putObject("content");
        content.putNull("nextToken");
        final ArrayNode blocks = content.putArray("blocks");
        genres.forEach((genre, albums) -> {
            final ArrayNode entities = blocks.addObject().put("__type", "com.amazon.musicensembleservice.brush#Block")
                    .put("renderingType", "VISUAL_LISTING").put("title", genre).put("uri", "genre/" + genre).put("moreText", "See all").put("blockRef", "2|B|home/" + genre)
                    .putObject("content").putArray("entities");
            for (final String[] album : albums) {
                final ArrayNode tiers = entities.addObject().put("__type", "com.amazon.musicensembleservice.brush#Album")
                        .put("asin", album[0]).put("title", album[1]).put("primaryTitle", album[1])
                        .put("blockRef", "3|E|" + album[0]).putArray("contentTiers");
                for (int i = 2; i < album.length; i++) {
                    tiers.add(album[i]);
                }
            }
        });
    }

    /** The find page: one link block, a link to each genre's page; untitled, as its screen shows a search bar instead. */
    static void findPage(final ObjectNode reply, final Map<String, List<String[]>> genres) {
        reply.put("__type", "com.amazon.musicensembleservice.brush#PageResponse").put("uri", "find").put("blockRef", "1|P|find");
        final ObjectNode content = reply.putObject("content");
        content.putNull("nextToken");
        final ArrayNode links = content.putArray("blocks").addObject().put("__type", "com.amazon.musicensembleservice.brush#Block")
                .put("renderingType", "LINK_NAVIGATOR").put("blockRef", "2|B|find/genres").putObject("content").putArray("entities");
        for (final String genre : genres.keySet()) {
            links.addObject().put("__type", "com.amazon.musicensembleservice.brush#NavigationEntity").put("title", genre)
                    .put("target", "genre/" + genre).put("blockRef", "3|E|genre/" + genre);
        }
    }

    /** A text search: each result spec asked for gets a result; the album one holds the albums whose title holds the query. */
    static void search(final ObjectNode reply, final JsonNode request, final Map<String, List<String[]>> genres) {
        final String query = request.path("query").asText().trim().toLowerCase(Locale.ROOT);
        final ArrayNode results = reply.put("__type", "com.amazon.tenzing.textsearch.v1_1#SearchResponse").putArray("results");
        for (final JsonNode spec : request.path("resultSpecs")) {
            final String label = spec.path("label").asText();
            final ObjectNode result = results.addObject().put("label", label).put("hasFailure", false);
            final ArrayNode hits = result.putArray("hits");
            if (label.equals(ALBUM_LABEL) && !query.isEmpty()) {
                genres.values().forEach(albums -> albums.forEach(album -> {
                    if (album[1].toLowerCase(Locale.ROOT).contains(query)) {
                        hit(hits.addObject(), album);
                    }
                }));
            }
            result.put("totalHitCount", hits.size());
        }
    }

    private static void hit(final ObjectNode hit, final String[] album) {
        hit.put("blockRef", "3|E|" + album[0]);
        final ArrayNode tiers = hit.putObject("document").put("__type", "com.amazon.music.platform.model#CatalogAlbum")
                .put("asin", album[0]).put("title", album[1]).putArray("contentTier");
        for (int i = 2; i < album.length; i++) {
            // The search service names the subscription tier UNLIMITED where the Brush pages say MUSIC_SUBSCRIPTION.
            tiers.add(album[i].equals("MUSIC_SUBSCRIPTION") ? "UNLIMITED" : album[i]);
        }
    }
}
