/*
 * Stubs out all six referral and campaign calls: no preferences are cleared or written, no events
 * are sent, and the campaign, flag and publisher arguments are ignored.
 */
package com.amazon.mp3.service.metrics;

public class NoOpReferralMetrics implements ReferralAndCampaignMetrics {

    @Override
    public void recordCampaignOpen(String campaign, boolean newInstall) {
    }

    @Override
    public void recordCampaignPurchase() {
    }

    @Override
    public void recordReferralAppOpen(String publisherName) {
    }

    @Override
    public void recordReferralLandOnDetailScreen() {
    }

    @Override
    public void recordReferralLandOnSearchResults() {
    }

    @Override
    public void recordReferralPurchaseComplete() {
    }

}
