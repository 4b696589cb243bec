/*
 * Declares the Curate features as enum constants, each of which builds its gating Rule from
 * WeblabRule, BooleanConfigurationRule and ExperimentalLaunchWeblabRule pieces, using the weblab
 * names and configuration keys held in K. Callers ask a constant whether it is on through
 * isEnabled, which looks up the registered FeatureGateProvider and hands it the constant itself.
 * Each getRule call builds a new rule tree, and the constants share no state apart from the
 * logger. Several constants repeat one shape: an OrRule over the AA weblab's T1 and C rules,
 * joined in an AndRule with the AB weblab's T1 rule.
 */
package com.amazon.music.curate.featuregating;

import com.amazon.music.curate.featuregating.K.FeatureGateKeys;
import com.amazon.music.curate.featuregating.K.Weblabs;
import com.amazon.music.featuregating.rules.BooleanConfigurationRule;
import com.amazon.music.featuregating.rules.ExperimentalLaunchWeblabRule;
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

import static com.amazon.music.platform.data.WeblabTreatment.C;
import static com.amazon.music.platform.data.WeblabTreatment.T1;
import static com.amazon.music.platform.data.WeblabTreatment.T2;

/**
 * Every constant overrides getRule with its own tree, while isEnabled below is shared by all of
 * them and passes the constant itself as the feature to check.
 */
public enum CurateFeatureGating implements Feature {
    LIKES_EVERYWHERE_ANDROID {
        @Override
        public Rule getRule() {
            // The AA weblab appears twice, once with T1 and once with C, and both rules go into a
            // single OrRule; that OrRule is the first operand of the AndRule below and the AB
            // weblab's T1 rule is the second.
            final ArrayList testingWeblabRules = new ArrayList();
            testingWeblabRules.add(new WeblabRule(Weblabs.curateAndroidLikesEverywhereAA, T1));
            testingWeblabRules.add(new WeblabRule(Weblabs.curateAndroidLikesEverywhereAA, WeblabTreatment.C));
            final OrRule controlAndTestingRules = new OrRule(testingWeblabRules, true);

            final ArrayList launchWeblabRules = new ArrayList();
            launchWeblabRules.add(controlAndTestingRules);
            launchWeblabRules.add(new WeblabRule(Weblabs.curateAndroidLikesEverywhereAB, T1));

            return new AndRule(launchWeblabRules, true);
        }
    },
    /**
     * Same structure as the Android constant above but built only from the FireOS weblab names, so
     * editing one platform's names leaves the other's rule unchanged.
     */
    LIKES_EVERYWHERE_FIREOS {
        @Override
        public Rule getRule() {
            final ArrayList testingWeblabRules = new ArrayList();
            testingWeblabRules.add(new WeblabRule(Weblabs.curateFireOSLikesEverywhereAA, T1));
            testingWeblabRules.add(new WeblabRule(Weblabs.curateFireOSLikesEverywhereAA, WeblabTreatment.C));
            final OrRule controlAndTestingRules = new OrRule(testingWeblabRules, true);

            final ArrayList launchWeblabRules = new ArrayList();
            launchWeblabRules.add(controlAndTestingRules);
            launchWeblabRules.add(new WeblabRule(Weblabs.curateFireOSLikesEverywhereAB, T1));

            return new AndRule(launchWeblabRules, true);
        }
    },
    /**
     * Same AA OrRule plus AB T1 AndRule shape, using the native profile weblabs.
     */
    NATIVE_PROFILE_MY_LIBRARY_PAGE_ANDROID {
        @Override
        public Rule getRule() {
            final ArrayList controlAndTestingWeblabRules = new ArrayList();
            controlAndTestingWeblabRules.add(new WeblabRule(Weblabs.curateAndroidNativeProfileAA, T1));
            controlAndTestingWeblabRules.add(new WeblabRule(Weblabs.curateAndroidNativeProfileAA, C));
            final OrRule controlAndTestingWeblabRule = new OrRule(controlAndTestingWeblabRules, true);

            final ArrayList launchWeblabRules = new ArrayList();
            launchWeblabRules.add(controlAndTestingWeblabRule);
            launchWeblabRules.add(new WeblabRule(Weblabs.curateAndroidNativeProfileAB, T1));
            return new AndRule(launchWeblabRules, true);
        }
    },
    IMPORT_PLAYLIST {
        @Override
        public Rule getRule() {
            // The configuration key here is the literal playlist_import rather than a
            // FeatureGateKeys entry. The ExperimentalLaunchWeblabRule receives the launch, AA and
            // AB rules in that order, and the AB rule checks T2 while the other two check T1.
            final ArrayList rules = new ArrayList();
            rules.add(new BooleanConfigurationRule("playlist_import"));
            rules.add(new ExperimentalLaunchWeblabRule(
                    new WeblabRule(Weblabs.importPlaylistLaunch, T1),
                    new WeblabRule(Weblabs.importPlaylistAA, T1),
                    new WeblabRule(Weblabs.importPlaylistAB, T2)
                )
            );
            return new AndRule(rules, true);
        }
    },
    SHOW_ONE_CLICK_BUTTON_PLAYLIST {
        @Override
        public Rule getRule() {
            final ArrayList rules = new ArrayList();
            // Only one rule goes into this list, so the AndRule wraps just the experimental launch
            // rule, whose launch, AA and AB parts all check T1.
            rules.add(new ExperimentalLaunchWeblabRule(
                    new WeblabRule(Weblabs.oneClickPlaylistExperimentLaunch, T1),
                    new WeblabRule(Weblabs.oneClickPlaylistExperimentAA, T1),
                    new WeblabRule(Weblabs.oneClickPlaylistExperimentAB, T1)
                )
            );
            return new AndRule(rules, true);
        }
    },
    SHOW_NEW_PLAYLIST_BUTTON_LIBRARY {
        @Override
        public Rule getRule() {
            // Same AA OrRule plus AB T1 AndRule shape as the likes constants.
            final ArrayList controlAndTestingWeblabRules = new ArrayList();
            controlAndTestingWeblabRules.add(new WeblabRule(Weblabs.showNewPlaylistButtonLibraryAA, T1));
            controlAndTestingWeblabRules.add(new WeblabRule(Weblabs.showNewPlaylistButtonLibraryAA, C));
            final OrRule controlAndTestingWeblabRule = new OrRule(controlAndTestingWeblabRules, true);

            final ArrayList launchWeblabRules = new ArrayList();
            launchWeblabRules.add(controlAndTestingWeblabRule);
            launchWeblabRules.add(new WeblabRule(Weblabs.showNewPlaylistButtonLibraryAB, T1));
            return new AndRule(launchWeblabRules, true);
        }
    },
    LIBRARY_FOLLOWED_ARTIST {
        @Override
        public Rule getRule() {
            // A single T1 WeblabRule, still wrapped in an AndRule like the multi-rule constants.
            final ArrayList weblabRules= new ArrayList();
            weblabRules.add(new WeblabRule(Weblabs.curateLibraryFollowedArtist, T1));
            return new AndRule(weblabRules, true);
        }
    },
    DISABLE_SONG_HISTORY_LINK {
        @Override
        public Rule getRule() {
            final ArrayList weblabRules= new ArrayList();
            // The configuration key comes from FeatureGateKeys, while the weblab shares the field
            // name curateSongHistory but lives in Weblabs; both rules feed one AndRule.
            weblabRules.add(new BooleanConfigurationRule(FeatureGateKeys.curateSongHistory));
            weblabRules.add(new WeblabRule(Weblabs.curateSongHistory, T1));
            return new AndRule(weblabRules, true);
        }
    },
    NATIVE_PROFILE_USERNAME_ANDROID {
        @Override
        public Rule getRule() {
            final ArrayList rules = new ArrayList();
            // Single T1 weblab rule, again wrapped in an AndRule.
            rules.add(new WeblabRule(Weblabs.curateAndroidNativeProfileUsername, T1));
            return new AndRule(rules, true);
        }
    };

    /**
     * Named by the simple class name, so log output shows CurateFeatureGating without its package.
     */
    private static final Logger logger = LoggerFactory.getLogger(CurateFeatureGating.class.getSimpleName());

    public boolean isEnabled() {
        // The provider is looked up on every call rather than cached, so a provider registered
        // later is picked up by the next check.
        FeatureGateProvider provider = Providers.INSTANCE.get(FeatureGateProvider.class);
        // A missing provider is logged, not thrown; the && below then returns false without
        // calling isFeatureAvailable, so every feature reads as off until a provider is
        // registered.
        if (provider == null) {
            logger.error("Error fetching Curate FeatureGateProvider");
        }

        return provider != null && provider.isFeatureAvailable(this);
    }
}
