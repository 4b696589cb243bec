package com.amazon.music.account;

class K {

    /**
     * Keys used to look up gated features by name.
     */
    static class FeatureGatingKeys {
        // Whether or not to enable Sonic Rush
        public static String sSonicRushEnabled = "sonic_rush";
    }
}
