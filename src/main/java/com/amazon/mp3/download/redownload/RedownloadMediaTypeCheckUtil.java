package com.amazon.mp3.download.redownload;

import android.content.Context;

import com.amazon.mp4.R;

/*
 * This is a utility which checks if the type of request suggests that the correct action is to open a playlist page.
 */
public class RedownloadMediaTypeCheckUtil {
    /**
     * Check if the input string matches the playlist group name, ignoring case and surrounding whitespace
     *
     * @param type The string that is either a uri or a media_type/group_name which could be a playlist, a single
     *             song, or an album - return true if type is a playlist
     */
    public static boolean isPlaylist(String type, Context context) {
        // Both sides are trimmed and lowercased with the same default locale. A null type throws
        // NullPointerException.
        final String playlistGroupName = context.getResources().
                getString(R.string.dmusic_redownload_group_name_prime_playlists).trim().toLowerCase();

        return playlistGroupName.equals(type.trim().toLowerCase());
    }
}
