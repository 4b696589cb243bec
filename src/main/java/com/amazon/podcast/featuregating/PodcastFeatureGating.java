/*
 * Defines each podcast feature as an enum constant that supplies its own gating rule, and answers
 * whether a feature is on by asking the app's FeatureGateProvider. Most constants map to a single
 * boolean configuration key from K.FeatureGateKeys. Two combine weblab rules with Or and And, and
 * one checks a single weblab treatment. isEnabled finds the provider through the Providers
 * registry on every call and passes the constant itself to it. A missing provider is logged and
 * treated as disabled.
 */
package com.amazon.podcast.featuregating;

import com.amazon.music.featuregating.rules.BooleanConfigurationRule;
import com.amazon.music.featuregating.rules.WeblabRule;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.featuregate.Feature;
import com.amazon.music.platform.featuregate.Rule;
import com.amazon.music.platform.featuregate.rules.AndRule;
import com.amazon.music.platform.featuregate.rules.OrRule;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each constant overrides getRule, and each call builds fresh rule objects, so nothing is cached
 * between evaluations.
 */
public enum PodcastFeatureGating implements Feature {
    /**
     * Boolean-configuration constants pass one key from K.FeatureGateKeys, so the feature's state
     * follows that configuration value as BooleanConfigurationRule judges it.
     */
    PODCAST {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcast);
        }
    },
    CURATED_CONTENT {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastCuratedContent);
        }
    },
    USER_CONTENT {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastUserContent);
        }
    },
    FEATURE_PLAY {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastFeaturePlay);
        }
    },
    SHARING {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastSharing);
        }
    },
    TASTE_COLLECTION {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastTasteCollection);
        }
    },
    HEARTBEAT {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastHeartbeat);
        }
    },
    LOCAL_HEARTBEAT {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastLocalHeartbeat);
        }
    },
    REQUEST_FILTER {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastRequestsFilter);
        }
    },
    SCRUB_TRANSCRIPTION {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastScrubTranscription);
        }
    },
    ON_PAGE_VIEWED_INCREMENTAL_SYNC {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastOnPageViewedIncrementalSync);
        }
    },
    ON_PAGE_VIEWED_INCREMENTAL_SYNC_WITH_OFFLINE_FIX {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastOnPageViewedIncrementalSyncWithOfflineFix);
        }
    },
    PLAYER_BOOKMARK_DB_BINDINGS {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastPlayerBookmarkDbBindings);
        }
    },
    INCREMENTAL_SYNC_ON_MINI_PLAYER_VIEWED {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastIncrementalSyncOnMiniplayerViewed);
        }
    },
    PODCAST_COMPRESSED_REQUEST {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastCompressedRequest);
        }
    },
    /**
     * This is the configuration-key counterpart of FOLLOW_ENHANCEMENTS_LIBRARY_WEBLAB below. The
     * two are separate features, and neither consults the other.
     */
    FOLLOW_ENHANCEMENTS_LIBRARY_ARCUS {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastFollowEnhancementsLibrary);
        }
    },
    /**
     * Compound rule: the user must be in treatment T1 or C of the AA weblab, and also in T1 of the
     * AB weblab. For example, AA=C with AB=T1 passes both branches and enables the feature, while
     * AA=T1 with AB=C fails the And.
     */
    FOLLOW_ENHANCEMENTS_LIBRARY_WEBLAB {
        @Override
        public Rule getRule() {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new WeblabRule(K.Weblabs.sPodcastFollowEnhancementsAA, WeblabTreatment.T1));
            arrayList.add(new WeblabRule(K.Weblabs.sPodcastFollowEnhancementsAA, WeblabTreatment.C));
            OrRule orRule = new OrRule(arrayList, true);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(orRule);
            arrayList2.add(new WeblabRule(K.Weblabs.sPodcastFollowEnhancementsAB, WeblabTreatment.T1));
            return new AndRule(arrayList2, true);
        }
    },
    PODCAST_ON_HARLEY {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastOnHarley);
        }
    },
    /**
     * Same shape as the follow-enhancements rule: T1 or C on the Harley AB weblab, And T1 on the
     * launch weblab. PODCAST_ON_HARLEY above is the separate configuration-key variant.
     */
    PODCAST_ON_HARLEY_WEBLAB {
        @Override
        public Rule getRule() {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new WeblabRule(K.Weblabs.sPodcastOnHarleyAB, WeblabTreatment.T1));
            arrayList.add(new WeblabRule(K.Weblabs.sPodcastOnHarleyAB, WeblabTreatment.C));
            OrRule orRule = new OrRule(arrayList, true);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(orRule);
            arrayList2.add(new WeblabRule(K.Weblabs.sPodcastOnHarleyLaunch, WeblabTreatment.T1));
            return new AndRule(arrayList2, true);
        }
    },
    PODCAST_YA_IMMERSE_NPS {
        @Override
        public Rule getRule() {
            // Only treatment T1 of this one weblab enables the feature, and no configuration key
            // is involved.
            return new WeblabRule(K.Weblabs.sPodcastYAImmerseNPSLaunch, WeblabTreatment.T1);
        }
    },
    IS_VISUAL_REFRESH_ENABLED {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sIsVisualRefreshEnabled);
        }
    },
    IS_SONIC_RUSH {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sIsSonicRushEnabled);
        }
    },
    PODCAST_ADD_TO_PRESETS {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(K.FeatureGateKeys.sPodcastAddToPreset);
        }
    };

    /**
     * Shared by all constants, and named by the enum's simple class name rather than its full
     * package name.
     */
    private static final Logger logger = LoggerFactory.getLogger(PodcastFeatureGating.class.getSimpleName());

    public boolean isEnabled() {
        // The provider is looked up anew on each call, so one registered after this class loads is
        // still picked up.
        FeatureGateProvider provider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (provider == null) {
            // An error is logged on every call while the provider is absent, and the next check
            // then returns false.
            logger.error("Error fetching Feature gate provider!!");
        }
        // The null check comes before isFeatureAvailable is called, so both a missing provider and
        // an unavailable feature give false.
        if (provider == null || !provider.isFeatureAvailable(this)) {
            return false;
        }
        return true;
    }
}
