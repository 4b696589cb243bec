package com.amazon.avod.qos.listeners;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Makes the {@link QoSEventManager} that reports the QoS events of one content download.
 */
public class QoSEventManagerFactory {
    private final MediaSystemSharedContext mSharedContext;
    private final QosEventReporterFactory mQosEventReporterFactory;

    @Inject
    public QoSEventManagerFactory(@Nonnull final MediaSystemSharedContext sharedContext,
            @Nonnull final QosEventReporterFactory qosEventReporterFactory) {
        mSharedContext = Preconditions.checkNotNull(sharedContext, "sharedContext");
        mQosEventReporterFactory = Preconditions.checkNotNull(qosEventReporterFactory, "qosEventReporterFactory");
    }

    /**
     * @param sessionContext the session context of the download (its dmid entries), if any.
     * @return a new manager with its own content and license listeners.
     */
    @Nonnull
    public QoSEventManager newQoSEventManager(@Nonnull final VideoSpecification videoSpec,
            @Nullable final Map<String, String> sessionContext) {
        // Each manager gets new listeners and its own error reporting configuration. Managers
        // share only the reporter factory and the QoS config singleton.
        return new QoSEventManager(mQosEventReporterFactory, videoSpec, new ErrorReportingConfiguration(),
                QoSConfig.INSTANCE, new ContentManagementEventListener(mSharedContext.getAppContext()),
                new LicenseAcquisitionEventListener(), sessionContext);
    }
}
