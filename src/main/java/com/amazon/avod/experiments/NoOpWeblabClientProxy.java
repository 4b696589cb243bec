/*
 * Acts as a weblab client that does no remote work: every fetch yields the caller's default
 * treatment flagged as overridden, and trigger only writes a log line.
 */
package com.amazon.avod.experiments;

import com.amazon.avod.util.DLog;

public class NoOpWeblabClientProxy implements WeblabClientProxy {

    @Override
    public TreatmentFetchResult fetchResult(final String weblabName, final WeblabTreatment defaultTreatment) {
        return new TreatmentFetchResult(defaultTreatment, true, "DefaultDueToNoOp");
    }

    @Override
    public void trigger(final String weblabName, final boolean overrideEnabled, final WeblabTreatment treatment) {
        DLog.logf("MobileWeblab: no-op trigger() called on %s", weblabName);
    }
}
