// Stand-in for the music service backend (the product's own servers), which can't be had here: a small HTTP server
// on this machine's loopback address that answers the Coral JSON calls the start makes (the account service's
// customer home, account, device and capability calls; client action reports are taken and dropped; the preferences a
// customer stored; the content languages a test adds) and the catalog's
// Brush page call (the albums a test adds under a genre, as a genre page; the home and find pages and the text search over
// them are LocalBrowseService's; customers' profile pages are LocalSocialService's). Each device token (x-adp-token) is one customer of the home marketplace below,
// with an unpaid customer's benefits (LocalBrowseService) unless a test's own grantBenefits call pays. start() points
// the app's shared endpoint configuration (com.amazon.music.endpoint.Configuration) at it. The library sync and the
// playlist calls are LocalLibraryService's (the Cirrus endpoint points at its TLS server); start() also points the playback
// engine's content service (system property dmengine.content.endpoint) at its tracks' media (LocalContentService), and
// the push registration (system property sonarpush.endpoint) at LocalPushService, the FireFly GraphQL endpoint (system
// property firefly.endpoint) at its live events (LocalLiveEventService) and the explore endpoint (system property explore.endpoint) at its live streams, video queues and live event pages (LocalExploreService),
// and the video delivery and video content services (system properties videodelivery.endpoint, avod.endpoint) at LocalVideoService.
// The activity feed (system property activityfeed.endpoint) is LocalSocialService's too.
// The station endpoint (system property station.endpoint) points at the play queue service's station calls (LocalStationService).
// The casting endpoint (system property casting.endpoint) points at the play queue service's casting calls and the
// Cognito identity service (LocalCastingService; an AWS regions file, system property
// com.amazonaws.regions.RegionUtils.fileOverride, names the TLS server as Cognito's host); its connection info names the
// IoT host's stand-in (LocalThingShadowService).
package com.amazon.music.backend;

import com.amazon.music.endpoint.Configuration;
import com.amazon.music.endpoint.EndpointType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalMusicBackend {
    private static final String MARKETPLACE = "ATVPDKIKX0DER";
    private static final String TERRITORY = "US";
    private static final String ROBIN = "RETRIEVE_ROBIN_CONTENT";
    private static final int MAX_DEVICES = 10;
    private static final String PROFILE = "profile/";

    private final HttpServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> customers = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> preferences = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> genres = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> albumTracks = new ConcurrentHashMap<>();
    private final LocalLibraryService library = new LocalLibraryService();
    private String base;
    private final List<String[]> contentLanguages = new CopyOnWriteArrayList<>();
    private final LocalContentService content = new LocalContentService();
    private final LocalPushService push = new LocalPushService();
    private final LocalPodcastService podcasts = new LocalPodcastService();
    private final Map<String, String> grantedBenefits = new ConcurrentHashMap<>();
    private final LocalLiveEventService liveEvents = new LocalLiveEventService();
    private final LocalExploreService explore = new LocalExploreService();
    private final LocalSocialService social = new LocalSocialService();
    private final LocalStationService stations = new LocalStationService(genres, albumTracks);
    private final LocalVideoService videos = new LocalVideoService();
    private final LocalThingShadowService things;
    private final LocalCastingService casting;

    private LocalMusicBackend(final HttpServer server, final LocalThingShadowService things) {
        this.server = server;
        this.things = things;
        this.casting = new LocalCastingService(things, library);
    }

    public static LocalMusicBackend start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final LocalMusicBackend backend = new LocalMusicBackend(server, new LocalThingShadowService());
        server.createContext("/", backend::handle);
        server.createContext("/library/snapshot", backend.library::snapshot);
        server.createContext(LocalPushService.PATH, backend.push::handle);
        server.createContext(LocalSocialService.FEED_PATH, backend.social::feed);
        server.start();
        final String base = backend.base = "http://localhost:" + server.getAddress().getPort();
        final String tls = backend.library.serveTls(backend::handle);
        System.setProperty("dmengine.content.endpoint", base + LocalContentService.PATH);
        System.setProperty("sonarpush.endpoint", base + LocalPushService.PATH);
        System.setProperty("podcast.endpoint", base);
        System.setProperty("firefly.endpoint", base + LocalLiveEventService.PATH);
        System.setProperty("explore.endpoint", base + "/api");
        System.setProperty("activityfeed.endpoint", base + LocalSocialService.FEED_PATH);
        System.setProperty("station.endpoint", base + LocalStationService.PATH);
        System.setProperty("videodelivery.endpoint", base);
        System.setProperty("avod.endpoint", base);
        System.setProperty("casting.endpoint", base + LocalCastingService.PATH);
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions(tls));
        for (final Map<EndpointType, String> endpoints : Configuration.get().values()) {
            endpoints.replaceAll((type, url) -> url.replaceFirst("^https://music\\.amazon\\.com(:443)?", type == EndpointType.CIRRUS ? tls : base));
        }
        return backend;
    }

    /** Puts an album (asin, title, content tiers) into the catalog under a genre id; the genre's page ("genre/ID") lists it. */
    public void addAlbum(final String genreId, final String asin, final String title, final String... tiers) {
        final String[] album = new String[tiers.length + 2];
        album[0] = asin;
        album[1] = title;
        System.arraycopy(tiers, 0, album, 2, tiers.length);
        genres.computeIfAbsent(genreId, g -> new CopyOnWriteArrayList<>()).add(album);
    }

    /** Puts another customer's public profile (its id and public name) into the service; "profile/full/ID" is its page. */
    public void addProfile(final String profileId, final String publicName) {
        social.addProfile(profileId, publicName);
    }

    /** Puts a public playlist (id, title) on a profile that addProfile put in; its page's playlists row lists it. */
    public void addProfilePlaylist(final String profileId, final String playlistId, final String title) {
        social.addPlaylist(profileId, playlistId, title);
    }

    /** Makes a profile that addProfile put in a follower of the customer: a follow item heads the activity feed (LocalSocialService). */
    public void addFollower(final String profileId) {
        social.addFollower(profileId);
    }

    /** Puts an artist's new album at the head of the customer's activity feed (LocalSocialService). */
    public void addNewRelease(final String artistAsin, final String artistName, final String albumAsin, final String albumTitle) {
        social.addNewRelease(artistAsin, artistName, albumAsin, albumTitle);
    }

    /** Puts a track (asin, title, artist, length in seconds) on a catalog album that addAlbum put in, after its other tracks. */
    public void addAlbumTrack(final String albumAsin, final String asin, final String title, final String artist, final int seconds) {
        albumTracks.computeIfAbsent(albumAsin, a -> new CopyOnWriteArrayList<>()).add(new String[] {asin, title, artist, String.valueOf(seconds)});
    }

    /** Puts a track (asin, title, artist, album asin and title, number on the album) into the customer's cloud library. */
    public void addLibraryTrack(final String asin, final String title, final String artist, final String albumAsin,
            final String album, final int trackNum) {
        library.addTrack(asin, title, artist, albumAsin, album, trackNum, MARKETPLACE);
    }

    /** Puts a content language (code, display name, native script) into the home marketplace's list, ranked in the order added. */
    public void addContentLanguage(final String code, final String displayName, final String nativeScript) {
        contentLanguages.add(new String[] {code, displayName, nativeScript});
    }

    /** Puts a track's media (LocalContentService) under its id (an ASIN or a cloud object id), lasting durationMs. */
    public void addTrack(final String id, final long durationMs) {
        content.add(id, durationMs);
    }

    /** The push registrations the app made (LocalPushService), by install id. */
    public Map<String, ObjectNode> pushInstalls() {
        return push.installs();
    }

    /** Puts a podcast show the customer follows (LocalPodcastService). */
    public void addPodcast(final String id, final String title, final String publisher) {
        podcasts.addShow(id, title, publisher, true);
    }

    /** Puts a podcast show into the podcast service's catalog, not followed (LocalPodcastService). */
    public void addCatalogPodcast(final String id, final String title, final String publisher) {
        podcasts.addShow(id, title, publisher, false);
    }

    /** The shows the podcast service holds as followed, as the app's follow reports left them (LocalPodcastService). */
    public List<String> followedPodcasts() {
        return podcasts.followedShows();
    }

    /** Puts an episode under a podcast show (LocalPodcastService). */
    public void addPodcastEpisode(final String podcastId, final String id, final String title, final long durationMs) {
        podcasts.addEpisode(podcastId, id, title, durationMs);
    }

    /** A test's own call only: the account service answers these benefits as granted (paid), the free tier as not. */
    public void grantBenefits(final String... benefits) {
        for (final String benefit : benefits) {
            grantedBenefits.put(benefit, "true");
        }
        grantedBenefits.put("NIGHTWING", "false");
    }

    /** Puts a live event (id, name, status such as UPCOMING or LIVE, ISO start and end dates) into the FireFly and explore services. */
    public void addLiveEvent(final String id, final String name, final String status, final String startDate, final String endDate) {
        liveEvents.add(id, name, status, startDate, endDate);
        explore.addEvent(id, name, startDate, endDate);
    }

    /** Puts a live stream (its title, and the URL of its video and chat page) into the explore service under its id. */
    public void addLiveStream(final String id, final String title, final String url) {
        explore.addStream(id, title, url);
    }

    /** Adds a video (asin, title, artist, media URI, length) to the end of the explore service's video story queue queueId. */
    public void addQueuedVideo(final String queueId, final String asin, final String title, final String artist,
            final String uri, final int durationSeconds) {
        explore.addVideo(queueId, asin, title, artist, uri, durationSeconds);
    }

    /** Puts a music video (its title id and the URL of its DASH manifest) into the video content service (LocalVideoService). */
    public void addVideo(final String titleId, final String manifestUrl) {
        videos.add(titleId, manifestUrl);
    }

    /** Puts a music video (asin, title, artist, length in seconds) into the catalog, playing the title id addVideo put in. */
    public void addCatalogVideo(final String asin, final String title, final String artist, final int seconds, final String titleId) {
        videos.addToCatalog(asin, title, artist, seconds, titleId);
    }

    /** Puts a cast-capable device of the customer (its target id and name) into the casting service (LocalCastingService). */
    public void addCastingDevice(final String targetId, final String name) {
        casting.addDevice(targetId, name);
    }

    /** The queues the casting service sent to a device to play (createQueue and transferQueue requests), oldest first. */
    public List<JsonNode> castingPlays(final String targetId) {
        return casting.plays(targetId);
    }

    /** The shadow document of an IoT thing (LocalThingShadowService), or null while it has none. */
    public ObjectNode thingShadow(final String thing) {
        return things.shadow(thing);
    }

    public void stop() {
        library.stop();
        try {
            things.stop();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().contains(LocalPodcastService.PATH)) {
            podcasts.handle(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith(LocalContentService.PATH)) {
            content.handle(exchange);
            return;
        } else if (exchange.getRequestURI().getPath().equals(LocalLiveEventService.PATH)) {
            liveEvents.handle(exchange);
            return;
        } else if (exchange.getRequestURI().getPath().startsWith(LocalExploreService.PATH)) {
            explore.handle(exchange);
            return;
        } else if (LocalVideoService.answers(exchange.getRequestURI().getPath())) {
            videos.handle(exchange);
            return;
        }
        final String target = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-target"));
        final JsonNode request = mapper.readTree(exchange.getRequestBody());
        final String token = exchange.getRequestHeaders().getFirst("x-adp-token");
        final String customerId = token == null ? null
                : customers.computeIfAbsent(token, t -> "A" + Long.toString(Math.abs((long) t.hashCode()), 36).toUpperCase());
        final ObjectNode reply = mapper.createObjectNode();
        int status = 200;
        final String operation = target.substring(target.lastIndexOf('.') + 1);
        if (target.startsWith("com.amazon.stratus.") && customerId == null) {
            status = 401;
            reply.put("message", "No device token");
        } else if (operation.equals("retrieveCustomerHome")) {
            reply.put("accountExists", true).put("accountStatus", "ACTIVE").put("customerId", customerId)
                    .put("marketplaceId", MARKETPLACE).put("musicTerritory", TERRITORY);
        } else if (operation.equals("isAccountValid")) {
            final ObjectNode account = reply.put("accountValid", true).put("shouldInvokeWebview", false)
                    .putObject("customerAccount");
            account.putObject("accountVerified").put("verified", true);
            account.putObject("accountInfo").put("accountStatus", "ACTIVE").put("customerId", customerId)
                    .put("marketplaceId", MARKETPLACE).put("musicTerritory", TERRITORY);
            LocalBrowseService.unpaidBenefits(account.putObject("customerBenefits"));
            grantedBenefits.forEach(((ObjectNode) account.get("customerBenefits"))::put);
        } else if (operation.equals("retrieveDevice")) {
            device(reply.putObject("device"), request.path("targetDeviceId").asText(request.path("deviceId").asText()),
                    request.path("deviceType").asText(), customerId);
        } else if (operation.equals("listDevicesByCustomerId")) {
            device(reply.putArray("devices").addObject(), request.path("deviceId").asText(),
                    request.path("deviceType").asText(), customerId);
            // The counts are fixed: one device is listed and nine remain, however many devices the
            // app registers, where the real service counts the customer's devices.
            reply.put("remainingDevices", MAX_DEVICES - 1).putObject("remainingDevicesForCapabilities").put(ROBIN, MAX_DEVICES - 1);
        } else if (operation.equals("retrieveCapability")) {
            reply.putArray("capabilities").addObject().put("__type", "com.amazon.stratus#RetrieveRobinContentCapability")
                    .put("capability", ROBIN).put("maxGrantsPerCustomer", MAX_DEVICES);
        } else if (operation.equals("retrievePreferences")) {
            final ObjectNode stored = preferences.computeIfAbsent(customerId, c -> mapper.createObjectNode());
            final String namespace = request.path("namespace").asText();
            final ObjectNode byNamespace = reply.putObject("preferencesByNamespace");
            stored.fields().forEachRemaining(e -> {
                if (namespace.equals("all") || namespace.equals(e.getKey())) {
                    byNamespace.set(e.getKey(), e.getValue());
                }
            });
            if (!namespace.equals("all")) {
                final ObjectNode values = reply.putObject("preferences");
                stored.path(namespace).fields().forEachRemaining(e -> {
                    if (!request.path("keys").isArray() || request.path("keys").toString().contains("\"" + e.getKey() + "\"")) {
                        values.set(e.getKey(), e.getValue());
                    }
                });
            }
        } else if (operation.equals("updatePreferences")) {
            final ObjectNode stored = preferences.computeIfAbsent(customerId, c -> mapper.createObjectNode());
            final ObjectNode namespace = stored.with(request.path("namespace").asText());
            namespace.setAll((ObjectNode) request.path("preferences"));
            reply.set("preferences", namespace);
        } else if (operation.equals("getAvailableContentLanguages")) {
            final ObjectNode map = reply.putObject("contentLanguageMap");
            for (int rank = 0; rank < contentLanguages.size(); rank++) {
                final String[] language = contentLanguages.get(rank);
                map.putObject(language[0]).put("displayName", language[1]).put("nativeScript", language[2]).put("rank", String.valueOf(rank + 1));
            }
        } else if (target.equals("com.amazon.musicensembleservice.MusicEnsembleService.page") && request.path("uri").asText().equals("home")) {
            LocalBrowseService.homePage(reply, genres);
        } else if (target.equals("com.amazon.musicensembleservice.MusicEnsembleService.page") && request.path("uri").asText().startsWith(PROFILE)) {
            social.profilePage(reply, request.path("uri").asText(), customerId);
        } else if (target.equals("com.amazon.musicensembleservice.MusicEnsembleService.page") && request.path("uri").asText().equals("find")) {
            LocalBrowseService.findPage(reply, genres);
        } else if (target.equals("com.amazon.musicensembleservice.MusicEnsembleService.page")) {
            page(reply, request);
        } else if (target.equals("com.amazon.tenzing.textsearch.v1_1.TenzingTextSearchServiceExternalV1_1.search")) {
            LocalBrowseService.search(reply, request, genres);
        } else if (library.answers(target)) {
            status = library.answer(operation, request, reply, base);
        } else if (target.equals("com.amazon.musicensembleservice.MusicEnsembleService.lookup")) {
            LocalCatalogLookup.lookup(reply, request, genres, albumTracks);
            videos.lookup(reply, request);
        } else if (stations.answers(target)) {
            status = stations.answer(operation, request, reply);
        } else if (casting.answers(target)) {
            status = casting.answer(operation, request, reply, customerId);
        } else if (!operation.equals("reportClientActions")) {
            status = 404;
            reply.put("message", "Unknown operation " + target);
        }
        final byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A Brush page: for "genre/ID[/...]" one listing block of the genre's albums, from the request's nextToken (an
     * offset) on, at most its count, with the next offset as the block's nextToken while albums remain (the app asks
     * the same page again with it); other pages are empty.
     */
    private void page(final ObjectNode reply, final JsonNode request) {
        final String uri = request.path("uri").asText();
        final String[] parts = uri.split("/");
        final List<String[]> albums = parts.length > 1 && parts[0].equals("genre")
                ? genres.getOrDefault(parts[1], List.of()) : List.of();
        final String token = request.path("nextToken").isTextual() ? request.path("nextToken").asText() : "";
        final int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        final int count = request.path("count").isInt() ? Math.max(1, request.path("count").asInt()) : albums.size();
        final int to = Math.min(albums.size(), from + count);
        reply.put("__type", "com.amazon.musicensembleservice.brush#PageResponse").put("uri", uri).put("blockRef", "1|P|" + uri)
                .put("title", parts.length > 1 ? parts[1] : uri);
        final ObjectNode block = reply.putObject("content").putArray("blocks").addObject()
                .put("__type", "com.amazon.musicensembleservice.brush#Block").put("renderingType", "VISUAL_LISTING")
                .put("title", parts.length > 1 ? parts[1] : uri).put("blockRef", "2|B|" + uri);
        final ObjectNode content = block.putObject("content");
        content.put("nextToken", to < albums.size() ? String.valueOf(to) : null);
        final ArrayNode entities = content.putArray("entities");
        for (final String[] album : albums.subList(Math.min(from, to), to)) {
            final ObjectNode entity = entities.addObject().put("__type", "com.amazon.musicensembleservice.brush#Album")
                    .put("asin", album[0]).put("title", album[1]).put("primaryTitle", album[1]).put("blockRef", "3|E|" + album[0]);
            final ArrayNode tiers = entity.putArray("contentTiers");
            for (int i = 2; i < album.length; i++) {
                tiers.add(album[i]);
            }
        }
    }

    /** An AWS regions file whose one region's Cognito identity service is this backend's TLS server (base "https://host:port"). */
    private static String regions(final String tls) throws IOException {
        final File file = File.createTempFile("regions", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain><Endpoint>"
                + "<ServiceName>cognito-identity</ServiceName><Http>false</Http><Https>true</Https><Hostname>"
                + tls.substring(tls.indexOf("://") + 3) + "</Hostname></Endpoint></Region></Regions></XmlFile>");
        return file.getPath();
    }

    /** This device, authorized for the customer's catalog content. */
    private static void device(final ObjectNode device, final String deviceId, final String deviceType, final String customerId) {
        device.put("deviceId", deviceId).put("deviceType", deviceType).put("customerId", customerId);
        final ObjectNode state = device.putObject("currentState").put("deviceAuthState", "AUTHORIZED");
        state.putArray("deviceCapabilities").addObject().put("capability", ROBIN);
        device.putObject("availableState").put("nextState", "DEAUTHORIZABLE");
    }
}
