/*
 * Builds QoS event reporters from state captured once in the constructor: one QoS config,
 * executor, event manager, device resources and common-metrics context. Each newQosEventReporter
 * call makes a fresh ReporterContext and QoSMetricEventSender. It then initializes
 * content-management, license-acquisition, optional playback and smooth-streaming reporters with
 * that same context and sender, and wraps them in a composite. The simple path builds only the
 * playback reporter, while standalone reporters skip the ReporterContext and use just the
 * common-metrics context and a new sender.
 */
package com.amazon.avod.qos.reporter;

import com.amazon.avod.battery.BatteryInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.events.EventManager;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.playback.capability.BatteryInfoProvider;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.model.internal.QosCommonMetricsContext;
import com.amazon.avod.qos.model.internal.ReporterContext;
import com.amazon.avod.qos.reporter.internal.PlatformMetricsEventSender;
import com.amazon.avod.qos.reporter.internal.QoSMetricEventSender;
import com.amazon.avod.qos.reporter.internal.SmoothStreamingEventReporter;
import com.amazon.avod.qos.reporter.internal.SmoothStreamingNoOpReporter;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.amazon.avod.session.ServiceSessionManager;
import com.amazon.avod.util.DLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * An {@link EventReporterFactory} implementation for QoS event reporting.
 */
public class QosEventReporterFactory implements EventReporterFactory {
    
    /**
     * Shared QoS configuration singleton; it is handed to every context, sender and reporter this
     * factory builds.
     */
    private final QoSConfig mConfig = QoSConfig.INSTANCE;
    
    private final MediaSystemSharedContext mContext;
    private final ExecutorService mExecutor;
    private final Provider<BatteryInfo> mBatteryInfoProvider;
    private final EventManager mEventManager;
    private final DeviceResources mDeviceResources;
    private final QosCommonMetricsContext mCommonMetricsContext;

    /**
     * The executor, event manager, device resources and common-metrics context are fetched once
     * here, so every reporter from this factory shares the same instances.
     */
    public QosEventReporterFactory(final MediaSystemSharedContext context, final BatteryInfoProvider batteryInfoProvider) {
        mContext = context;
        mExecutor = context.getExecutorService();
        mBatteryInfoProvider = batteryInfoProvider;
        mEventManager = EventManager.getInstance();
        mDeviceResources = DeviceResources.getInstance();
        mCommonMetricsContext = new QosCommonMetricsContext(context.getAppContext(),
                                                            context.getDeviceConfiguration(),
                                                            context.getDeviceIdentity(),
                                                            NetworkConnectionManager.getInstance(),
                                                            ServiceSessionManager.getInstance());
    }

    /**
     * Returns null whenever there is no account id, even if a profile id is present; the profile
     * id may itself be null inside the key, e.g. {accountDirectedId=a} gives TokenKey("a", null).
     * A null map throws NullPointerException on get.
     */
    private TokenKey getTokenKey(final Map<String, String> sessionContext) {
        final String accountDirectedId = sessionContext.get("accountDirectedId");
        final String profileDirectedId = sessionContext.get("profileDirectedId");
        return (accountDirectedId == null ? null : new TokenKey(accountDirectedId, profileDirectedId));
    }

    /**
     * Private utility method for creating a lightweight QoS reporter.
     */
    private PlaybackEventReporter newSimpleQosEventReporter(final ReporterContext context, final QoSMetricEventSender sender) {
        // A new platform sender is made per reporter, and its public constructor builds its own
        // EventThrottle, so rebuffer broadcasts are throttled per reporter rather than across
        // reporters.
        final PlatformMetricsEventSender platformMetricsEventSender = new PlatformMetricsEventSender(mContext.getAppContext());
        final PlaybackEventReporter reporter = new PlaybackEventReporter(mConfig,
                                                                         sender,
                                                                         platformMetricsEventSender,
                                                                         mBatteryInfoProvider,
                                                                         mDeviceResources,
                                                                         mContext);
        // Initialized with the caller's context, so it reports under the same session ids and
        // token key as any other reporter built on that context.
        reporter.initialize(context);
        return reporter;
    }

    public CompositeSmoothStreamingEventReporter newQosEventReporter(final QosClientContext clientContext) {
        final ReporterContext context = new ReporterContext(
                mConfig,
                mExecutor,
                mCommonMetricsContext,
                clientContext,
                getTokenKey(clientContext.getSessionContext()));

        // One sender is shared by every sub-reporter of this composite.
        final QoSMetricEventSender sender = new QoSMetricEventSender(mEventManager, mConfig);

        final ContentManagementEventReporter contentReporter = new ContentManagementEventReporter(mConfig, sender);
        contentReporter.initialize(context);

        final LicenseAcquisitionEventReporter licenseReporter = new LicenseAcquisitionEventReporter(sender);
        licenseReporter.initialize(context);

        // Non-playback clients get no playback reporter, so the composite receives null in that
        // slot.
        final PlaybackEventReporter simpleReporter = clientContext.isPlayback() ? newSimpleQosEventReporter(context, sender) : null;

        final SmoothStreamingReporter smoothStreamingReporter;
        // A real per-fragment reporter is built for playback, or for downloads when config enables
        // per-fragment metrics; otherwise a no-op stands in, so the composite never gets null
        // here.
        if (clientContext.isPlayback() || mConfig.reportPerFragmentMetricsOnDownload()) {
            final SmoothStreamingEventReporter realReporter = new SmoothStreamingEventReporter(mConfig, sender, mContext);
            realReporter.initialize(context);
            smoothStreamingReporter = realReporter;
        } else {
            smoothStreamingReporter = new SmoothStreamingNoOpReporter();
        }

        // Logs both session ids together so client and reporter sessions can be correlated in
        // logs.
        DLog.logf("Primitive Session ID: %s, User Watch Session ID: %s",
                context.getPrimitiveSessionId(),
                clientContext.getUserWatchSessionId());

        return new CompositeSmoothStreamingEventReporter(simpleReporter, contentReporter, licenseReporter, smoothStreamingReporter);
    }

    /**
     * Does not check isPlayback; it always builds a playback reporter with its own new context and
     * sender.
     */
    public PlaybackEventReporter newSimpleQosEventReporter(final QosClientContext clientContext) {
        final ReporterContext reporterContext = new ReporterContext(
                mConfig,
                mExecutor,
                mCommonMetricsContext,
                clientContext,
                getTokenKey(clientContext.getSessionContext()));

        final QoSMetricEventSender sender = new QoSMetricEventSender(mEventManager, mConfig);
        return newSimpleQosEventReporter(reporterContext, sender);
    }

    @Override
    public StandaloneEventReporter newStandaloneEventReporter(final String playerId) {
        // Standalone reporters get their own sender and no ReporterContext, only the shared
        // common-metrics context and the player id.
        final QoSMetricEventSender sender = new QoSMetricEventSender(mEventManager, mConfig);
        return new StandaloneEventReporter(mCommonMetricsContext, playerId, sender);
    }
}
