/*
 * Resolves a playlist URL to the audio stream it names, then reads that stream through an HTTP
 * data source. open() clears the visited set and calls requestPlaylistUrl, which follows playlist
 * entries until it reaches a URL that is not a playlist. It then makes a new HTTP source from the
 * factory, registers every stored transfer listener on it, and opens it with the resolved URI.
 * read() passes straight through to that source, and close() drops both the source and the
 * resolved URI.
 */
package com.amazon.alexa.voice;

import android.net.Uri;

import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.internal.util.ExtensionUtils;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link DataSource} which resolves PLS and M3U playlists to the audio
 * stream they point to and reads that stream over HTTP.
 */
public final class RemotePlaylistDataSource implements DataSource {
    private final DefaultHttpDataSourceFactory factory;
    private final String userAgent;

    private DataSource dataSource;
    private Uri uri;
    private final List<TransferListener> transferListeners = new ArrayList<>();
    /**
     * Holds the playlist URLs requested during the current open(), so a chain that loops back to
     * one of them fails instead of recursing without end.
     */
    private final Set<String> visitedPlaylists = new HashSet<>();

    public RemotePlaylistDataSource(String userAgent) {
        this.userAgent = userAgent;
        // The arguments set 8000 ms connect and read timeouts, matching those used for playlist
        // requests, and the final false turns off cross-protocol redirects for the stream itself.
        this.factory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, false);
    }

    private void closeConnection(HttpURLConnection connection) {
        try {
            connection.disconnect();
        } catch (Exception e) {
            Logger.error("Failed to close a connection", e);
        }
    }

    /**
     * Returns the first trimmed ';'-separated part that starts with "audio/". For example,
     * "audio/x-scpls; charset=utf-8" gives "audio/x-scpls". A null header, or one with no audio
     * part, gives null, which then fails the playlist check.
     */
    private String getAudioContentType(String contentType) {
        if (contentType == null) {
            return null;
        }

        for (String entry : contentType.split(";")) {
            entry = entry.trim();

            if (entry.startsWith("audio/")) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Fails with IOException on a non-2xx response, a non-playlist Content-Type, or a body with no
     * http(s) line, or when a playlist already visited during this open() is met again.
     */
    private Uri requestPlaylistUrl(String playlistUrl) throws IOException {
        // Set.add returns false for a URL already present. So if A.pls points to B.m3u and B.m3u
        // points back to A.pls, the second request for A.pls throws.
        if (!visitedPlaylists.add(playlistUrl)) {
            throw new IOException("Playlist refers back to itself: " + playlistUrl);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(playlistUrl).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setInstanceFollowRedirects(true);
        connection.setDoOutput(false);
        connection.connect();

        int responseCode = connection.getResponseCode();

        if (responseCode < 200 || responseCode >= 300) {
            closeConnection(connection);
            throw new IOException("Invalid response code " + responseCode
                    + ", " + connection.getHeaderFields());
        }

        String contentType = getAudioContentType(connection.getContentType());

        // Only process playlist files, the real audio source will be read
        // by the HTTP data source
        if (!"audio/x-mpegurl".equals(contentType) && !"audio/x-scpls".equals(contentType)) {
            closeConnection(connection);
            throw new IOException("Invalid Content-Type: " + contentType);
        }

        // Scan the entire page including its comments
        Uri uri;

        try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()))) {
            while (true) {
                String input = reader.readLine();

                // The body ended without any http(s) line.
                if (input == null) {
                    throw new IOException("Invalid content");
                }

                // Some entries are like "File1=https://..." (PLS),
                // or just "https://..." (M3U/M3U8)
                // The url is expected to start with http:// or https://
                int httpPosition = input.indexOf("https://");

                if (httpPosition == -1) {
                    httpPosition = input.indexOf("http://");

                    if (httpPosition == -1) {
                        continue;
                    }
                }

                uri = Uri.parse(input.substring(httpPosition));
                break;
            }
        } finally {
            // Runs on every path out of the read loop, including the "Invalid content" throw.
            closeConnection(connection);
        }

        // Recursively visit nested playlist entries
        String extension = ExtensionUtils.getExtension(uri);

        // The extension is compared with its leading dot and without regard to case, so ".M3U"
        // also counts as a nested playlist.
        if (".pls".equalsIgnoreCase(extension)
                || ".m3u".equalsIgnoreCase(extension)
                || ".m3u8".equalsIgnoreCase(extension)) {
            return requestPlaylistUrl(uri.toString());
        }

        return uri;
    }

    @Override
    public void close() throws IOException {
        // Clearing the URI makes getUri() report null once the source is closed.
        uri = null;
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Handed on to each stream source that open() makes.
        transferListeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The loop check must cover only this open's chain, not URLs left over from an earlier
        // open.
        visitedPlaylists.clear();
        uri = requestPlaylistUrl(dataSpec.uri.toString());

        // Keeps the rest of the caller's spec, such as position and length, but points it at the
        // resolved stream.
        dataSpec = dataSpec.withUri(uri);

        dataSource = factory.createDataSource();
        for (TransferListener transferListener : transferListeners) {
            dataSource.addTransferListener(transferListener);
        }
        long length = dataSource.open(dataSpec);

        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Needs a successful open() first, because dataSource is null before it and after close().
        return dataSource.read(buffer, offset, readLength);
    }

    /**
     * Each createDataSource() call returns a separate instance with its own listeners and visited
     * set.
     */
    public static final class Factory implements DataSource.Factory {
        private final String userAgent;

        public Factory(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public DataSource createDataSource() {
            return new RemotePlaylistDataSource(userAgent);
        }
    }
}
