// Stand-in for the music service's library side (the product's own servers), part of LocalMusicBackend: the Cirrus
// library service's sync call (a CSV snapshot of the tracks a test put into the customer's library, with albums and
// artists named on each track) and the playlist service's calls (configuration, create, append tracks, update,
// rename, remove, changed playlists since a checkpoint, playlists by id, social share: a public link made from the
// playlist's id), each answered from what the app sent before.
// The Cirrus dispatcher always asks over HTTPS, so serveTls() serves the same answers over TLS on this machine with a
// certificate made for "localhost" when it starts (by the JDK's keytool), and makes this JVM (the device's TLS stack)
// trust that certificate for "localhost" besides what it trusted before. Error reports (reportEvent) are taken and dropped.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

final class LocalLibraryService {
    private static final String SNAPSHOT = "/library/snapshot";
    private static final String[] COLUMNS = {"objectId", "asin", "title", "artistName", "albumArtistName", "albumName",
            "albumAsin", "trackNum", "discNum", "primaryGenre", "duration", "fileExtension", "status", "purchased", "marketplace"};

    private final ObjectMapper mapper = new ObjectMapper();
    /** The customer's library: one row of COLUMNS a track. */
    private final List<String[]> tracks = new CopyOnWriteArrayList<>();
    private final Map<String, ObjectNode> playlists = new LinkedHashMap<>();
    /** Playlist id to the playlist checkpoint at which it last changed (removed playlists too). */
    private final Map<String, Integer> changedAt = new LinkedHashMap<>();
    private int playlistCheckpoint;
    private int nextPlaylist;
    private HttpsServer server;

    void addTrack(final String asin, final String title, final String artist, final String albumAsin, final String album,
            final int trackNum, final String marketplace) {
        // Only the given fields vary: every track is disc 1, genre Pop, 180 seconds, mp3,
        // AVAILABLE and purchased, with the track's artist as album artist, where the real library
        // reports each track's own values.
        tracks.add(new String[] {"obj-" + asin.toLowerCase(), asin, title, artist, artist, album, albumAsin,
                String.valueOf(trackNum), "1", "Pop", "180", "mp3", "AVAILABLE", "true", marketplace});
    }

    /** The library's track (a row of COLUMNS) whose object id or asin is id, or null. */
    String[] track(final String id) {
        for (final String[] row : tracks) {
            if (row[0].equalsIgnoreCase(id) || row[1].equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** Whether the call is one of the library service's or the playlist service's. */
    boolean answers(final String target) {
        return target.startsWith("com.amazon.cirrus.libraryservice.v3.") || target.startsWith("com.amazon.musicplaylist.model.");
    }

    /** Answers a library or playlist operation into reply; returns the HTTP status. */
    int answer(final String operation, final JsonNode request, final ObjectNode reply, final String base) {
        if (operation.equals("reportEvent")) {
            // error reports are taken and dropped
            return 200;
        }
        if (operation.equals("sync")) {
            // The checkpoint is the library's size: a client that holds it is up to date, any other gets the snapshot.
            final String checkpoint = String.valueOf(tracks.size());
            reply.put("checkpoint", checkpoint);
            if (!checkpoint.equals(request.path("checkpoint").asText(null))) {
                reply.put("snapshotURL", base + SNAPSHOT);
            }
            return 200;
        }
        synchronized (this) {
            return playlistCall(operation, request, reply, base);
        }
    }

    private int playlistCall(final String operation, final JsonNode request, final ObjectNode reply, final String base) {
        final JsonNode playlistId = request.path("playlistId");
        final ObjectNode playlist = playlists.get(playlistId.asText());
        if (operation.equals("getConfiguration")) {
            reply.put("maximumNumberOfPlaylistsAllowed", 100).put("maximumNumberOfPlaylistsPerRequest", 10)
                    .put("maximumNumberOfTracksInPlaylist", 500).put("maximumNumberOfTracksPerRequest", 100)
                    .put("maximumPlaylistTitleLength", 100);
        } else if (operation.equals("createPlaylist")) {
            final String id = "pl-" + (++nextPlaylist);
            final ObjectNode created = mapper.createObjectNode().put("playlistId", id)
                    .put("title", request.path("title").asText()).put("visibility", request.path("visibility").asText("PRIVATE"));
            created.set("tracks", request.path("tracks").isArray() ? request.path("tracks") : mapper.createArrayNode());
            playlists.put(id, created);
            reply.put("playlistId", id).put("version", changed(created));
        } else if (playlist == null && (operation.equals("appendTracksToPlaylist") || operation.equals("renamePlaylist")
                || operation.equals("sociallySharePlaylist"))) {
            reply.put("__type", "com.amazon.musicplaylist.model#PlaylistNotFoundException").put("message", "No playlist " + playlistId.asText());
            return 400;
        } else if (operation.equals("appendTracksToPlaylist")) {
            ((ArrayNode) playlist.get("tracks")).addAll((ArrayNode) request.path("tracks"));
            reply.put("playlistId", playlistId.asText()).put("version", changed(playlist));
        } else if (operation.equals("renamePlaylist")) {
            playlist.put("title", request.path("title").asText());
            reply.put("playlistId", playlistId.asText()).put("version", changed(playlist));
        } else if (operation.equals("sociallySharePlaylist")) {
            // The playlist's public id is made from its id, so each share of it gives the same link.
            final String shared = UUID.nameUUIDFromBytes(playlistId.asText().getBytes(StandardCharsets.UTF_8)).toString();
            reply.put("url", base + "/user-playlists/" + shared).put("socialPlaylistId", shared)
                    .put("playlistVersion", playlist.path("version").asText()).put("visibility", playlist.path("visibility").asText())
                    .put("numberOfTracksInPlaylist", playlist.path("tracks").size());
        } else if (operation.equals("updatePlaylists")) {
            // Each update sets what it names (title, the whole track list, visibility) on the playlist.
            final ArrayNode results = reply.putArray("updateResults");
            for (final JsonNode update : request.path("updates")) {
                final String id = update.path("playlistId").asText();
                final ObjectNode result = results.addObject().put("playlistId", id);
                final ObjectNode target = playlists.get(id);
                if (target == null) {
                    result.putObject("exception").put("__type", "com.amazon.musicplaylist.model#PlaylistNotFoundException");
                    continue;
                }
                for (final String field : new String[] {"title", "tracks", "visibility"}) {
                    if (update.has(field)) {
                        target.set(field, update.get(field));
                    }
                }
                result.put("version", changed(target));
            }
        } else if (operation.equals("removePlaylists")) {
            final ObjectNode exceptions = reply.putObject("playlistsToExceptions");
            for (final JsonNode id : request.path("playlistIds")) {
                if (playlists.remove(id.asText()) == null) {
                    exceptions.putObject(id.asText()).put("__type", "com.amazon.musicplaylist.model#PlaylistNotFoundException");
                } else {
                    changedAt.put(id.asText(), ++playlistCheckpoint);
                }
            }
        } else if (operation.equals("getChangedPlaylistsSinceCheckpoint")) {
            // With no checkpoint, every playlist the customer has; with one, each playlist changed or removed after it.
            final boolean full = !request.has("playlistCheckpoint");
            final int since = request.path("playlistCheckpoint").asInt(0);
            final ArrayNode updates = reply.putArray("updates");
            changedAt.forEach((id, at) -> {
                final ObjectNode listed = playlists.get(id);
                if (listed != null && (full || at > since)) {
                    updates.addObject().put("playlistId", id).put("changeType", "UPDATED").put("version", listed.path("version").asText());
                } else if (listed == null && !full && at > since) {
                    updates.addObject().put("playlistId", id).put("changeType", "REMOVED");
                }
            });
            reply.put("playlistCheckpoint", String.valueOf(playlistCheckpoint)).putNull("nextPageToken");
        } else if (operation.equals("getPlaylistsByIdV2")) {
            final ArrayNode found = reply.putArray("playlists");
            for (final JsonNode id : request.path("playlistIds")) {
                if (playlists.containsKey(id.asText())) {
                    found.add(details(playlists.get(id.asText())));
                }
            }
            reply.put("resyncLastPlaylistOnPreviousPage", false).putNull("nextPageToken");
        } else {
            reply.put("message", "Unknown operation " + operation);
            return 404;
        }
        return 200;
    }

    /** A new version of the playlist ("count:time"), recorded at the next playlist checkpoint. */
    private String changed(final ObjectNode playlist) {
        final int at = ++playlistCheckpoint;
        changedAt.put(playlist.path("playlistId").asText(), at);
        final String version = at + ":" + System.currentTimeMillis();
        playlist.put("version", version);
        return version;
    }

    /** A user playlist as the app reads it: editable metadata and each track it was sent, with the library's metadata where known. */
    private ObjectNode details(final ObjectNode playlist) {
        final ObjectNode out = mapper.createObjectNode();
        final ObjectNode metadata = out.putObject("metadata").put("playlistId", playlist.path("playlistId").asText())
                .put("title", playlist.path("title").asText()).put("version", playlist.path("version").asText())
                .put("visibility", playlist.path("visibility").asText()).put("canEditContents", true)
                .put("totalTrackCount", playlist.path("tracks").size());
        metadata.putObject("fourSquareArt");
        metadata.putObject("bannerArt");
        final ArrayNode list = out.putArray("tracks");
        for (final JsonNode sent : playlist.path("tracks")) {
            final ObjectNode trackId = sent.deepCopy();
            trackId.remove("__type");
            final ObjectNode track = list.addObject();
            track.set("trackId", trackId);
            for (final String[] row : tracks) {
                if (row[0].equalsIgnoreCase(trackId.path("objectId").asText()) || row[1].equals(trackId.path("asin").asText())) {
                    trackId.put("marketplaceId", row[14]);
                    // The file size is always "0", and prime and subscription are always false,
                    // whatever the track, where the real service gives each track's own.
                    final ObjectNode meta = track.putObject("metadata").put("title", row[2]).put("albumName", row[5])
                            .put("albumAsin", row[6]).put("albumTrackNum", Integer.parseInt(row[7])).put("albumDiscNum", 1)
                            .put("primaryGenre", row[9]).put("durationSeconds", Integer.parseInt(row[10]))
                            .put("fileSizeKilobytes", "0").put("prime", false).put("musicSubscription", false);
                    meta.putArray("artists").addObject().put("name", row[3]).put("digitalAsin", "");
                    meta.putArray("albumArtists").addObject().put("name", row[4]).put("digitalAsin", "");
                    meta.putObject("albumArt").put("url", "");
                    meta.putObject("parentalControls").put("hasExplicitLanguage", false);
                    meta.putArray("internalTags");
                }
            }
        }
        return out;
    }

    /** GET SNAPSHOT: the library as CSV, a header line and one line a track. */
    void snapshot(final HttpExchange exchange) throws IOException {
        final StringBuilder csv = new StringBuilder(String.join(",", COLUMNS)).append('\n');
        for (final String[] row : tracks) {
            final List<String> quoted = new ArrayList<>();
            for (final String value : row) {
                quoted.add('"' + value.replace("\"", "\"\"") + '"');
            }
            csv.append(String.join(",", quoted)).append('\n');
        }
        final byte[] bytes = csv.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/csv");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Serves the handler over HTTPS on the loopback address with a new certificate for "localhost", which this JVM
     * then trusts for that name (and only for it); returns the server's base URL.
     */
    String serveTls(final HttpHandler handler) throws IOException {
        try {
            final File dir = Files.createTempDirectory("local-backend").toFile();
            final File store = new File(dir, "localhost.p12");
            final char[] secret = "local-backend".toCharArray();
            final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(secret), "-keypass", new String(secret)).redirectErrorStream(true).start();
            final String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            final KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, secret);
            }
            final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, secret);
            final SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            server.createContext("/", handler);
            server.start();

            // The device trusts what it trusted before (the JDK's CA certificates), and this certificate for "localhost".
            final Certificate certificate = keys.getCertificate("localhost");
            final KeyStore trusted = KeyStore.getInstance("PKCS12");
            final File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
            try (InputStream in = cacerts.isFile() ? new FileInputStream(cacerts) : null) {
                trusted.load(in, null);
            }
            trusted.setCertificateEntry("local-backend-localhost", certificate);
            final File trustStore = new File(dir, "trusted.p12");
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, secret);
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(secret));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            final SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(clientContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
                try {
                    return "localhost".equals(host) && certificate.equals(session.getPeerCertificates()[0])
                            || previous.verify(host, session);
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            });
            return "https://localhost:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot serve TLS", e);
        }
    }

    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
