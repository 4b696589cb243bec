/*
 * Builds library ids as a prefix followed by separator-joined values, and parses owned-playlist
 * ids back, throwing UnsupportedOperationException when the part count or prefix does not match.
 */
package com.amazon.music.library;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates ids that will be used across the library service.
 */
public final class IdGenerator {
    private IdGenerator() {
    }

    /**
     * Must stay above ADDED and PURCHASED: it is not a compile-time constant, so if declared later
     * those ids would contain the text null instead of the separator.
     */
    static final String ID_SEPARATOR = Character.toString((char) 31);
    public static final String ADDED = generateSmartPlaylistId(Playlist.Smart.Added);
    public static final String PURCHASED = generateSmartPlaylistId(Playlist.Smart.Purchased);

    private static String generateIdFromParts(String prefix, String... values) {
        StringBuilder builder = new StringBuilder(prefix);
        for (int i = 0; i < values.length; i++) {
            // Each value is preceded by the separator, so prefix playlist and value abc give
            // playlist, separator, abc.
            builder.append(ID_SEPARATOR).append(values[i]);
        }

        return builder.toString();
    }

    public static String generateOwnedPlaylistId(String playlistId) {
        return generateIdFromParts("playlist", playlistId);
    }

    static String generateSmartPlaylistId(Playlist.Smart smartType) {
        return generateIdFromParts("smart", smartType.name());
    }

    public static String getCirrusIdFromOwnedPlaylistId(String playlistId) {
        // Part 1 follows the prefix, so playlist, separator, abc returns abc; a value containing
        // the separator yields three parts and is rejected.
        return getPartsForId("playlist", playlistId, 2)[1];
    }

    private static String[] getPartsForId(String namespace, String id, int expectedLength) throws UnsupportedOperationException {

        // Null or empty ids are rejected before split is reached.
        if (StringUtils.isEmpty(id)) {
            throw new UnsupportedOperationException("id was null.");
        }

        String[] parts = id.split(ID_SEPARATOR);
        if (parts.length != expectedLength) {
            throw new UnsupportedOperationException(String.format("id was unrecognizable: %s", id));
        }

        if (!hasPrefix(namespace, id)) {
            throw new UnsupportedOperationException(String.format("id was not a valid %s: %s", namespace, id));
        }

        return parts;
    }

    private static boolean hasPrefix(String prefix, String candidate) {
        if (prefix == null || candidate == null) {
            return false;
        }
        if (!candidate.contains(ID_SEPARATOR)) {
            return false;
        }
        return candidate.split(ID_SEPARATOR)[0].equals(prefix);
    }
}
