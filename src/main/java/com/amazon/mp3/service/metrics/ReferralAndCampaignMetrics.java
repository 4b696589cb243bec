/*
 * Declares a referral funnel (open, search, detail screen, purchase) and a campaign pair (open,
 * purchase), each tied to a stored source.
 */
package com.amazon.mp3.service.metrics;

public interface ReferralAndCampaignMetrics {
    void recordReferralAppOpen(String referrer);

    void recordReferralLandOnSearchResults();

    void recordReferralLandOnDetailScreen();

    void recordReferralPurchaseComplete();

    void recordCampaignOpen(String campaign, boolean newInstall);

    void recordCampaignPurchase();
}
