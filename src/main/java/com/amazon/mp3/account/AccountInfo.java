/*
 * Gives callers a context-bound view of account facts: it sorts the user's marketplace into a
 * category and hands territory, subscription and upgrade-customer lookups to static utilities.
 * Each call reads the current values, and nothing is cached apart from the held context.
 */
package com.amazon.mp3.account;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.prime.upsell.PrimeUpsellSettingsUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.subscription.UserSubscription;

public class AccountInfo {
    private final Context context;

    public AccountInfo(Context context) {
        this.context = context;
    }

    /**
     * The prime-only test runs first, so a marketplace that passes both tests maps to
     * ROW_PRIME_ONLY, and one that passes neither maps to CLASSIC.
     */
    public MarketplaceCategory getMarketplaceCategory() {
        if (AccountDetailUtil.get(context).isRowPrimeOnlyMarketplace()) {
            return MarketplaceCategory.ROW_PRIME_ONLY;
        } else if (AccountDetailUtil.get(context).isRowMarketplace()) {
            return MarketplaceCategory.ROW;
        }
        return MarketplaceCategory.CLASSIC;
    }

    public String getMusicTerritory() {
        return AccountDetailUtil.getMusicTerritoryOfResidence();
    }

    public UserSubscription getUserSubscription() {
        return UserSubscriptionUtil.getUserSubscription();
    }

    @Deprecated
    public boolean isUpgradeCustomer() {
        return PrimeUpsellSettingsUtil.isUpgradeCustomer(context);
    }
}
