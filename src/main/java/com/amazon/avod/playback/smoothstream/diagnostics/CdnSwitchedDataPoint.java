package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * The data point representing a Cdn switched event.
 */
class CdnSwitchedDataPoint extends DataPoint {
    /**
     * The fields are package-visible as well as exposed through the getters below.
     */
    final String mOldCdn;
    final String mNewCdn;
    final String mFailoverRuleId;

    /**
     * Class Constructor
     *
     * @param timeStamp The DataCollector time stamp.
     * @param oldCdn The id of the old cdn.
     * @param newCdn The id of the new cdn.
     * @param failoverRuleId The id of the failover rule.
     */
    CdnSwitchedDataPoint(final TimeSpan timeStamp, final String oldCdn, final String newCdn, final String failoverRuleId) {
        // Values are stored as given, with no null checks, so the getters may return null.
        super(timeStamp);
        mOldCdn = oldCdn;
        mNewCdn = newCdn;
        mFailoverRuleId = failoverRuleId;
    }

    /**
     * Return the failover rule id.
     *
     * @return the failover rule id.
     */
    public String getFailoverRuleId() {
        return mFailoverRuleId;
    }

    /**
     * Return the new cdn.
     *
     * @return the new cdn.
     */
    public String getNewCdn() {
        return mNewCdn;
    }

    /**
     * Return the old cdn.
     *
     * @return the old cdn.
     */
    public String getOldCdn() {
        return mOldCdn;
    }
}
