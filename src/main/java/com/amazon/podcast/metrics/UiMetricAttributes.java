/*
 * Defines the fixed vocabularies that UiMetricMethods writes into a UIMetricWriteElement.
 * PageType, ActionType, ContentName and ContentSrc each hold a string field and are written
 * through toString, which returns that camelCase string instead of the constant name.
 * ContainerType, SignalType, EntityType, EntityIdType, DetailPageItemIdType and InteractionType
 * are plain enums written through name() or the default toString, so renaming one of their
 * constants changes the emitted value. SignalType and InteractionType are package-private, so only
 * code in this package can set them.
 */
package com.amazon.podcast.metrics;

public class UiMetricAttributes {

    /**
     * This enum defines the type of the page where UI metrics are triggered.
     * It should be set when
     * TypeBeingCalled: UiMetricMethods.onClicked() - where onClicked() is triggered.
     */
    public enum PageType {
        /**
         * A constant's metric string need not match its name: PODCASTS_HOME emits
         * "podcastsHomePage" and PODCASTS_PLAYBACK_SPEED emits "podcastsPlaybackSpeedPage".
         */
        PODCASTS_HOME("podcastsHomePage"),
        PODCASTS_LIBRARY_LATEST("podcastsLibraryLatest"),
        PODCASTS_LIBRARY_SHOWS("podcastsLibraryShows"),
        PODCASTS_LIBRARY_DOWNLOADS("podcastsLibraryDownloads"),
        PODCASTS_LIBRARY_PLAYLIST("podcastsLibraryPlaylist"),
        PODCAST_SHOW_DETAIL("podcastShowDetail"),
        PODCAST_EPISODE_DETAIL("podcastEpisodeDetail"),
        PODCASTS_FOLLOWED_SHOWS("podcastsFollowedShows"),
        PODCASTS_SAVED_EPISODES("podcastsSavedEpisodes"),
        PODCAST_NOW_PLAYING("podcastNowPlaying"),
        PODCAST_CARD_NOW_PLAYING("podcastCardNowPlaying"),
        PODCASTS_JUMP_BACK_IN_EPISODES("podcastsJumpBackInEpisodes"),
        PODCAST_SHOW_ABOUT("podcastShowAbout"),
        PODCASTS_FULL_SCRUB("podcastsFullScrub"),
        PODCASTS_TASTE_SUGGESTED_EPISODES("podcastsTasteSuggestedEpisodes"),
        PODCASTS_PLAYBACK_SPEED("podcastsPlaybackSpeedPage"),
        PODCASTS_CASTING_DEVICE_LIST("podcastsCastingDeviceListPage"),
        PODCASTS_SEE_ALL_EPISODES("podcastsSeeAllEpisodes"),
        PODCASTS_SEE_ALL_SHOWS("podcastsSeeAllShows"),
        BROWSE_HOME("browseHome"),
        NONE(""),
        PODCASTS_TASTE_CATEGORY_SELECTION("podcastsTasteCategorySelection"),
        PODCASTS_TASTE_PODCAST_SELECTION("podcastsTastePodcastSelection");

        /**
         * The string that toString returns and that is sent as the pageType field; it is fixed per
         * constant at construction.
         */
        private final String pageType;

        PageType(final String pageType) {
            this.pageType = pageType;
        }

        /**
         * Declared final, so a constant-specific body cannot override the emitted value.
         */
        @Override
        public final String toString() {
            return pageType;
        }
    }

    /**
     * This enum defines the type of the actions. It should be set when
     * TypeBeingCalled: UiMetricMethods.onClicked() - where onClicked() is triggered.
     */
    public enum ActionType {
        /**
         * The set of recorded UI actions. UiMetricMethods writes the chosen constant's toString()
         * into actionType, and every click overload except the one taking only a metricsPreset
         * requires one.
         */
        SELECT_PODCAST_SHOW("selectPodcastShow"),
        SELECT_PODCAST_EPISODE("selectPodcastEpisode"),
        PLAY_PODCAST_EPISODE("playPodcastEpisode"),
        PLAY_PAUSE_PODCAST_EPISODE("playPausePodcastEpisode"),
        FAST_FORWARD_PODCAST_EPISODE("fastForwardPodcastEpisode"),
        REWIND_PODCAST_EPISODE("rewindPodcastEpisode"),
        SELECT_PODCAST_PLAYBACK_SPEED("selectPodcastPlaybackSpeed"),
        SELECT_PODCAST_SLEEP_TIMER("selectPodcastSleepTimer"),
        DOWNLOAD_PODCAST_EPISODE("downloadPodcastEpisode"),
        REMOVE_DOWNLOAD_PODCAST_EPISODE("removeDownloadPodcastEpisode"),
        SAVE_PODCAST_EPISODE("savePodcastEpisode"),
        UNSAVE_PODCAST_EPISODE("unsavePodcastEpisode"),
        FOLLOW_PODCAST_SHOW("followPodcastShow"),
        UNFOLLOW_PODCAST_SHOW("unfollowPodcastShow"),
        GO_PODCAST_SHOW("goPodcastShow"),
        GO_PODCASTS_HOME("goPodcastsHome"),
        GO_PODCASTS_TASTE("goPodcastsTaste"),
        EXPAND_PODCAST_EPISODE_ABOUT("expandPodcastEpisodeAbout"),
        EXPAND_PODCAST_PLAYBACK_SPEED("expandPodcastPlaybackSpeed"),
        EXPAND_READ_MORE_READ_LESS("expandReadMoreReadLess"),
        EXPAND_PODCAST_MINI_PLAYER("expandPodcastMiniPlayer"),
        SELECT_PODCAST_CONTEXT_MENU("selectPodcastContextMenu"),
        SHARE_PODCAST_EPISODE("sharePodcastEpisode"),
        MARK_PODCAST_EPISODE_PLAYED("markPodcastEpisodePlayed"),
        MARK_PODCAST_EPISODE_UNPLAYED("markPodcastEpisodeUnplayed"),
        CLOSE_PODCAST_OVERLAY_CONTEXT_MENU("closePodcastOverlayContextMenu"),
        SELECT_PODCAST_FILTER("selectPodcastFilter"),
        EXPAND_PODCAST_REFINEMENT_BAR_SORT_MENU("expandPodcastRefinementBarSortMenu"),
        SELECT_SORT_APPLY("selectSortApply"),
        SELECT_SORT_RESET("selectSortReset"),
        SELECT_DISMISS_PODCAST_REFINEMENT_BAR_SORT_MENU("selectDismissPodcastRefinementBarSortMenu"),
        SELECT_FILTER_UNPLAYED_PODCAST_EPISODE("selectFilterUnplayedPodcastEpisode"),
        SELECT_SORT_DATE_DOWNLOADED("selectSortDateDownloaded"),
        SELECT_SORT_DATE_ADDED("selectSortDateAdded"),
        SELECT_SORT_CHRONOLOGICAL_OLDEST_FIRST("selectSortChronologicalOldestFirst"),
        SELECT_SORT_CHRONOLOGICAL_NEWEST_FIRST("selectSortChronologicalNewestFirst"),
        SELECT_SORT_SHOW_NAME("selectSortShowName"),
        EXPAND_FULL_SCRUB("expandFullScrub"),
        SELECT_SCRUB_SEGMENT("selectScrubSegment"),
        CLOSE_SCRUB("closeScrub"),
        SELECT_PODCAST_UPSELL("selectPodcastUpsell");

        private final String actionType;

        ActionType(final String actionType) {
            this.actionType = actionType;
        }

        /**
         * Follows the same final toString pattern as PageType, so the emitted value is always the
         * string passed to the constructor.
         */
        @Override
        public final String toString() {
            return actionType;
        }
    }

    /**
     * This enum defines the content name of the media representation. It should only be set when
     * the SignalType is "UI_CLICK" or "UI_CONTENT_VIEW".
     */
    public enum ContentName {
        /**
         * Names overlap with PageType but values can differ: here PODCASTS_PLAYBACK_SPEED is
         * "podcastsPlaybackSpeed", while the PageType constant of the same name gives
         * "podcastsPlaybackSpeedPage". One onClicked overload also accepts a raw String for
         * contentName instead of this enum.
         */
        PODCASTS_LIBRARY_LATEST("podcastsLibraryLatest"),
        PODCASTS_LIBRARY_SHOWS("podcastsLibraryShows"),
        PODCASTS_LIBRARY_DOWNLOADS("podcastsLibraryDownloads"),
        PODCASTS_LIBRARY_PLAYLIST("podcastsLibraryPlaylist"),
        PODCAST_SHOW_DETAIL("podcastShowDetail"),
        PODCAST_EPISODE_DETAIL("podcastEpisodeDetail"),
        PODCASTS_LIBRARY_EPISODE_DETAIL("podcastsLibraryEpisodeDetail"),
        PODCASTS_FOLLOWS_SHOVELER("podcastsFollowsShoveler"),
        PODCASTS_SAVES_SHOVELER("podcastsSavesShoveler"),
        PODCASTS_BOOKMARKS_SHOVELER("podcastsBookmarksShoveler"),
        PODCASTS_SAVED_EPISODES("podcastsSavedEpisodes"),
        PODCASTS_PINNED_EPISODE("podcastsPinnedEpisode"),
        PODCASTS_FOLLOWED_SHOWS("podcastsFollowedShows"),
        PODCAST_PLAYBACK_BUTTONS("podcastPlaybackButtons"),
        PODCAST_CONTEXT_MENU("podcastContextMenu"),
        PODCASTS_JUMP_BACK_IN_EPISODES("podcastsJumpBackInEpisodes"),
        PODCASTS_JUMP_BACK_IN_SHOVELER("podcastsJumpBackInShoveler"),
        PODCAST_REFINEMENT_BAR("podcastRefinementBar"),
        PODCAST_SHOW_DETAIL_DOWNLOADS("podcastShowDetailDownloads"),
        PODCAST_NOW_PLAYING("podcastNowPlaying"),
        PODCAST_MINI_PLAYER("podcastMiniPlayer"),
        PODCAST_SHOW_ABOUT("podcastShowAbout"),
        PODCASTS_TASTE_SUGGESTED_EPISODES("podcastsTasteSuggestedEpisodes"),
        PODCASTS_SCRUB_INGRESS("podcastsScrubIngress"),
        PODCASTS_HALF_SCRUB("podcastsHalfScrub"),
        PODCASTS_FULL_SCRUB("podcastsFullScrub"),
        PODCASTS_HOME("podcastsHomePage"),
        PODCASTS_PLAYBACK_SPEED("podcastsPlaybackSpeed"),
        PODCAST_DESCRIPTIVE_SHOWCASE("podcastDescriptiveShowcase"),
        PODCAST_CARD_PTC("podcastCardPTC");

        private final String contentName;

        ContentName(final String contentName) {
            this.contentName = contentName;
        }

        /**
         * Returns the stored camelCase string, which onContentViewed and onClicked pass on
         * unchanged.
         */
        @Override
        public final String toString() {
            return contentName;
        }
    }

    /**
     * Written with name(), so the upper-case constant text, such as "ITEM_LIST", is what
     * onContentViewed records, alongside a container index that is always 0 there.
     */
    public enum ContainerType {
        ITEM_LIST,
        GALLERY,
        DIALOG,
        NOW_PLAYING,
        CARD_NOW_PLAYING
    }

    /**
     * UiMetricMethods chooses UI_CLICK for every onClicked overload, UI_CONTENT_VIEW for
     * onContentViewed and UI_PAGE_VIEW for both onPageViewed overloads, always via name().
     */
    enum SignalType {
        UI_PAGE_VIEW,
        UI_CONTENT_VIEW,
        UI_CLICK
    }

    /**
     * This enum defines the entity type. It should be set when
     * TypeBeingCalled: UiMetricMethods.onClicked() - where onClicked() is triggered.
     */
    public enum EntityType {
        /**
         * Recorded through name() together with an EntityIdType; onClicked returns an empty list
         * without building anything when the accompanying entityId is blank.
         */
        PODCAST_SHOW,
        PODCAST_EPISODE
    }

    /**
     * This enum defines the entity ID type. It should be set when
     * TypeBeingCalled: UiMetricMethods.onClicked() - where onClicked() is triggered.
     */
    public enum EntityIdType {
        /**
         * The pairing with EntityType is left to the caller; nothing here ties PODCAST_SHOW to
         * PODCAST_SHOW_ID.
         */
        PODCAST_SHOW_ID,
        PODCAST_EPISODE_ID
    }

    /*
     * ContentSrc indicates the source of the content that is being interacted with on the UI. This
     * field should always be set to "client".
     */
    public enum ContentSrc {
        /**
         * The only constant. UiMetricMethods sets it on the click and content-view elements that
         * carry page and content fields, but not on page views or on preset-based clicks.
         */
        CLIENT("client");

        private final String contentSrc;

        ContentSrc(final String contentSrc) {
            this.contentSrc = contentSrc;
        }

        @Override
        public final String toString() {
            return contentSrc;
        }
    }

    /**
     * This enum defines the ID type for detail page items. It should be set when
     * TypeBeingCalled: UiMetricMethods.onPageViewed() - where onPageViewed() is triggered.
     */
    public enum DetailPageItemIdType {
        /**
         * Its constants match EntityIdType by name but form a separate type, used by the
         * detail-page onPageViewed overload, which skips recording when the item ID is blank.
         */
        PODCAST_SHOW_ID,
        PODCAST_EPISODE_ID
    }

    /**
     * TAP is the only interaction recorded. Click overloads write it via name() or toString(),
     * which give the same text because this enum has no constant bodies.
     */
    enum InteractionType {
        TAP
    }
}
