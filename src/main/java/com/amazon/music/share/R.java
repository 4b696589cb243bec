package com.amazon.music.share;

public final class R {
    private R() {}

    public static final class string {
        public static final int dmusic_context_share;
        public static final int dmusic_context_share_album;
        public static final int dmusic_context_share_artist;
        public static final int dmusic_context_share_cancel;
        public static final int dmusic_context_share_ok;
        public static final int dmusic_context_share_playlist;
        public static final int dmusic_context_share_podcast_episode;
        public static final int dmusic_context_share_podcast_show;
        public static final int dmusic_context_share_profile;
        public static final int dmusic_context_share_station;
        public static final int dmusic_context_share_track;
        public static final int dmusic_message_share_album;
        public static final int dmusic_message_share_artist;
        public static final int dmusic_message_share_playlist;
        public static final int dmusic_message_share_station;
        public static final int dmusic_message_share_track;
        public static final int dmusic_message_share_user_playlist;
        public static final int dmusic_playlist_error_default;
        public static final int dmusic_playlist_error_invalid_benefits;
        public static final int dmusic_playlist_error_library_needs_sync;
        public static final int dmusic_playlist_error_need_more_tracks;
        public static final int dmusic_playlist_error_too_many_tracks;
        public static final int dmusic_playlist_error_unshareable_tracks;

        static {
            dmusic_context_share = 2132017864;
            dmusic_context_share_album = 2132017865;
            dmusic_context_share_artist = 2132017866;
            dmusic_context_share_cancel = 2132017868;
            dmusic_context_share_ok = 2132017871;
            dmusic_context_share_playlist = 2132017872;
            dmusic_context_share_podcast_episode = 2132017873;
            dmusic_context_share_podcast_show = 2132017874;
            dmusic_context_share_profile = 2132017875;
            dmusic_context_share_station = 2132017876;
            dmusic_context_share_track = 2132017877;
            dmusic_message_share_album = 2132018331;
            dmusic_message_share_artist = 2132018332;
            dmusic_message_share_playlist = 2132018333;
            dmusic_message_share_station = 2132018334;
            dmusic_message_share_track = 2132018335;
            dmusic_message_share_user_playlist = 2132018336;
            dmusic_playlist_error_default = 2132018615;
            dmusic_playlist_error_invalid_benefits = 2132018616;
            dmusic_playlist_error_library_needs_sync = 2132018617;
            dmusic_playlist_error_need_more_tracks = 2132018618;
            dmusic_playlist_error_too_many_tracks = 2132018619;
            dmusic_playlist_error_unshareable_tracks = 2132018620;
        }

        private string() {}
    }
}
