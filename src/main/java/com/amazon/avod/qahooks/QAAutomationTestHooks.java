package com.amazon.avod.qahooks;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Hooks to allow QA Automation tests to interact with test features.
 */
public class QAAutomationTestHooks {

    /**
     * Volatile so a toggle on one thread is seen by the next getInstance call on another.
     */
    private static volatile boolean sIsEnabled;

    private final Map<Class<? extends QATestFeature>, QATestFeature> mFeatures;

    private QAAutomationTestHooks() {
        mFeatures = new HashMap<>();
    }

    private void activateFeature(final QATestFeature feature, final QALog log) {
        Preconditions.checkNotNull(feature, "feature");
        Preconditions.checkNotNull(log, "log");

        // Features are keyed by concrete class; a second instance of the same class is rejected
        // and the first one kept.
        if (mFeatures.containsKey(feature.getClass())) {
            DLog.errorf("Attempted to activate the %s feature that has already been activated.", feature.getClass().getSimpleName());
        } else {
            log.addMetric(CoreQAMetric.FEATURE, feature.getClass().getSimpleName()).send();
            mFeatures.put(feature.getClass(), feature);
        }
    }

    /**
     * Get singleton instance. If QA hooks are disabled, a no-op instance will be returned.
     */
    public static final QAAutomationTestHooks getInstance() {
        // Chosen on each call, so callers that keep the returned instance do not see later
        // toggles.
        return sIsEnabled ? SingletonHolder.INSTANCE : SingletonHolder.NO_OP_INSTANCE;
    }

    /**
     * Enable or disable Amazon Video QA Hooks. Logs an event if QA hooks are enabled.
     */
    public static void setEnabled(final boolean isEnabled) {
        sIsEnabled = isEnabled;
        // Only enabling is logged; disabling is silent.
        if (isEnabled) {
            QALog.newQALog(CoreQAEvent.TOGGLE_QA_HOOKS)
                    .addMetric(CoreQAMetric.ENABLED, isEnabled)
                    .send();
        }
    }

    /**
     * Adds a feature to the mapping of activated features. Logs the event.
     */
    public void activateFeature(final QATestFeature feature) {
        activateFeature(feature, null, null);
    }

    /**
     * Establishes the connection between a {@link QALog.QALoggableMetric} and its corresponding value before activating the feature.
     */
    public void activateFeature(final QATestFeature feature,
                                final QALog.QALoggableMetric metric,
                                final String metricValue)
    {
        // The metric is attached only when both metric and value are present.
        final boolean shouldAddMetric = metric != null && metricValue != null;
        activateFeature(feature, QALog.newQALog(CoreQAEvent.FEATURE_ACTIVATION).addMetricIf(shouldAddMetric, metric, metricValue));
    }

    /**
     * Retrieves an activated feature based on the provided class type.
     */
    public QATestFeature getFeature(final Class<? extends QATestFeature> featureClass) {
        return mFeatures.get(featureClass);
    }

    private static class SingletonHolder {
        private static final QAAutomationTestHooks INSTANCE = new QAAutomationTestHooks();
        private static final QAAutomationTestHooks NO_OP_INSTANCE = new NoOpQAAutomationTestHooks();
    }

    /**
     * Only the one-argument activateFeature is overridden; the three-argument overload is
     * inherited and still records features on this no-op instance's map.
     */
    private static class NoOpQAAutomationTestHooks extends QAAutomationTestHooks {
        private NoOpQAAutomationTestHooks() {
        }

        @Override
        public void activateFeature(final QATestFeature feature) {
        }

        @Override
        public QATestFeature getFeature(final Class<? extends QATestFeature> featureClass) {
            return null;
        }
    }
}
