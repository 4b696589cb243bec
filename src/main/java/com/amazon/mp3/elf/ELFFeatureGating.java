package com.amazon.mp3.elf;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.music.featuregating.rules.BooleanConfigurationRule;
import com.amazon.music.featuregating.rules.WeblabRule;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.featuregate.Feature;
import com.amazon.music.platform.featuregate.Rule;
import com.amazon.music.platform.featuregate.rules.OrRule;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feature gate for the explicit language filter; the feature gate provider decides availability
 * from the rule below, and isEnabled adds a territory check for the ROW_NA marketplace.
 */
class ELFFeatureGating implements Feature {

    private static String configKey = "explicit_language_filter";
    private static String weblabName = "ELF_AMAZON_MUSIC_EXPERIENCE_ANDROID_431241";

    private static final Logger logger = LoggerFactory.getLogger(ELFFeatureGating.class.getSimpleName());

    @Override
    public Rule getRule() {
        ArrayList<Rule> rules = new ArrayList<Rule> ();
        rules.add(new WeblabRule(weblabName, WeblabTreatment.T1));
        rules.add(new BooleanConfigurationRule(configKey));
        // Either rule alone is enough: weblab treatment T1 or the boolean config key being true
        // opens the gate.
        OrRule orRule = new OrRule(rules,true);
        return orRule;
    }

    /**
     * Check if ELF is enabled through weblab and config
     * If the device is NA/MKT then returns if ELF is enabled for Canada, Mexico and Brazil see isTerritoryEnabledForNARowWeblab
     * @return true if ELF is enabled
     */
    public boolean isEnabled() {
        FeatureGateProvider featureGateProvider =
                Providers.INSTANCE.get(FeatureGateProvider.class);
        if(featureGateProvider == null) {
            logger.error("Error fetching Feature gate provider");
        }
        // A missing provider is logged and treated as disabled rather than throwing; the territory
        // check runs only after the gate passes, because of short-circuit evaluation.
        return featureGateProvider != null && featureGateProvider.isFeatureAvailable(this) && isTerritoryEnabledForNARowWeblab();

    }


    /**
     * Territories enabled for NA/MKT: only Canada, Mexico and Brazil
     * @return true if territory is enabled or device is not NA/MKT
     */
    public boolean isTerritoryEnabledForNARowWeblab() {
        if(AccountDetailUtil.get().getHomeMarketPlace().getObfuscatedId().
                equals(Marketplace.ROW_NA.getObfuscatedId()))
        {
            String[] territoriesEnabledForNARowWeblab = {MusicTerritory.MEXICO.value, MusicTerritory.CANADA.value, MusicTerritory.BRAZIL.value};
            ArrayList<String> territoriesEnabledList = new ArrayList<String>(Arrays.asList(territoriesEnabledForNARowWeblab));
            // Matches on the exact territory string of residence; a null or unlisted territory
            // gives false.
            if(territoriesEnabledList.contains(AccountDetailUtil.getMusicTerritoryOfResidence()))
                return true;
            else
                return false;
        }
        return true;
    }

}
