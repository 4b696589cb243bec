package com.amazon.avod.qahooks;

/**
 * QA hooks Events that are triggered by core functions
 */
public enum CoreQAEvent implements QALog.QALoggableEvent {
    
    /** Logs the new state of the QA logging config. */
    TOGGLE_QA_LOGGING("QA", "ToggleLogging"),
    
    /** Logs when no QA event with configured metrics is to be logged. **/
    NONE("None", "None"),
    
    /** Logs when toggling QA hooks is enabled/disabled. */
    TOGGLE_QA_HOOKS("QA", "ToggleHooks"),

    /** Logs when a feature is enabled. */
    FEATURE_ACTIVATION("QAHooks", "FeatureActivation"),

    /** Logs when a feature is disabled. */
    FEATURE_DEACTIVATION("QAHooks", "FeatureDeactivation");

    private final String mFeature;
    private final String mEvent;

    /**
     * Instantiates a new core QA event.
     *
     * @param feature
     *            the feature that the event belongs to
     * @param event
     *            the type of event
     */
    private CoreQAEvent(final String feature, final String event) {
        mFeature = feature;
        mEvent = event;
    }

    /**
     * Each constant is its own loggable event.
     */
    public QALog.QALoggableEvent getQAEvent() {
        return this;
    }

    @Override
    public String toString() {
        // Produces "Feature_Event", for example TOGGLE_QA_HOOKS gives "QA_ToggleHooks";
        // TOGGLE_QA_LOGGING shares the "QA" feature, so only the event part tells them apart.
        return mFeature + "_" + mEvent;
    }
}
