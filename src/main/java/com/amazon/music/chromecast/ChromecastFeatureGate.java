/*
 * Declares the Chromecast features, each gated by a weblab rule that is on for treatment T1. It
 * checks them through the FeatureGateProvider looked up from Providers. CHROMECAST_NERD_STATS and
 * CHROMECAST_SPATIAL name the same weblab, so they switch on and off together.
 */
package com.amazon.music.chromecast;

import com.amazon.music.featuregating.rules.WeblabRule;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.featuregate.Feature;
import com.amazon.music.platform.featuregate.Rule;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ChromecastFeatureGate implements Feature {
    CHROMECAST_NERD_STATS {
        public Rule getRule() {
            return new WeblabRule("DM_ANDROID_HARLEY_CHROMECAST_SPATIAL_474696", WeblabTreatment.T1);
        }
    },
    CHROMECAST_SPATIAL {
        public Rule getRule() {
            return new WeblabRule("DM_ANDROID_HARLEY_CHROMECAST_SPATIAL_474696", WeblabTreatment.T1);
        }
    },
    CHROMECAST_RA360 {
        public Rule getRule() {
            return new WeblabRule("DM_PBX_CHROMECAST_RA360_519911", WeblabTreatment.T1);
        }
    };

    private static final Logger LOG = LoggerFactory.getLogger(ChromecastFeatureGate.class);

    public static FeatureGateProvider featureGateProvider() {
        return Providers.INSTANCE.get(FeatureGateProvider.class);
    }

    /**
     * With no provider registered, the feature reports disabled and an error is logged, so callers
     * get false instead of an exception.
     */
    public boolean isEnabled() {
        FeatureGateProvider featureGateProvider = featureGateProvider();
        if (featureGateProvider != null) {
            return featureGateProvider.isFeatureAvailable(this);
        }
        LOG.error("Error fetching Feature gate provider!!");
        return false;
    }
}
