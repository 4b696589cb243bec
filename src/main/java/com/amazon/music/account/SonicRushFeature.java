/*
 * Gates a feature on one boolean configuration key: getRule supplies the rule, and isEnabled asks
 * the located feature-gate provider whether this feature passes it. When no provider is
 * registered, isEnabled logs an error and reports the feature as disabled instead of throwing.
 */
package com.amazon.music.account;

import com.amazon.music.featuregating.rules.BooleanConfigurationRule;
import com.amazon.music.platform.featuregate.Feature;
import com.amazon.music.platform.featuregate.Rule;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SonicRushFeature implements Feature {
	private static final Logger LOG = LoggerFactory.getLogger(SonicRushFeature.class.getSimpleName());

    @Override
    public Rule getRule() {
        return new BooleanConfigurationRule(K.FeatureGatingKeys.sSonicRushEnabled);
    }

    public boolean isEnabled() {
    	final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
    	if (featureGateProvider == null) {
    		LOG.error("Error fetching FeatureGateProvider");
    	}
    	return featureGateProvider != null && featureGateProvider.isFeatureAvailable(this);
    }
}
