package com.amazon.music.freetier.featuregating;

import com.amazon.music.featuregating.rules.BooleanConfigurationRule;
import com.amazon.music.featuregating.rules.WeblabRule;
import com.amazon.music.freetier.featuregating.FeatureGateConstants.FeatureGateKeys;
import com.amazon.music.freetier.featuregating.FeatureGateConstants.Weblabs;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.featuregate.Feature;
import com.amazon.music.platform.featuregate.Rule;
import com.amazon.music.platform.featuregate.rules.AndRule;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains all the feature gating rules.
 */
public enum FMPMFeatureGating implements Feature {

    PLAYLIST_FOLLOW_TEXT_CHANGE {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sPlaylistFollowTextChange);
        }
    },

    AOM_FREE_TIER {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sAOMFreeTier);
        }
    },

    /**
     * Enabled only when both the configuration flag and the weblab treatment T1 are on.
     */
    PROJECT_PHOENIX_DISABLE_UPSELL_CTA {
        @Override
        public Rule getRule() {
            final List<Rule> rulesList = new ArrayList<>();
            // Both rules must pass: the configuration flag and treatment T1 of the weblab.
            rulesList.add(new BooleanConfigurationRule(FeatureGateKeys.sProjectPhoenixDisableUpsellCTA));
            rulesList.add(new WeblabRule(FeatureGateConstants.Weblabs.sProjectPhoenixDisableUpsellCTA, WeblabTreatment.T1));
            // Combines the config flag and weblab treatment so the feature is on only when both
            // hold.
            return new AndRule(rulesList, true);
        }
    },

    /**
     * This FG controls the route for free tier station requests to the CQE player.
     */
    FREE_TIER_TO_CQE_STATIONS {
        @Override
        public Rule getRule() {
            final List<Rule> rules = Arrays.asList(
                    new BooleanConfigurationRule(FeatureGateKeys.sFreeTierToCqe),
                    new WeblabRule(Weblabs.sFreeTierToCqeStations, WeblabTreatment.T1));
            // Same pairing as the upsell gate: config key and weblab T1 must both pass.
            return new AndRule(rules, true);
        }
    },

    /**
     * This FG controls rerouting to the playlist landing page.
     */
    REROUTE_TO_PLAYLIST_LANDING {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sRerouteToPlaylistLanding);
        }
    },
    /**
     * FG for the on-demand marquee playlist tracks widget.
     */
    PLAYBACK_CONTAINER {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sPlaybackContainer);
        }
    },
    /**
     * FG for feature of 'related playlist and tracks' for Search Landing Page On-demand.
     */
    SEARCH_ON_DEMAND_RELATED_PLAYLIST_TRACKS_WIDGET {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sSearchOnDemandRelatedPlaylistTracksWidget);
        }
    },
    /**
     * FG for to enable OnDemand playlists
     */

    ON_DEMAND_PLAYLISTS {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sOnDemandPlaylists);
        }
    },

    /**
     * FG for to enable hotspots
     */

    IS_HOTSPOT_ENABLED {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sHotspots);
        }
    },

    /**
     * FG for to enable all access title highlighting
     */

    IS_ALL_ACCESS_TITLE_HIGHLIGHT_ENABLED {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sAllAccessTitleHighlight);
        }
    },

    /**
     * FG for free tier deeplinking enabled
     */

    FREE_TIER_DEEPLINKING_ENABLED {
        @Override
        public Rule getRule() {
            return new BooleanConfigurationRule(FeatureGateKeys.sFreeTierDeeplinking);
        }
    }
    ;

    public boolean isDisabled() {
        // A missing gate provider makes this return true, since isEnabled then reports false.
        return !isEnabled();
    }

    public boolean isEnabled() {
        // Looked up on every call, so the provider can be registered after the enum loads.
        FeatureGateProvider featureProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureProvider == null) {
            // Logged rather than thrown; the feature is treated as off.
            logger.error("Error fetching Feature gate provider!!");
        }
        // Short-circuits so a null provider never reaches isFeatureAvailable.
        return featureProvider != null && featureProvider.isFeatureAvailable(this);
    }

    /**
     * Declared after the constants; it is static so it is set before any method call reaches it.
     */
    private static final Logger logger = LoggerFactory.getLogger(FMPMFeatureGating.class.getSimpleName());
}
