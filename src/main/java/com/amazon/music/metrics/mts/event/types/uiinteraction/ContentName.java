/*
 * Maps named dialogs, banners, ribbons, shovelers and other content pieces to the camel-case
 * strings that getMetricValue reports. The values are hand-written literals rather than derived
 * from the constant names, so the two often differ and callers must read the stored value.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum ContentName {
    /**
     * Reports just "ghostListening", without a dialog suffix.
     */
    GHOST_LISTENING_DIALOG("ghostListening"),
    HAWKFIRE_UPSELL_DIALOG_FRAGMENT("hawkfireUpsellDialogFragment"),
    HAWKFIRE_SUBSCRIBE_DIALOG_FRAGMENT("hawkfireSubscribeDialogFragment"),
    MIGRATE_EXISTING_DOWNLOADS_DIALOG("migrateExistingDownloadsDialog"),
    MIGRATE_EXISTING_DOWNLOADS_RIBBON("migrateExistingDownloadsRibbon"),
    UPDATE_EXISTING_DOWNLOADS_DIALOG("updateExistingDownloadsDialog"),
    REDOWNLOAD_OFFLINE_MUSIC_DIALOG("redownloadOfflineMusicDialog"),
    DOWNLOADS_QUEUED_RIBBON("downloadsQueuedRibbon"),
    REMOVE_UNAVAILABLE_DONWLOADS_DIALOG("removeUnavailableDownloadsDialog"),
    /**
     * The BAUHAUS_ constants report values without that prefix; for example,
     * BAUHAUS_HAWKFIRE_ADS_UPSELL gives "adUpsell".
     */
    BAUHAUS_HAWKFIRE_BLOCKING_UPSELL("blockingUpsell"),
    BAUHAUS_HAWKFIRE_NONBLOCKING_UPSELL("nonBlockingUpsell"),
    BAUHAUS_HAWKFIRE_ADS_UPSELL("adUpsell"),
    BAUHAUS_UNLIMITED_UPSELL("upsellToUnlimited"),
    BAUHAUS_UNLIMITED_UPSELL_TO_TRIAL("upsellToUnlimitedTrial"),
    BAUHAUS_UNLIMITED_UPSELL_TO_PAID("upsellToUnlimitedPaid"),
    BAUHAUS_HAWKFIRE_WELCOME_DIALOG_FRAGMENT("bauhausHawkfireWelcomeDialogFragment"),
    DOWNLOAD_SETTINGS("downloadSettings"),
    STREAMING_SETTINGS("streamingSettings"),
    STREAMING_INFORMATION_DIALOG("streamingInformationDialog"),
    PLAYLIST_TOOLTIP("playlistTooltip"),
    /**
     * The value leaves out the word "to", so this constant reports
     * "concurrentFamilyUpsellOneClickSignupTrial".
     */
    CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP_TO_TRIAL("concurrentFamilyUpsellOneClickSignupTrial"),
    CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP_TO_PAID("concurrentFamilyUpsellOneClickSignupPaid"),
    CONCURRENT_FAMILY_ONE_CLICK_SIGNUP_UPSELL("concurrentFamilyOneClickSignupUpsell"),
    /**
     * SFA_DIALOG_FRAGMENT and SFA_NOW_PLAYING both report "sfaDialogFragment", so the reported
     * string alone cannot tell them apart, and a map built from values to constants would hold
     * only one of them.
     */
    SFA_DIALOG_FRAGMENT("sfaDialogFragment"),
    SFA_NOW_PLAYING("sfaDialogFragment"),
    TOP_HITS("topHits"),
    SIMILAR_ALBUMS_RECOMMENDER("similarAlbumsRecommender"),
    WAZE_BANNER("wazeBanner"),
    WAZE_PLAYLIST_TRAY("wazePlaylistTray"),
    NIGHTWING_PERSISTENT_UPSELL("nightwingPersistentUpsell"),
    ADD_TO_PLAYLIST_CONFIRMATION("addToPlaylistConfirmation"),
    PRIME_UPSELL_BANNER("primeUpsellBanner"),
    IMPORT_PLAYLISTS_BANNER("importPlaylistsBanner"),
    ALBUMS_SHOVELER("albumsShoveler"),
    ARTISTS_SHOVELER("artistsShoveler"),
    ICON_LINK_BUTTON("iconLinkButton"),
    LIVE_EVENT_HEADER("liveEventHeader" ),
    LIVE_EVENT_INFO("liveEventInfo" ),
    /**
     * Note the capital U: this constant reports "liveEventLineUp".
     */
    LIVE_EVENT_LINEUP("liveEventLineUp" ),
    SPONSOR_IMAGE("sponsorImage"),
    ARTIST_MERCH_SHOVELER("artistMerchShoveler"),
    EVENT_MERCH_SHOVELER("eventMerchShoveler"),
    PLAYLISTS_SHOVELER("playlistsShoveler"),
    FOLLOWED_ARTIST_BANNER("followedArtistBanner"),
    LIBRARY_ARTIST_BANNER("libraryArtistBanner"),
    LIBRARY_SONGS_BANNER("librarySongsBanner"),
    LIBRARY_BANNER("libraryBanner"),
    LIBRARY_LANDING_PROFILE_WIDGET("libraryLandingProfileWidget");

    /**
     * Final and set once in the constructor, so each constant's reported string stays fixed for
     * the life of the program.
     */
    private final String mMetricValue;
    private ContentName(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }

}
