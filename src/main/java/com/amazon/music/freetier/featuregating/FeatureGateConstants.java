/*
 * Holds the configuration keys and weblab names that FMPMFeatureGating passes to its boolean
 * configuration rules and weblab rules. The outer class and both nested holders are
 * package-private, so only code in this package can name them.
 */
package com.amazon.music.freetier.featuregating;

class FeatureGateConstants {

    /**
     * Each key feeds one BooleanConfigurationRule, one key per gate.
     */
    static class FeatureGateKeys {
        public static String sPlaylistFollowTextChange = "playlist_follow_text_change";

        public static String sAOMFreeTier = "aom_free_tier";
        public static String sProjectPhoenixDisableUpsellCTA = "project_phoenix_disable_upsell_cta";

        public static String sFreeTierToCqe = "free_tier_to_cqe";

        public static String sRerouteToPlaylistLanding = "is_rerouted_to_playlist_landing_page";

        public static String sPlaybackContainer = "is_on_demand_marquee_playlist_tracks_widget_enabled";

        public static String sSearchOnDemandRelatedPlaylistTracksWidget = "is_search_on_demand_related_playlist_tracks_widget_enabled";

        public static String sOnDemandPlaylists = "on_demand_playlists";

        public static String sHotspots = "is_hotspot_enabled";

        public static String sAllAccessTitleHighlight = "is_all_access_title_highlighting_enabled";

        public static String sFreeTierDeeplinking = "is_free_tier_deeplinking_enabled";
    }

    /**
     * Each weblab name is paired in FMPMFeatureGating with a configuration key and treatment T1,
     * the two combined under an AndRule.
     */
    static class Weblabs {
        public static String sProjectPhoenixDisableUpsellCTA = "FREE_TIER_PROJECT_PHOENIX_REMOVE_UPSELLS_416268";

        public static String sFreeTierToCqeStations = "MUSIC_FREE_TIER_TO_CQE_ANDROID_STATIONS_459289";
    }
}
