/*
 * Coral HTTP client for the playlist service that registers 400, 403, 404 and 500 as valid status
 * codes and maps service error types through MusicPlaylistExceptions.
 */
package com.amazon.mp3.net.playlist;

import com.amazon.mp3.net.CoralHttpClient;
import com.amazon.mp3.net.service.ServiceException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MusicPlaylistHttpClient extends CoralHttpClient {
    private static final List<Integer> VALID_STATUS_CODES = Arrays.asList(400, 403, 404, 500);

    public MusicPlaylistHttpClient() {
        // Each client gets its own HashSet copy of the fixed list.
        setValidHttpStatusCodes(new HashSet(VALID_STATUS_CODES));
    }

    @Override
    protected ServiceException getMappedException(String exceptionType, String message) {
        // Returns null for error types that are not in the playlist map.
        return MusicPlaylistExceptions.getMappedException(exceptionType, message);
    }
}
