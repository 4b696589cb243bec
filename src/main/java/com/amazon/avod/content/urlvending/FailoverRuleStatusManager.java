package com.amazon.avod.content.urlvending;

import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Counts the download failures of a session against the failover rules, and says when a rule is set off: the
 * failover it asks for, or no action while the rule has not counted enough failures in a row. Any successful
 * download starts the counts over.
 */
public class FailoverRuleStatusManager {
    /** The rule id reported when no rule counts a failure. */
    static final String NO_RULE_ID = "noMatchingRule";

    private final FailoverMap mFailoverMap;
    /**
     * Only rules in the middle of a count have an entry; a rule that fires is removed.
     */
    private final Map<String, Integer> mFailureCountByRuleId = new HashMap<>();

    public FailoverRuleStatusManager(@Nonnull final FailoverMap failoverMap) {
        mFailoverMap = Preconditions.checkNotNull(failoverMap, "failoverMap");
    }

    /**
     * Counts {@code failureCause} against the first rule that matches it.
     *
     * @return the failover type the rule asks for and the rule's id, once the rule has counted its threshold of
     *         failures in a row (its count then starts over); {@link FailoverType#NO_ACTION} before that; and
     *         {@link FailoverType#DEFAULT} when no rule matches.
     */
    @Nonnull
    public synchronized Pair<FailoverType, String> getFailoverType(@Nonnull final ContentException failureCause,
            @Nonnull final DownloadType downloadType) {
        Preconditions.checkNotNull(failureCause, "failureCause");
        Preconditions.checkNotNull(downloadType, "downloadType");
        final FailoverMap.Rule rule = mFailoverMap.findRule(failureCause, downloadType);
        // A failure that no rule counts fails over at once with the default type and is not
        // counted.
        if (rule == null) {
            return Pair.create(FailoverType.DEFAULT, NO_RULE_ID);
        }
        final Integer previous = mFailureCountByRuleId.get(rule.getRuleId());
        final int count = previous == null ? 1 : previous + 1;
        // With a threshold of 3, failures 1 and 2 return NO_ACTION. The 3rd returns the rule's
        // type and drops the count, so the 4th starts again at 1.
        if (count < rule.getThreshold()) {
            mFailureCountByRuleId.put(rule.getRuleId(), count);
            return Pair.create(FailoverType.NO_ACTION, rule.getRuleId());
        }
        mFailureCountByRuleId.remove(rule.getRuleId());
        return Pair.create(rule.getFailoverType(), rule.getRuleId());
    }

    /** Starts all the counts over. */
    public synchronized void clearStatusMap(@Nonnull final String reason) {
        // Logs only when something was counted, so the clear that follows each successful download
        // stays quiet.
        if (!mFailureCountByRuleId.isEmpty()) {
            DLog.logf("Clearing failover rule counts: %s", reason);
            mFailureCountByRuleId.clear();
        }
    }
}
