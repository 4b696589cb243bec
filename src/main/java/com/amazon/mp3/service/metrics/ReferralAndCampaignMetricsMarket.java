/*
 * Links app opens and later actions to the latest referrer or campaign, each kept in its own
 * private preferences file. recordReferralAppOpen and recordCampaignOpen wipe that file, store the
 * source name and the current time, then record an open. Other calls record only while a source is
 * stored, its window (24 h for referral, 72 h for campaign) is open, and the key is not yet
 * flagged. Each key is a prefix plus the stored source name. Recording increments one counter on a
 * fresh event and sets a boolean flag under the same key.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazon.mp3.util.Log;

public class ReferralAndCampaignMetricsMarket implements ReferralAndCampaignMetrics {

    private static final String TAG = ReferralAndCampaignMetricsMarket.class.getSimpleName();

    private final Context mContext;
    private final BaseMetricsRecorder mRecorder;

    public ReferralAndCampaignMetricsMarket(Context context, BaseMetricsRecorder recorder) {
        mContext = context;
        mRecorder = recorder;
    }

    /**
     * Each call builds a new event named ReferralAndCampaignMetrics under the recorder's program
     * name.
     */
    private BaseMetricsRecorder.MetricEventWrapper createMetricEvent() {
        return mRecorder.getMetricsFactory().createMetricEvent(
                mRecorder.getMetricsProgramName(), "ReferralAndCampaignMetrics");
    }

    /**
     * Campaign and referral data live in separate files, so clearing one on a new open leaves the
     * other unchanged.
     */
    private SharedPreferences getCampaignSharedPref() {
        return mContext.getSharedPreferences("CampaignMetrics",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no campaign has been opened.
     */
    private String getCurrentCampaign() {
        return getCampaignSharedPref().getString("KEY_CAMPAIGN", "");
    }

    private String getCurrentReferrer() {
        return getReferralSharedPref().getString("KEY_REFERRER", "");
    }

    /**
     * Return a shared preferences used to record the metrics.
     *
     * @return Shared preference context where referral metrics are stored.
     */
    private SharedPreferences getReferralSharedPref() {
        return mContext.getSharedPreferences("ReferralMetrics",
                Context.MODE_PRIVATE);
    }

    /**
     * The flag key is the prefix plus the campaign. For example, CampaignNewOpen_ with campaign
     * spring gives CampaignNewOpen_spring. A key that is absent reads as false.
     */
    private boolean isCampaignMetricRecorded(String primaryPrefixName) {
        StringBuilder builder = new StringBuilder();
        String key = builder
                .append(primaryPrefixName)
                .append(getCurrentCampaign())
                .toString();
        return getCampaignSharedPref().getBoolean(key, false);
    }

    private boolean isNewCampaignInstall() {
        return getCampaignSharedPref().getBoolean("KEY_NEW_CAMPAIGN_INSTALL", false);
    }

    private boolean isReferralMetricRecorded(String primaryPrefixName) {
        StringBuilder builder = new StringBuilder();
        String key = builder
                .append(primaryPrefixName)
                .append(getCurrentReferrer())
                .toString();
        return getReferralSharedPref().getBoolean(key, false);
    }

    private boolean recordCampaignMetric(String primaryNewPrefixName,
                                         String primaryExistingPrefixName) {
        // The new-install flag stored by recordCampaignOpen picks the prefix. A purchase after a
        // new-install open is counted under CampaignNewCompletePurchase_, and any other purchase
        // under the Existing prefix.
        String primaryPrefixName = isNewCampaignInstall()
                ? primaryNewPrefixName : primaryExistingPrefixName;
        if (!shouldRecordCampaignMetric(primaryPrefixName)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        String key = builder
                .append(primaryPrefixName)
                .append(getCurrentCampaign())
                .toString();
        // This key must be built exactly as isCampaignMetricRecorded builds it, or the dedup check
        // would never match the flag written here.
        recordMetric(key, getCampaignSharedPref());
        return true;
    }

    /**
     * Record a given shared metric
     *
     * @param metricName  Name of metric.
     * @param sharedPrefs Shared preferences to write to.
     */
    private void recordMetric(String metricName, SharedPreferences sharedPrefs) {
        // Increment counter for given metric.
        BaseMetricsRecorder.MetricEventWrapper metricEvent = createMetricEvent();
        // The counter name is the full key, including the source, so each referrer or campaign
        // appears as its own counter.
        metricEvent.incrementCounter(metricName, 1);
        mRecorder.getMetricsFactory().record(metricEvent);

        // Recorded flag handled via shared preferences.
        setMetricRecorded(metricName, sharedPrefs);
        Log.verbose(TAG, metricName);
    }

    /**
     * Returns false with no side effects when the gate fails.
     */
    private boolean recordReferralMetric(String primaryPrefixName) {
        if (!shouldRecordReferralMetric(primaryPrefixName)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        String key = builder
                .append(primaryPrefixName)
                .append(getCurrentReferrer())
                .toString();
        recordMetric(key, getReferralSharedPref());
        return true;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so an immediate
     * second call already sees the flag.
     */
    private void setMetricRecorded(String metricName, SharedPreferences sharedPrefs) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(metricName, true);
        editor.apply();
    }

    /**
     * Example: with a campaign opened at time T, a purchase at T + 71 h is under 259200000 ms (72
     * h) and is recorded, while one at T + 73 h is not. With nothing stored, the time reads 0, so
     * the window check also fails.
     */
    private boolean shouldRecordCampaignMetric(String primaryPrefixName) {
        SharedPreferences sharedPrefs = getCampaignSharedPref();
        String campaign = sharedPrefs.getString("KEY_CAMPAIGN", "");
        long storedTime = sharedPrefs.getLong("KEY_CAMPAIGN_TIME", 0);
        long now = System.currentTimeMillis();

        // 72 hour window for campaign metrics.
        return (now - storedTime < 259200000L
                && !TextUtils.isEmpty(campaign)
                && !isCampaignMetricRecorded(primaryPrefixName));
    }

    /**
     * Uses the same gate as campaigns, but with an 86400000 ms (24 h) window measured from
     * KEY_REFERRAL_TIME.
     */
    private boolean shouldRecordReferralMetric(String primaryPrefixName) {
        SharedPreferences sharedPrefs = getReferralSharedPref();
        String referrer = sharedPrefs.getString("KEY_REFERRER", "");
        long storedTime = sharedPrefs.getLong("KEY_REFERRAL_TIME", 0);
        long now = System.currentTimeMillis();

        // 24 hour window for referral metrics.
        return (now - storedTime < 86400000L
                && !TextUtils.isEmpty(referrer)
                && !isReferralMetricRecorded(primaryPrefixName));
    }

    @Override
    public void recordCampaignOpen(String campaign, boolean newInstall) {
        // Clear last campaign data if it exists.
        SharedPreferences sharedPrefs = getCampaignSharedPref();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // clear removes the earlier campaign's flags as well as its name, so reopening the same
        // campaign records its open again.
        editor.clear();
        editor.putString("KEY_CAMPAIGN", campaign);
        editor.putLong("KEY_CAMPAIGN_TIME", System.currentTimeMillis());
        editor.putBoolean("KEY_NEW_CAMPAIGN_INSTALL", newInstall);
        editor.apply();

        // This must run after apply so that the gate reads the new campaign and time. apply
        // updates memory before it returns.
        recordCampaignMetric("CampaignNewOpen_", "CampaignExistingOpen_");
    }

    @Override
    public void recordCampaignPurchase() {
        recordCampaignMetric(
                "CampaignNewCompletePurchase_", "CampaignExistingCompletePurchase_");
    }

    @Override
    public void recordReferralAppOpen(String referrer) {
        // Clear last referral data if it exists.
        SharedPreferences sharedPrefs = getReferralSharedPref();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Clearing drops every earlier referral flag, so the funnel for the new referrer starts
        // empty.
        editor.clear();
        editor.putString("KEY_REFERRER", referrer);
        editor.putLong("KEY_REFERRAL_TIME", System.currentTimeMillis());
        editor.apply();

        recordReferralMetric("ReferralAppOpen_");
    }

    @Override
    public void recordReferralLandOnDetailScreen() {
        recordReferralMetric("ReferralLandOnDetailScreen_");
    }

    @Override
    public void recordReferralLandOnSearchResults() {
        recordReferralMetric("ReferralLandOnSearchResults_");
    }

    /**
     * A purchase is credited to at most one path. The detail-screen buy tap is checked first, and
     * the search-result path is used only when that flag is absent. Both flags are keys in the
     * referral file with the current referrer appended. If neither is set, nothing is recorded.
     */
    @Override
    public void recordReferralPurchaseComplete() {

        // Prevent attribution from search after doing detail page. Only look at one and not other.
        if (isReferralMetricRecorded("ReferralLandOnDetailScreen_TapBuyButton_")) {
            // recordReferralMetric applies the 24 h window and dedup, so a second purchase for the
            // same referrer is not counted.
            recordReferralMetric("ReferralLandOnDetailScreen_TapBuyButton_CompletePurchase_");
        } else if (isReferralMetricRecorded("ReferralLandOnSearchResults_UserDidTapResult_TapBuyButton_")) {
            recordReferralMetric("ReferralLandOnSearchResults_UserDidTapResult_TapBuyButton_CompletePurchase_");
        }
    }

}
