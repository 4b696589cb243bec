/*
 * Holds the string names that PodcastFeatureGating turns into rules: configuration keys that are
 * read as boolean flags, and weblab experiment names that are checked against a treatment. Keeping
 * them in two nested classes ties each enum constant's rule to one named entry.
 */
package com.amazon.podcast.featuregating;

class K {
    /**
     * Each key backs exactly one BooleanConfigurationRule in PodcastFeatureGating. Changing a
     * value changes which configuration entry that feature reads.
     */
    static class FeatureGateKeys {
        public static String sIsSonicRushEnabled = "sonic_rush";
        public static String sIsVisualRefreshEnabled = "is_visual_refresh_enabled";
        public static String sPodcast = "podcast";
        public static String sPodcastAddToPreset = "podcast_add_to_presets";
        public static String sPodcastCompressedRequest = "podcast_compress_requests";
        public static String sPodcastCuratedContent = "podcast_curated_content";
        public static String sPodcastFeaturePlay = "podcast_feature_play";
        public static String sPodcastFollowEnhancementsLibrary = "podcast_follow_enhancements_library";
        public static String sPodcastHeartbeat = "podcast_heartbeat";
        public static String sPodcastIncrementalSyncOnMiniplayerViewed = "podcast_incremental_sync_on_miniplayer_viewed";
        public static String sPodcastLocalHeartbeat = "podcast_local_heartbeat";
        public static String sPodcastOnHarley = "podcast_on_harley";
        public static String sPodcastOnPageViewedIncrementalSync = "podcast_on_page_viewed_incremental_sync";
        public static String sPodcastOnPageViewedIncrementalSyncWithOfflineFix = "podcast_on_page_viewed_incremental_sync_with_offline_fix";
        public static String sPodcastPlayerBookmarkDbBindings = "podcast_player_bookmark_db_bindings";
        public static String sPodcastRequestsFilter = "podcast_requests_filter";
        public static String sPodcastScrubTranscription = "podcast_scrub_transcription";
        public static String sPodcastSharing = "podcast_sharing";
        public static String sPodcastTasteCollection = "podcast_taste_collection";
        public static String sPodcastUserContent = "podcast_user_content";
    }

    /**
     * Weblab names passed to WeblabRule. The two follow-enhancement names form one compound rule,
     * and the Harley AB and launch names form another. The immerse name is checked on its own, for
     * T1 only.
     */
    static class Weblabs {
        public static String sPodcastFollowEnhancementsAA = "DM_REDHOOD_PODCAST_FOLLOW_ENHANCEMENTS_AA_459209";
        public static String sPodcastFollowEnhancementsAB = "DM_REDHOOD_PODCAST_FOLLOW_ENHANCEMENTS_AB_459245";
        public static String sPodcastOnHarleyAB = "DM_REDHOOD_PODCASTS_ON_HARLEY_AB_482591";
        public static String sPodcastOnHarleyLaunch = "DM_REDHOOD_PODCAST_HARLEY_ANDROID_V23_2_0_LAUNCH_611473";
        public static String sPodcastYAImmerseNPSLaunch = "DM_IMMERSE_STAGE_MUSIC_PODCAST_ANDROID_568937";
    }
}
