package com.amazon.avod.qos;

import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.qos.internal.event.QosEventModelMediaComponent;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

/**
 * Dagger module of QoS reporting: binds the QoS reporter factory as the media system's event reporter factory, and
 * adds the QoS event model to the media system's components.
 */
public class QoSModule_Dagger {
    /**
     * @return the QoS event model, as one of the media system's components.
     */
    public MediaComponent provideEventModelMediaComponent(final QosEventModelMediaComponent component) {
        // The injected instance is passed through unchanged, its type widened to MediaComponent
        // for the media system.
        return component;
    }

    /**
     * @return the QoS reporter factory, as the factory of the media system's event reporters.
     */
    public EventReporterFactory provideEventReporterFactory(final QosEventReporterFactory reporterFactory) {
        // The injected factory is passed through unchanged, its type widened to
        // EventReporterFactory.
        return reporterFactory;
    }
}
