/*
 * Receives broadcast Intents and passes each to the QA test feature registered for its action.
 * Callers register action-to-feature mappings, build an IntentFilter from them, and toggle a flag.
 * onReceive forwards an Intent only when that flag is on and the debug configuration is enabled.
 * It then looks up the feature instance through QAAutomationTestHooks and runs its handler inside
 * a profiler trace.
 */
package com.amazon.avod.qahooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.avod.core.Framework;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * A BroadcastReceiver that routes received Intents to the appropriate feature based on its action.
 */
public class QAAutomationReceiver extends BroadcastReceiver {

    /**
     * Keyed by action; a later registration of the same action replaces the earlier feature class.
     */
    private final Map<String, Class<? extends QATestFeature>> FEATURE_ACTION_MAP = new HashMap<>();

    private boolean mIsQABroadcastsEnabled;

    private QAAutomationReceiver() {
    }

    /** Get singleton instance. */
    public static QAAutomationReceiver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Returns {@link IntentFilter} for retrieveing all actions of the features registered in this receiver */
    public IntentFilter getIntentFilter() {
        // Built from the actions registered at call time; actions registered afterwards are not in
        // a filter already returned.
        final IntentFilter intentFilter = new IntentFilter();
        for (final String actions : FEATURE_ACTION_MAP.keySet()) {
            intentFilter.addAction(actions);
        }
        return intentFilter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Both gates must hold; otherwise the broadcast is only logged and dropped.
        if (mIsQABroadcastsEnabled && Framework.isDebugConfigurationEnabled()) {
            Class<? extends QATestFeature> testFeatureClass = FEATURE_ACTION_MAP.get(action);
            // An action with no mapping throws IllegalStateException rather than being ignored.
            Preconditions.checkState(testFeatureClass != null, "Action %s is not mapped to a feature.", action);
            final QATestFeature testFeature = QAAutomationTestHooks.getInstance().getFeature(testFeatureClass);

            // getFeature returns null when the feature was never activated, or when QA hooks are
            // disabled and the no-op hooks instance answers.
            if (testFeature == null) {
                DLog.logf("The broadcast that was sent with action %s cannot be passed to the corresponding feature "
                          + "because the feature is still inactive.", action);
                return;
            }

            final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO,
                    "QAAutomationHooks: handleBroadcastIntent with action %s", action);

            testFeature.handleIntent(intent);
            Profiler.endTrace(traceKey);
        } else {
            DLog.logf("The broadcast that was sent with action %s cannot be passed to the corresponding feature because the current device has "
                      + "not been enabled for QA testing", action);
        }
    }

    /** Registers an action with a test feature class, enabling associated receivers to handle the given action */
    public void registerFeatureActions(final Map<String, Class<? extends QATestFeature>> featureActions) {
        Preconditions.checkNotNull(featureActions, "featureActions");
        FEATURE_ACTION_MAP.putAll(featureActions);
    }

    /** Enables registered receivers to receive broadcast Intents */
    public void setEnabled(final boolean isEnabled) {
        mIsQABroadcastsEnabled = isEnabled;
    }

    private static class SingletonHolder {
        private static final QAAutomationReceiver INSTANCE = new QAAutomationReceiver();
    }
}
