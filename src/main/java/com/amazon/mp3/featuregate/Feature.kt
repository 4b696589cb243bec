/*
 * Declares the app's gated features as enum entries, each building a rule tree from device
 * capability checks, remote configuration keys, weblab treatments and subscription checks, joined
 * with AndRule and OrRule. Every rule is a custom getter, so a fresh tree is built on each read,
 * and receivers of bound references such as AmazonApplication.getCapabilities() or
 * AccountDetailUtil.get() are fetched again each time. Callers go through isEnabled, which finds
 * the registered FeatureGateProvider in the Providers locator and hands it the entry; the
 * provider, not this enum, evaluates the rule. Some entries reuse another entry's tree by reading
 * its rule property.
 */
package com.amazon.mp3.featuregate

import android.util.Log
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.featuregate.rules.config.ArtistTasteCollectionRuleConfiguration
import com.amazon.mp3.featuregate.rules.general.UtilContextRule
import com.amazon.mp3.featuregate.rules.specific.SubscriptionRule
import com.amazon.mp3.featuregate.rules.specific.SubscriptionType
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.weblab.Weblab
import com.amazon.music.featuregating.configuration.dataclasses.GatedLocalesInfo
import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.featuregating.rules.ConfigurationRule
import com.amazon.music.featuregating.rules.ExperimentalLaunchWeblabRule
import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.find.featuregating.FindArcus
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature as FeatureType
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.featuregate.rules.BooleanMethodRule
import com.amazon.music.platform.featuregate.rules.FailableRule
import com.amazon.music.platform.featuregate.rules.OrRule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider

/**
 * Implements the platform Feature interface, imported under the alias FeatureType so this enum can
 * keep the simple name Feature; every entry must supply its own rule override.
 */
enum class Feature(): FeatureType {

    /**
     * Combines the music-never-stops capability, an internet connection check, a casting check
     * given condition = false, and a subscription check over the AMU and INDIA_FULL_CATALOG_ACCESS
     * types.
     */
    music_never_stops {
        // A bound reference such as AmazonApplication.getCapabilities()::isMusicNeverStopsEnabled
        // calls getCapabilities() when this getter runs, and only the method call itself waits for
        // evaluation; because the getter runs on every read, the capabilities object is fetched
        // anew each time.
        override val rule
            get() = AndRule(
                listOf<Rule>(
                    BooleanMethodRule(AmazonApplication.getCapabilities()::isMusicNeverStopsEnabled),
                    UtilContextRule(ConnectivityUtil::hasAnyInternetConnection),
                    BooleanMethodRule(CastingUtil::isCasting, condition = false),
                    SubscriptionRule(
                        listOf(
                            SubscriptionType.AMU,
                            SubscriptionType.INDIA_FULL_CATALOG_ACCESS,
                        )
                    )
                )
            )
    },
    /**
     * Delegates the whole rule to ArtistTasteCollectionRuleConfiguration; a new instance of that
     * class is created on every read of rule, so nothing kept on the instance carries over between
     * reads.
     */
    artist_taste_collection {
        override val rule get() = ArtistTasteCollectionRuleConfiguration().getRules()
    },

    /**
     * Shares the connectivity and casting checks with music_never_stops but has no capability
     * check, requires the PRIME_ONLY subscription type, and adds a second SubscriptionRule with
     * condition = false over INDIA_FULL_CATALOG_ACCESS, so the two entries use opposite conditions
     * on that type.
     */
    music_never_stops_prime {
        override val rule
            get() = AndRule(
                mutableListOf<Rule>(
                    UtilContextRule(ConnectivityUtil::hasAnyInternetConnection),
                    BooleanMethodRule(CastingUtil::isCasting, condition = false),
                    SubscriptionRule(listOf(SubscriptionType.PRIME_ONLY)),
                    SubscriptionRule(
                        listOf(
                            SubscriptionType.INDIA_FULL_CATALOG_ACCESS,
                        ),
                        condition = false
                    )
                )
            )
    },

    /**
     * Requires a supported CPU architecture, the isFireOSGen10AndAbove platform check, the
     * canAccessVideos flag wrapped in FailableRule, and the AMU subscription type. The flag is
     * read inside a lambda, so FeatureFlagsProvider.getFeatureFlagProvider() is only called when
     * the rule is evaluated, not when the tree is built.
     */
    Music_Videos {
        override val rule
            get() = AndRule(
                mutableListOf<Rule>(
                    BooleanMethodRule(AmazonApplication.getCapabilities()::isCpuArchitectureSupported, condition = true),
                    BooleanMethodRule(PlatformUtil::isFireOSGen10AndAbove, condition = true),
                    FailableRule(
                        BooleanMethodRule({ FeatureFlagsProvider.getFeatureFlagProvider().canAccessVideos() }),
                        true
                    ),
                    SubscriptionRule(
                        listOf(
                            SubscriptionType.AMU,
                        ),
                        condition = true
                    )
                )
            )
    },

    /**
     * Keeps the same CPU and platform checks as Music_Videos but replaces the feature flag and
     * subscription checks with the "bop_videos" configuration key.
     */
    BOP_Videos {
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                BooleanMethodRule(AmazonApplication.getCapabilities()::isCpuArchitectureSupported, condition = true),
                BooleanMethodRule(PlatformUtil::isFireOSGen10AndAbove, condition = true),
                BooleanConfigurationRule("bop_videos"),
                )
            )
    },

    /**
     * Has the same structure as Music_Videos; only the wrapped flag differs, so a change to the
     * shared CPU, platform or subscription checks usually needs to be made in both entries.
     */
    Video_Landing_Page {
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                BooleanMethodRule(AmazonApplication.getCapabilities()::isCpuArchitectureSupported, condition = true),
                BooleanMethodRule(PlatformUtil::isFireOSGen10AndAbove, condition = true),
                FailableRule(BooleanMethodRule({
                    // Evaluated lazily inside the lambda, like canAccessVideos above, so the flag
                    // provider is fetched at evaluation time.
                    FeatureFlagsProvider.getFeatureFlagProvider().isVideoLandingPageEnabled()
                }), true),
                SubscriptionRule(
                    listOf(
                        SubscriptionType.AMU,
                    ),
                    condition = true
                )
            )
        )
    },

    /**
     * This and the next three entries each wrap a single capability method, so their result
     * follows the capabilities object alone, with no configuration key or weblab involved.
     */
    my_library_v2 {
        override val rule
            get() = BooleanMethodRule(AmazonApplication.getCapabilities()::isMyLibraryV2Enabled)
    },

    podcasts_toggle_button {
        override val rule get() = BooleanMethodRule(AmazonApplication.getCapabilities()::isPodcastEnabled)
    },

    app_display_language {
        override val rule get() = BooleanMethodRule(AmazonApplication.getCapabilities()::isAppDisplayLangSettingEnabled, condition = true)
    },

    shoveler_add_to_playlist {
        override val rule get() = BooleanMethodRule(AmazonApplication.getCapabilities()::isAddToPlaylistShovelerEnabled)
    },

    /**
     * Needs the "sonic_rush" configuration key plus either cloud queue playback or the
     * NIGHTWING_ONLY subscription type. Other entries below test the same "sonic_rush" key
     * directly instead of reading this entry's rule, so they skip this OrRule.
     */
    sonic_rush {
        override val rule get() =
            AndRule(
                listOf<Rule>(
                    BooleanConfigurationRule("sonic_rush"),
                    OrRule(
                        listOf<Rule>(
                            BooleanMethodRule(AmazonApplication.getCapabilities()::isCloudQueuePlaybackEnabled, condition = true),
                            SubscriptionRule(
                                listOf(
                                    SubscriptionType.NIGHTWING_ONLY,
                                ),
                                condition = true
                            )
                        )
                    )
                )
            )
    },

    /**
     * A bare configuration key rule; the key string matches the entry name, as in most single-key
     * entries below.
     */
    unlimited {
        override val rule get() = BooleanConfigurationRule("unlimited")
    },

    /**
     * Passes with either the "supports_eligibility" key or the key whose id comes from
     * FindArcus.RELATED_ENTITY_SEARCH_FREE, so changing that id also changes this entry.
     */
    supports_eligibility {
        override val rule get() =
            OrRule(
                listOf(
                    BooleanConfigurationRule("supports_eligibility"),
                    BooleanConfigurationRule(FindArcus.RELATED_ENTITY_SEARCH_FREE.id)
                )
            )
    },

    /**
     * Reads the "sonic_rush" key directly and, like supports_eligibility, accepts the FindArcus id
     * as an alternative to its own key inside the OrRule.
     */
    eligibility_based_playback_icon {
        override val rule get() =
            AndRule(
                listOf(
                    BooleanConfigurationRule("sonic_rush"),
                    OrRule(
                        listOf(
                            BooleanConfigurationRule(
                                "eligibility_based_playback_icon"
                            ),
                            BooleanConfigurationRule(FindArcus.RELATED_ENTITY_SEARCH_FREE.id)
                        )
                    )
                )
            )
    },

    /**
     * The configuration key is "t1r_using_cloud_queue", not the entry name, so renaming the entry
     * does not change which key is read.
     */
    t1r_cloud_queue {
        override val rule get() =
            AndRule(
                listOf<Rule>(
                    BooleanMethodRule(AmazonApplication.getCapabilities()::isCloudQueuePlaybackEnabled),
                    BooleanConfigurationRule("t1r_using_cloud_queue")
                )
            )
    },

    /**
     * Needs treatment T1 of its weblab together with the "google_in_app_billing" key;
     * upsell_with_google_iab and concurrent_family_upsell_enabled embed this tree by reading its
     * rule.
     */
    google_iab_launched_in_territory {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        WeblabRule("DM_ANDROID_IN_APP_BILLING_416333", WeblabTreatment.T1),
                        BooleanConfigurationRule(
                            "google_in_app_billing"
                        )
                    )
                )
    },

    /**
     * The isFOS-style platform check runs with condition = false, alongside the NIGHTWING_ONLY
     * subscription type and a fresh copy of google_iab_launched_in_territory's tree, so a change
     * to that entry changes this one as well.
     */
    upsell_with_google_iab {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        BooleanMethodRule(PlatformUtil::isFireOS, condition = false),
                        SubscriptionRule(listOf(SubscriptionType.NIGHTWING_ONLY)),
                        google_iab_launched_in_territory.rule
                    )
                )
    },

    /**
     * The marketplace check is wrapped in FailableRule; artist_upsell and upsell_tab differ only
     * in their configuration key.
     */
    artist_upsell {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        FailableRule(
                            BooleanMethodRule(
                                AccountDetailUtil.get()::isUserInHawkfireMarketplace,
                                condition = true
                            )
                        ),
                        BooleanConfigurationRule("artist_upsell")
                    )
                )
    },

    /**
     * Built exactly like artist_upsell apart from the "upsell_tab" key.
     */
    upsell_tab {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        FailableRule(
                            BooleanMethodRule(
                                AccountDetailUtil.get()::isUserInHawkfireMarketplace,
                                condition = true
                            )
                        ),
                        BooleanConfigurationRule("upsell_tab")
                    )
                )
    },

    sfa_station {
        override val rule
            get() = BooleanConfigurationRule("sfa_station")
    },

    skip_limit_blocking_upsell {
        override val rule
            get() = BooleanConfigurationRule(
                "skip_limit_blocking_upsell"
            )
    },

    store_icon {
        override val rule
            get() = BooleanConfigurationRule(
                "store_icon"
            )
    },

    /**
     * Uses isRowMarketplace in a FailableRule, with the reference's receiver from
     * AccountDetailUtil.get() taken when the getter runs, plus the "prime_branding" key.
     */
    prime_branding {
        override val rule
            get() = AndRule(
                mutableListOf<Rule>(
                    FailableRule(
                        BooleanMethodRule(
                            AccountDetailUtil.get()::isRowMarketplace,
                        )
                    ),
                    BooleanConfigurationRule("prime_branding")
                )
            )
    },

    unlimited_family_upsell {
        override val rule
            get() = BooleanConfigurationRule(
                "unlimited_family_upsell"
            )
    },

    hawkfire_all_devices_upsell_dialog_discount_message {
        override val rule
            get() = BooleanConfigurationRule(
                "hawkfire_all_devices_upsell_dialog_discount_message"
            )
    },

    hawkfire_account_upsell_dialog_message {
        override val rule
            get() = BooleanConfigurationRule(
                "hawkfire_account_upsell_dialog_message"
            )
    },
    library_tracks_ad_content {
        override val rule
            get() = BooleanConfigurationRule(
                "library_tracks_ad_content"
            )
    },
    /**
     * Requires the google_iab_launched_in_territory tree, then either the PRIME_ONLY subscription
     * type or an inner AndRule over the subscription manager. In that inner list isInitialized
     * comes before the lambda that calls getInstance().isOn1PPlan, and the lambda defers
     * getInstance() until it is evaluated rather than when the tree is built.
     */
    concurrent_family_upsell_enabled {
        override val rule
            get() = AndRule(
                mutableListOf<Rule>(
                    google_iab_launched_in_territory.rule,
                    OrRule(
                        mutableListOf<Rule>(
                            SubscriptionRule(listOf(SubscriptionType.PRIME_ONLY)),
                            AndRule(
                                mutableListOf(
                                    BooleanMethodRule(SubscriptionManagerSingleton::isInitialized),
                                    BooleanMethodRule({ SubscriptionManagerSingleton.getInstance().isOn1PPlan })
                                )
                            )
                        )
                    )
                )
            )
    },
    /**
     * Weblab-only entries such as this one and basic_profile_edit_page pass on treatment T1 of one
     * weblab, with no configuration key.
     */
    updated_profile_edit_page {
        override val rule get() = WeblabRule("DM_ASTERIX_ANDROID_UPDATED_EDIT_PROFILE_DIALOG_462184", WeblabTreatment.T1)
    },
    basic_profile_edit_page {
        override val rule get() = WeblabRule(
            "DM_LAUNCH_BASIC_PROFILE_ANDROID_484182",
            WeblabTreatment.T1
        )
    },

    /**
     * The configuration key is "is_prioritize_downloads_supported" and is listed before the
     * weblab.
     */
    prioritize_downloads {
        override val rule get() = AndRule(
            mutableListOf<Rule>(BooleanConfigurationRule(
                "is_prioritize_downloads_supported"
            ),
                WeblabRule(
                    "DM_HARLEY_PRIORITIZE_DOWNLOADS_445821",
                    WeblabTreatment.T1,
                )
            )
        )
    },

    /**
     * Combines its key, an AMU check with condition = false, and the marketplace check. Unlike
     * artist_upsell and upsell_tab, the marketplace check here is a plain BooleanMethodRule
     * without FailableRule.
     */
    persistent_upsell_prime_sonic_rush_only {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        BooleanConfigurationRule(
                            "persistent_upsell_prime_sonic_rush_only"
                        ),
                        SubscriptionRule(
                            listOf(SubscriptionType.AMU),
                            condition = false
                        ),
                        BooleanMethodRule(
                            AccountDetailUtil.get()::isUserInHawkfireMarketplace,
                        ),
                    )
                )
    },

    /**
     * Requires the PRIME subscription type, the marketplace check and T1 of its own weblab;
     * new_release_page_upsell has the same shape with a different weblab.
     */
    genre_page_upsell {
        override val rule get() =
            AndRule(
                mutableListOf<Rule>(
                    SubscriptionRule(listOf(SubscriptionType.PRIME)),
                    BooleanMethodRule(
                        AccountDetailUtil.get()::isUserInHawkfireMarketplace,
                    ),
                    WeblabRule("DM_ASTERIX_ANDROID_GENRE_PAGES_UPSELL_AB_449213", WeblabTreatment.T1),
                )
            )
    },

    /**
     * Differs from genre_page_upsell only in the weblab name.
     */
    new_release_page_upsell {
        override val rule get() =
            AndRule(
                mutableListOf<Rule>(
                    SubscriptionRule(listOf(SubscriptionType.PRIME)),
                    BooleanMethodRule(
                        AccountDetailUtil.get()::isUserInHawkfireMarketplace,
                    ),
                    WeblabRule("DM_ASTERIX_ANDROID_NEW_RELEASE_PAGE_UPSELL_AB_449232", WeblabTreatment.T1),
                )
            )
    },

    in_app_survey {
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                BooleanConfigurationRule(
                    "is_in_app_survey_enabled"
                ),
                BooleanMethodRule({ false })))
    },

    /**
     * The weblab name comes from Weblab.DM_IMMERSE_STAGE_MUSIC_PODCAST_ANDROID.toString(), so it
     * depends on that value's string form rather than on a literal here.
     */
    ya_immerse{
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                BooleanConfigurationRule(
                    "ya_immerse"
                ),
                WeblabRule(
                    Weblab.DM_IMMERSE_STAGE_MUSIC_PODCAST_ANDROID.toString(),
                    WeblabTreatment.T1
                )
            )
        )
    },

    /**
     * Pairs the "playlist_import" key with an ExperimentalLaunchWeblabRule whose three weblabs are
     * passed in launch, AA, AB order, the same order used by playlist_recommendations_widget,
     * activity_feed_on_react_native and haptics_on_playback.
     */
    playlist_import {
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                BooleanConfigurationRule("playlist_import"),
                ExperimentalLaunchWeblabRule(
                    WeblabRule(
                        "DM_ASTERIX_ANDROID_INGRESS_TO_IMPORT_PLAYLIST_LAUNCH_443796",
                        WeblabTreatment.T1,
                    ),
                    WeblabRule(
                        "DM_ASTERIX_ANDROID_INGRESS_TO_IMPORT_PLAYLIST_AA_443795",
                        WeblabTreatment.T1,
                    ),
                    WeblabRule(
                        "DM_ASTERIX_ANDROID_INGRESS_TO_IMPORT_PLAYLIST_AB_443790",
                        WeblabTreatment.T1,
                    )
                )
            )
        )
    },

    /**
     * Reads the "cq_non_station_playback_restoration_v2" key, which differs from the entry name,
     * together with cloud queue playback.
     */
    cq_non_station_playback_restoration {
        override val rule
            get() =
                AndRule(
                    mutableListOf<Rule>(
                        BooleanMethodRule(AmazonApplication.getCapabilities()::isCloudQueuePlaybackEnabled),
                        BooleanConfigurationRule(
                            "cq_non_station_playback_restoration_v2"
                        )
                    )
                )
    },

    track_number_capability {
        override val rule get() =
            BooleanConfigurationRule("track_number_capability")
    },

    detail_page_upsell {
        override val rule get() =
            BooleanConfigurationRule("detail_page_upsell")
    },

    /**
     * Tied to "sonic_rush" through the raw key, like row_cta_visibility and SR_page_headers, so
     * disabling that key turns all of them off whatever their own keys say.
     */
    shuffle_text_visibility {
        override val rule get() =
            AndRule(
                listOf(
                    BooleanConfigurationRule("shuffle_text_visibility"),
                    BooleanConfigurationRule("sonic_rush"),
                )
            )
    },

    /**
     * Cloud queue playback plus its own key, the same pairing used by t1r_cloud_queue and
     * cq_non_station_playback_restoration.
     */
    skip_limits_using_cloud_queue {
        override val rule get() =
            AndRule(
                listOf(
                    BooleanMethodRule(AmazonApplication.getCapabilities()::isCloudQueuePlaybackEnabled),
                    BooleanConfigurationRule(
                        "skip_limits_using_cloud_queue",
                    )
                )
            )
    },

    row_cta_visibility {
        override val rule get() =
            AndRule(
                listOf(
                    BooleanConfigurationRule("row_cta_visibility"),
                    BooleanConfigurationRule("sonic_rush"),
                )
            )
    },

    visual_refresh {
        override val rule get() = OrRule(
            mutableListOf<Rule>(
                BooleanMethodRule({ false }),
                BooleanConfigurationRule(
                    "is_visual_refresh_enabled"
                ),
            )
        )
    },

    playlist_creation_public_toggle {
        override val rule get() = WeblabRule(
            "DM_NEW_PLAYLIST_CREATION_FLOW_ANDROID_502663",
            WeblabTreatment.T1
        )
    },

    /**
     * Wraps a single ExperimentalLaunchWeblabRule in an AndRule with no other children.
     */
    playlist_recommendations_widget {
        override val rule get() = AndRule(
            mutableListOf<Rule>(
                ExperimentalLaunchWeblabRule(
                    WeblabRule(
                        "DM_CONNECT_PLAYLIST_SUGGESTIONS_LAUNCH_521878",
                        WeblabTreatment.T1,
                    ),
                    WeblabRule(
                        "DM_CONNECT_PLAYLIST_SUGGESTIONS_AA_521421",
                        WeblabTreatment.T1,
                    ),
                    WeblabRule(
                        "DM_CONNECT_PLAYLIST_SUGGESTIONS_AB_521423",
                        WeblabTreatment.T1,
                    )
                )
            )
        )
    },

    is_skips_remaining_tooltip_enabled {
        override val rule get() =
            BooleanConfigurationRule(
                "is_skips_remaining_tooltip_enabled"
            )
    },

    /**
     * Like playlist_recommendations_widget, a one-child AndRule around the launch, AA and AB
     * weblabs.
     */
    activity_feed_on_react_native {
        override val rule get() =
            AndRule(
                mutableListOf<Rule>(
                    ExperimentalLaunchWeblabRule(
                        WeblabRule(
                            "DM_CONNECT_ACTIVITY_FEED_ON_REACT_NATIVE_ANDROID_LAUNCH_505999",
                            WeblabTreatment.T1,
                        ),
                        WeblabRule(
                            "DM_CONNECT_ACTIVITY_FEED_ON_REACT_NATIVE_ANDROID_AA_505998",
                            WeblabTreatment.T1,
                        ),
                        WeblabRule(
                            "DM_CONNECT_ACTIVITY_FEED_ON_REACT_NATIVE_ANDROID_AB_502518",
                            WeblabTreatment.T1,
                        )
                    ),
                )
            )
    },

    hide_track_numbers_playlists {
        override val rule get() =
            BooleanConfigurationRule("hide_track_numbers_playlists")
    },

    /**
     * Uses its own weblab, separate from the three behind activity_feed_on_react_native, so the
     * two entries can disagree.
     */
    activity_feed_on_react_native_fragment {
        override val rule get() =
            WeblabRule(
                "DM_CONNECT_ACTIVITY_FEED_ON_REACT_NATIVE_ANDROID_FRAGMENT_508452",
                WeblabTreatment.T1,
            )
    },

    /**
     * The key "video_stories_supported" differs from the entry name.
     */
    Video_Stories {
        override val rule get() =
            AndRule(
                mutableListOf<Rule>(
                    BooleanConfigurationRule("video_stories_supported"),
                    WeblabRule(
                        "DM_VIDEO_STORIES_ANDROID_495262",
                        WeblabTreatment.T1,
                    )
                )
            )
    },

    entity_moderation {
        override val rule get() = WeblabRule(
            "DM_ENTITY_MODERATION_ANDROID_537328",
            WeblabTreatment.T1,
        )
    },

    cloud_queue_content {
        override val rule get() = BooleanConfigurationRule(
            "cloud_queue_content"
        )
    },
    /**
     * Reads the "category_page_post" key, not the entry name, and needs T1 of its weblab.
     */
    Category_Post_Launch {
        override val rule
            get() = AndRule(
                mutableListOf<Rule>(
                    BooleanConfigurationRule("category_page_post"),
                    WeblabRule("CATEGORY_PAGE_YOUNG_ADULTS_502443", WeblabTreatment.T1)
                )
            )
    },
    display_queue_view {
        override val rule get() = BooleanConfigurationRule(
            "display_queue_view"
        )
    },
    /**
     * Combines the shared "sonic_rush" key with its own "SR_page_headers" key.
     */
    SR_page_headers {
        override val rule get() = AndRule(
            listOf(
                BooleanConfigurationRule(
                    "sonic_rush"
                ),
                BooleanConfigurationRule(
                    "SR_page_headers"
                )
            )
        )
    },
    /**
     * This requires the flag plus the AMU subscription rule with condition false.
     */
    supports_download_text_button {
        override val rule get() = AndRule(
            listOf(
                BooleanConfigurationRule(
                    "supports_download_text_button"
                ),
                SubscriptionRule(
                    listOf(SubscriptionType.AMU),
                    condition = false
                )
            )
        )
    },
    /**
     * This and the context menu entries that follow are bare configuration keys whose names match
     * the entry names.
     */
    supports_legacy_checks_for_capabilities {
        override val rule get() = BooleanConfigurationRule(
            "supports_legacy_checks_for_capabilities"
        )
    },
    library_context_menu_play {
        override val rule get() = BooleanConfigurationRule(
            "library_context_menu_play"
        )
    },
    context_menu_play_queue {
        override val rule get() = BooleanConfigurationRule(
            "context_menu_play_queue"
        )
    },
    context_menu_shuffle {
        override val rule
            get() = BooleanConfigurationRule(
                "context_menu_shuffle"
            )
    },
    album_context_menu_add_to_playlist {
        override val rule
            get() = BooleanConfigurationRule(
                "album_context_menu_add_to_playlist"
            )
    },
    playlist_context_menu_download {
        override val rule
            get() = BooleanConfigurationRule(
                "playlist_context_menu_download"
            )
    },
    track_context_menu_add_to_my_music {
        override val rule
            get() = BooleanConfigurationRule(
                "track_context_menu_add_to_my_music"
            )
    },
    context_menu_delete_from_library {
        override val rule
            get() = BooleanConfigurationRule(
                "context_menu_delete_from_library"
            )
    },
    not_library_or_detail_container_on_demand_context_menu_play {
        override val rule
            get() = BooleanConfigurationRule(
                "not_library_or_detail_container_on_demand_context_menu_play"
            )
    },
    not_library_or_detail_track_context_menu_add_to_my_music {
        override val rule
            get() = BooleanConfigurationRule(
                "not_library_or_detail_track_context_menu_add_to_my_music"
            )
    },
    not_library_or_detail_track_context_menu_customers_also_listened_to {
        override val rule
            get() = BooleanConfigurationRule(
                "not_library_or_detail_track_context_menu_customers_also_listened_to"
            )
    },
    casting_v2 {
        override val rule
            get() = BooleanConfigurationRule("casting_v2")
    },
    /**
     * The key read is "horizontal_row_station_icon", shorter than the entry name.
     */
    horizontal_row_album_detail_page_station_icon {
        override val rule get() =
            BooleanConfigurationRule(
                "horizontal_row_station_icon"
            )
    },
    playlist_filter_context_menu_button {
        override val rule
            get() = BooleanConfigurationRule(
                "playlist_filter_context_menu_button"
            )
    },
    album_filter_context_menu_button {
        override val rule get() =
            BooleanConfigurationRule(
                "album_filter_context_menu_button"
            )
    },
    player_context_menu_download_button {
        override val rule get() =
            BooleanConfigurationRule(
                "player_context_menu_download_button"
            )
    },
    library_songs_page_header_visibility {
        override val rule
            get() = BooleanConfigurationRule("library_songs_page_header_visibility")
    },
    /**
     * ConfigurationRule reads the "is_locale_supported" key, decodes it into GatedLocalesInfo with
     * its serializer and passes the possibly null result to the lambda, which returns the verdict.
     */
    locale_supported{
        override val rule
            get() = ConfigurationRule("is_locale_supported", GatedLocalesInfo::class, GatedLocalesInfo.serializer(), { gatedLocales ->
                val userLocale = AmazonApplication.getDeviceLocale().toString()
                // Locale.toString() gives the form language_COUNTRY, such as "en_US", and that
                // exact string is matched against the configured list.
                val locales = gatedLocales?.locales
                // Unlisted locales are supported; listed ones follow the configured flag
                when {
                    // A missing configuration or a null list turns the feature off, even though
                    // locales absent from a present list count as supported.
                    locales == null -> false
                    // With locales ["en_US"] and is_enabled false, a device on "en_US" gets false
                    // while "fr_FR" falls through to true; a null is_enabled also gives false,
                    // because only an exact true passes.
                    locales.contains(userLocale) -> gatedLocales?.is_enabled == true
                    else -> true
                }
            })
    },
    Hide_Mini_Player_PlayQueue {
        override val rule get() = BooleanConfigurationRule(
            "Hide_Mini_Player_PlayQueue"
        )
    },

    use_dynamic_messaging_for_non_blocking_upsell {
        override val rule get() = BooleanConfigurationRule(
            "use_dynamic_messaging_for_non_blocking_upsell"
        )
    },

    track_augmented_shuffle {
        override val rule get() = BooleanConfigurationRule(
            "track_augmented_shuffle"
        )
    },

    resume_playqueue_seed_playback {
        override val rule get() = BooleanConfigurationRule(
            "resume_playqueue_seed_playback"
        )
    },

    song_history_toolbar_disabled {
        override val rule get() = BooleanConfigurationRule(
            "song_history_toolbar_disabled"
        )
    },
    /**
     * Passes on T1 or T2 of the third weblab through the predicate, while
     * faceted_navigation_pin_podcasts_pill accepts only T1 there; a user on T2 therefore gets
     * browse home but not the pinned pill.
     */
    faceted_navigation_browse_home {
        override val rule get() = ExperimentalLaunchWeblabRule(
            WeblabRule("DM_ANDROID_FACETED_NAV_463273", WeblabTreatment.T1),
            WeblabRule("DM_ANDROID_FACETED_NAV_463273", WeblabTreatment.T1),
            WeblabRule("DIGITAL_MUSIC_ANDROID_FACETED_NAV_494156", { it == WeblabTreatment.T1 || it == WeblabTreatment.T2 } )
        )
    },
    /**
     * Shares its first two weblab arguments with faceted_navigation_browse_home; only the third
     * weblab's accepted treatment differs.
     */
    faceted_navigation_pin_podcasts_pill {
        override val rule get() = ExperimentalLaunchWeblabRule(
            WeblabRule("DM_ANDROID_FACETED_NAV_463273", WeblabTreatment.T1),
            WeblabRule("DM_ANDROID_FACETED_NAV_463273", WeblabTreatment.T1),
            WeblabRule("DIGITAL_MUSIC_ANDROID_FACETED_NAV_494156", WeblabTreatment.T1)
        )
    },

    /**
     * Lists the weblab first and then the "is_include_amp_shows_enabled" key.
     */
    include_amp_shows {
        override val rule
            get() = AndRule(
                listOf(
                    WeblabRule("AMP_PLAYBACK_HOME_ANDROID_551254", WeblabTreatment.T1),
                    BooleanConfigurationRule("is_include_amp_shows_enabled")
                )
            )
    },

    player_context_menu_view_play_queue_button {
        override val rule
            get() = BooleanConfigurationRule(
                "player_context_menu_view_play_queue_button"
            )
    },

    your_ad_privacy_choices_legal_setting_menu {
        override val rule get() = WeblabRule("LEGAL_INFORMATION_YOUR_AD_PRIVACY_CHOICES_551375", WeblabTreatment.T1)
    },

    /**
     * Requires both the "cookie_consent_eu_workflow" key and T1 of its weblab.
     */
    cookie_consent_eu_workflow {
        override val rule get() = AndRule(
            listOf(
                BooleanConfigurationRule("cookie_consent_eu_workflow"),
                WeblabRule("COOKIE_CONSENT_EU_WORKFLOW_ENABLEMENT_592018", WeblabTreatment.T1)
            )
        )
    },

    prev_button_enabled {
        override val rule
            get() = BooleanConfigurationRule(
                "prev_button_enabled",
            )
    },
    is_car_mode_presets_update_enabled {
        override val rule get() = BooleanConfigurationRule(
            "is_car_mode_presets_update_enabled"
        )
    },

    hide_artist_context_menu_play_and_download {
        override val rule
            get() = BooleanConfigurationRule(
                "hide_artist_context_menu_play_and_download"
            )
    },
    /**
     * Combines its key with T1 of a weblab whose name differs from the entry.
     */
    update_contributors_with_firefly {
        override val rule
            get() = AndRule(
                listOf(
                    BooleanConfigurationRule(
                        "update_contributors_with_firefly"
                    ),
                    WeblabRule(
                        "DM_ANDROID_ARTIST_IMAGES_557845",
                        WeblabTreatment.T1
                    )

                )
            )
    },
    casting_previous_button_clickability_override {
        override val rule get() = BooleanConfigurationRule(
            "casting_previous_button_clickability_override"
        )
    },
    /**
     * A bare ExperimentalLaunchWeblabRule with no configuration key, arguments in launch, AA, AB
     * order.
     */
    haptics_on_playback {
        override val rule
            get() = ExperimentalLaunchWeblabRule(
                WeblabRule(
                    "DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK_LAUNCH_572097",
                    WeblabTreatment.T1,
                ),
                WeblabRule(
                    "DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK_AA_568475",
                    WeblabTreatment.T1,
                ),
                WeblabRule(
                    "DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK_AB_568495",
                    WeblabTreatment.T1,
                )
            )
    },
    playlist_song_search {
        override val rule
            get() = WeblabRule(
                "DM_PLAYLIST_SONG_SEARCH_ANDROID_497901",
                WeblabTreatment.T1
            )
    },
    update_purchased_track_asin_substitution {
        override val rule
            get() = BooleanConfigurationRule(
                "update_purchased_track_asin_substitution"
            )
    },
    /**
     * The key is "error_180_flex_event", without the "_enabled" suffix the entry name carries.
     */
    error_180_flex_event_enabled {
        override val rule
            get() = BooleanConfigurationRule(
                "error_180_flex_event"
            )
    },
    is_car_mode_play_queue_enabled {
        override val rule get() = BooleanConfigurationRule(
            "is_car_mode_play_queue_enabled"
        )
    },
    /**
     * Reads the "artist_studio_shuffle" key, not the entry name, and needs T1 of its weblab.
     */
    artist_studio_shuffle_sonic_rush {
        override val rule
            get() = AndRule(
                listOf(
                    BooleanConfigurationRule("artist_studio_shuffle"),
                    WeblabRule(
                        "DM_ARTIST_STUDIO_SHUFFLE_SONIC_RUSH_ANDROID_602132",
                        WeblabTreatment.T1
                    )
                )
            )
    },
    /**
     * The semicolon ends the entry list; the members below are shared by every entry.
     */
    ;

    /**
     * Convenience overload that needs no caller-supplied provider; when none is registered it logs
     * the entry name and returns false, so a missing provider reads as disabled rather than
     * throwing.
     */
    fun isEnabled(): Boolean {
        // The locator map is keyed by FeatureGateProvider's original class name; the !! throws if
        // that name is null, and the safe cast yields null when no entry exists or it has another
        // type.
        val provider = Providers.providerInstances[FeatureGateProvider::class.getOriginalClassName()!!] as? FeatureGateProvider
        return if (provider != null) {
            isEnabled(provider)
        } else {
            // name is the enum entry's own name, so the log shows which feature was asked for.
            Log.e(TAG, "Error fetching feature gate provider got null: ${name}")
            false
        }
    }

    /**
     * Evaluation is left to the provider, which receives this entry and reads its rule.
     */
    fun isEnabled(featureGateProvider: FeatureGateProvider): Boolean {
        return featureGateProvider.isFeatureAvailable(this)
    }

    companion object {
        /**
         * The tag uses the simple name of the aliased platform interface, so log lines carry that
         * interface's name rather than this enum's.
         */
        private val TAG = FeatureType::class.java.simpleName
    }
}
