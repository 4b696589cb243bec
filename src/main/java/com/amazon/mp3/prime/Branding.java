package com.amazon.mp3.prime;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.subscription.BrowseMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for determining the branding the application should be using. The home
 * marketplace is taken from {@link AccountDetailUtil}, the active browse mode from {@link BrowseMode}.
 */
public class Branding {
    private static final String TAG = Branding.class.getSimpleName();

    /**
     * Only markets listed here differ from the default "Prime" string and sash; every lookup falls
     * back to the defaults.
     */
    private static final Map<Marketplace, BrandingInfo> SPECIAL_BRANDING_MARKETS = new HashMap<Marketplace, BrandingInfo>();
    static {
        // Add markets with non-standard prime branding
        BrandingInfo jpPrimeBrandingInfo = new BrandingInfo(/* "プライム" */"\u30D7\u30E9\u30A4\u30E0", R.drawable.prime_sash_jp);
        SPECIAL_BRANDING_MARKETS.put(Marketplace.JAPAN, jpPrimeBrandingInfo);
    }

    /**
     * Get the string for prime branding in the given context
     * @param context the android context
     * @return the string the application should be branded with
     */
    public static String getPrimeBranding(Context context) {
        return getPrimeBranding(AccountDetailUtil.get(context).getHomeMarketPlace());
    }

    /**
     * Get the string for prime branding for the given marketplace
     * @param marketplace marketplace to get prime branding for
     * @return the string the application should be branded with
     */
    public static String getPrimeBranding(Marketplace marketplace) {
        BrandingInfo brandingInfo = SPECIAL_BRANDING_MARKETS.get(marketplace);

        if (brandingInfo == null) {
            // default Prime branding
            return "Prime";
        } else {
            return brandingInfo.getBrandingString();
        }
    }

    /**
     * Get the string for the prime music branding in the given context (prime + ' Music')
     * @param context the android context
     * @return the string the application should be branded with
     */
    public static String getPrimeMusicBranding(Context context) {
        return getPrimeMusicBranding(AccountDetailUtil.get(context).getHomeMarketPlace());
    }

    /**
     * Get the string for the prime music branding for the given marketplace (prime + ' Music')
     * @param marketplace marketplace to get the prime music branding for
     * @return the string the application should be branded with
     */
    public static String getPrimeMusicBranding(Marketplace marketplace) {
        String musicBranding;
        
        // Japan uses the plain "Prime" word here even though its branding string differs, so the
        // Japanese result is "Prime Music".
        if (Marketplace.JAPAN.equals(marketplace)) {
            musicBranding = "Prime";
        } else {
            musicBranding = getPrimeBranding(marketplace);
        }
        
        return musicBranding + " Music";
    }

    /**
     * Get the prime sash drawable for the given context
     * @param context the android context
     * @return the drawable id of the prime sash to be used, or -1 if prime branding is not shown
     */
    public static int getPrimeSashDrawableId(Context context) {
        // -1 is returned, not a drawable id, when branding is hidden; callers must check for it
        // before use.
        int primeSashDrawableId = -1;
        if(shouldShowPrimeBranding()){
            primeSashDrawableId = getPrimeSashDrawableId(AccountDetailUtil.get(context).getHomeMarketPlace());
        }

        return primeSashDrawableId;
    }

    /**
     * Get the prime sash drawable for the given marketplace
     * @param marketplace the marketplace to get the prime sash drawable for
     * @return the drawable id of the prime sash to be used
     */
    public static int getPrimeSashDrawableId(Marketplace marketplace) {
        // Unlike the Context overload, this always returns a real drawable and ignores whether
        // branding should show.
        BrandingInfo brandingInfo = SPECIAL_BRANDING_MARKETS.get(marketplace);

        if (brandingInfo == null) {
            // default Prime sash
            return R.drawable.prime_sash;
        } else {
            return brandingInfo.getBrandingSashId();
        }
    }

    /**
     * Determines if prime branding should be showing or not.
     */
    public static boolean shouldShowPrimeBranding() {
        try {
            // Prime branding is only shown in the Prime browse mode when prime badging is required
            BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
            // The mode string must equal "Prime" exactly (case-sensitive), and badging must also
            // be required.
            return browseMode.getBrowseMode().equals("Prime") && FeatureFlagsProvider.getFeatureFlagProvider().primeBadgingRequired();

        } catch  (FeatureFlagUnavailableException exception) {
            // When flags can't be read, the result comes from the static feature gate instead of
            // the browse mode.
            Log.error(TAG, "Feature flag provider is not available", exception);
            // Fall back to feature gate
            return Providers.INSTANCE.get(FeatureGateProvider.class).isFeatureAvailable(Feature.prime_branding);
        }

    }

    /**
     * Special branding, when necessary for a marketplace (IE: "プライム" in japan)
     */
    private final static class BrandingInfo {
        private final String mBrandingString;
        private final int mBrandingSashId;

        public BrandingInfo(String brandingString, int brandingSashId) {
            mBrandingString = brandingString;
            mBrandingSashId = brandingSashId;
        }

        public int getBrandingSashId() {
            return mBrandingSashId;
        }

        public String getBrandingString() {
            return mBrandingString;
        }
    }
}
