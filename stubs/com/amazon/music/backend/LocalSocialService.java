// Part of the stand-in for the music service backend (the product's own servers; see LocalMusicBackend): the social
// side. The catalog's customer profile pages ("profile/details/" for the customer's own, "profile/full/ID" for another's):
// the profile's header entity and one row of its public playlists, from the profiles and playlists a test added; and the
// activity feed service's feed item call (GET FEED_PATH?limit=&offset=&customerId=..., which LocalMusicBackend serves and
// points the system property activityfeed.endpoint at), answered with the customer's feed, newest first: a follow by
// each profile that a test made a follower, and each new release a test added.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalSocialService {
    static final String FEED_PATH = "/feed/item";
    private static final int ARTIST_NEW_RELEASE = 1;
    private static final int FRIEND_FOLLOW = 2;
    private static final int ARTIST = 1;
    private static final int CUSTOMER = 2;
    /** The service keeps no art: each image link names a blank page, so the app shows its placeholder. */
    private static final String NO_ART = "about:blank";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> profiles = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> playlists = new ConcurrentHashMap<>();
    private final List<ObjectNode> feed = new CopyOnWriteArrayList<>();

    void addProfile(final String profileId, final String publicName) {
        profiles.put(profileId, publicName);
    }

    void addPlaylist(final String profileId, final String playlistId, final String title) {
        playlists.computeIfAbsent(profileId, p -> new CopyOnWriteArrayList<>()).add(new String[] {playlistId, title});
    }

    /** The profile (one addProfile put there) follows the customer: a friend follow item heads the feed. */
    void addFollower(final String profileId) {
        item(FRIEND_FOLLOW, "follow-" + profileId, profileId, CUSTOMER).with("baseItem").with("entity").putObject("metadata").put("name", profiles.get(profileId)).put("profileId", profileId);
    }

    /** An artist's new album: an artist new release item heads the feed. */
    void addNewRelease(final String artistAsin, final String artistName, final String albumAsin, final String albumTitle) {
        final ObjectNode item = item(ARTIST_NEW_RELEASE, "release-" + albumAsin, artistAsin, ARTIST);
        item.with("baseItem").with("entity").putObject("metadata").put("name", artistName);
        item.with("baseItem").putObject("metadata").put("albumAsin", albumAsin).put("albumName", albumTitle);
    }

    /** Puts a new item of the type at the head of the feed and returns it, for the caller's metadata. */
    private ObjectNode item(final int type, final String baseItemId, final String canonicalId, final int entityType) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        final ObjectNode item = mapper.createObjectNode().put("id", "feed-" + (feed.size() + 1)).put("baseItemId", baseItemId)
                .put("createdAt", format.format(new Date())).put("feedItemType", type);
        item.putObject("baseItem").put("imageUrl", NO_ART).putObject("entity").put("canonicalId", canonicalId).put("type", entityType);
        feed.add(0, item);
        return item;
    }

    /** The feed item call: the items from the offset on, at most limit of them. */
    void feed(final HttpExchange exchange) throws IOException {
        final Map<String, String> query = new ConcurrentHashMap<>();
        for (final String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            final int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        final ObjectNode reply = mapper.createObjectNode();
        int status = 200;
        if (exchange.getRequestHeaders().getFirst("x-amz-access-token") == null || !query.containsKey("customerId")) {
            status = 401;
            reply.put("message", "No access token or customer");
        } else {
            final int offset = Math.min(feed.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
            final int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(feed.size())));
            final ArrayNode items = reply.putArray("feedItems");
            feed.subList(offset, Math.min(feed.size(), offset + limit)).forEach(items::add);
        }
        final byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A profile page ("profile/full/ID", or "profile/details/" for the customer's own): its entity is the public
     * profile of that id, the customer's own ("P" and the customer id, also for no id) or one a test added, with its
     * follower count and its public playlists as one row (none for the customer's own, whose playlists are the
     * library's); for an id nobody has, a page with no entity and no rows.
     */
    void profilePage(final ObjectNode reply, final String uri, final String customerId) {
        final String own = "P" + customerId;
        final String[] parts = uri.split("/");
        final String id = parts.length > 2 ? parts[2] : own;
        reply.put("__type", "com.amazon.musicensembleservice.brush#PageResponse").put("uri", uri).put("blockRef", "1|P|" + uri);
        if (!id.equals(own) && !profiles.containsKey(id)) {
            return;
        }
        final ObjectNode entity = reply.putObject("entity").put("__type", "com.amazon.musicensembleservice.brush#CustomerProfile")
                .put("blockRef", "3|E|" + id);
        final ObjectNode details = entity.putObject("profileDetails").put("profileId", id).put("profileStatus", "PUBLIC")
                .put("avatarLink", NO_ART);
        if (id.equals(own)) {
            details.put("customerId", customerId);
        } else {
            details.put("publicName", profiles.get(id));
            reply.put("title", profiles.get(id));
        }
        final List<String[]> shared = id.equals(own) ? List.of() : playlists.getOrDefault(id, List.of());
        final long followers = id.equals(own) ? feed.stream().filter(i -> i.path("feedItemType").asInt() == FRIEND_FOLLOW).count() : 0;
        entity.putObject("customerProfileStats").put("followerCount", followers).put("followingCount", 0)
                .put("publicPlaylistCount", shared.size());
        final ObjectNode content = reply.putObject("content");
        content.putNull("nextToken");
        final ArrayNode blocks = content.putArray("blocks");
        if (!shared.isEmpty()) {
            final ArrayNode entities = blocks.addObject().put("__type", "com.amazon.musicensembleservice.brush#Block")
                    .put("renderingType", "VISUAL_SHOVELER").put("title", "Public playlists").put("blockRef", "2|B|" + uri)
                    .put("uri", "profile/public-playlists/" + id).putObject("content").putArray("entities");
            for (final String[] playlist : shared) {
                entities.addObject().put("__type", "com.amazon.musicensembleservice.brush#UserPlaylist").put("playlistId", playlist[0])
                        .put("title", playlist[1]).put("primaryTitle", playlist[1]).put("profileId", id).put("isOwned", false)
                        .put("blockRef", "3|E|" + playlist[0]).putArray("images").addObject()
                        .put("__type", "com.amazon.musicensembleservice.brush#Image").put("type", "ORIGINAL_ART").put("url", NO_ART);
            }
        }
    }
}
