package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.drm.DrmLicenseAcquirer;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.PlayerHealthReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.smoothstream.SmoothStreamingBitrateChangeAdapter;
import com.amazon.avod.playback.smoothstream.SmoothStreamingContentEventAdapter;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.smoothstream.fsm.VideoPlaybackEngineFactory;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;

import java.util.concurrent.ExecutorService;

/** Interface for various internal objects instantiated per playback operation */
public interface PlaybackSessionResources {
    /**
     * @return Profiler for an individual playback operation.
     */
    public MediaProfiler getProfiler();

    /**
     * @return Object responsible for changing player lifecycle states.
     */
    public VideoPlayerLifecyleEventHandler getVideoPlayerLifecyleEventHandler();

    /**
     * @return diagnostic data collector for smooth streaming playback
     */
    public DiagnosticDataCollector getDataCollector();

    /**
     * @return An ExecutorService used by the playback session.
     */
    public ExecutorService getExecutor();

    /**
     * @return Bus responsible for publishing events exposed through the Playback API.
     */
    public PlaybackEventTransport getPlaybackEventTransport();

    /**
     * Bus for ad events exposed to clients.
     */
    public AdEventTransport getAdEventBus();

    /**
     * @return responsible for reporting main video presentation events to PMET and OG-ALOYSIUS
     */
    @Deprecated
    public PlaybackMediaEventReporters getMediaEventReportersMain();

    /**
     * @return responsible for reporting ad video presentation events to PMET and OG-ALOYSIUS
     */
    @Deprecated
    public PlaybackMediaEventReporters getMediaEventReportersAd();

    /**
     * @return responsible for reporting audio/video presentation events to PMET and OG-ALOYSIUS
     */
    public PlaybackMediaEventReporters getMediaEventReporters();

    /**
     * Bus carrying content management events between engine components.
     */
    public ContentManagementEventBus getContentManagementEventBus();

    /**
     * @return Engine responsibility for evaluating playability prior to playback.
     */
    PlaybackSupportEvaluator getPlaybackSupportEvaluator();

    /**
     * @return Object for performing license acquisitions
     */
    DrmLicenseAcquirer getLicenseAcquirer();

    /**
     * @return Reporter for sending events to PMET and OG-Aloysius
     */
    public SmoothStreamingVideoPresentationEventReporter getEventReporter();

    /**
     * @return Adapter responsible for requesting the bitrate of various stream types
     */
    public SmoothStreamingBitrateChangeAdapter getBitrateChangeAdapter();

    /**
     * @return Cache Manager for interacting with the video cache
     */
    public VideoCacheManager getCacheManager();

    /**
     * @return Class representing aggregate global configuration values
     */
    public PlaybackConfig getPlaybackConfig();

    /**
     * @return Monitor used to observe the state of playback position relative to the seekable range
     */
    public TimelineMonitor getTimelineMonitor();

    /**
     * @return Engine subcomponent responsible for querying offline downloaded media resources
     */
    public DownloadService getDownloadService();

    /**
     * @return Engine subcomponent responsible for interacting with offline downloaded media resources.
     */
    public PVDownloadManagerPlayerShim getDownloadManager();

    /**
     * @return Client identity
     */
    IdentityShim getIdentity();

    /**
     * @return factory for content sessions
     */
    ContentSessionFactory getContentSessionFactory();

    /**
     * @return Engine subcomponent responsible for interacting with an individual subtitle source file.
     */
    public SubtitlesEngine getSubtitlesEngine();

    /**
     * @return Adapter responsible for listening for content manifest events and notifying other engine components.
     */
    public SmoothStreamingContentEventAdapter getContentEventAdapter();

    /**
     * Factory for the per-session video playback engine.
     */
    public VideoPlaybackEngineFactory getVideoPlaybackEngineFactory();

    /**
     * Reporter for player health signals.
     */
    public PlayerHealthReporter getPlayerHealthReporter();

    /**
     * Listener that reports acquisition events to PMET.
     */
    public PmetAcquisitionEventListener getPmetAcquisitionEventListener();

    /**
     * Profiler for playback lifecycle milestones.
     */
    public LifecycleProfiler getLifecycleProfiler();

    /**
     * @return Engine subcomponent responsible for interacting with APS Url Policy Watchdog
     */
    public AVODContentUrlPolicyManager getContentUrlPolicyManager();
    
    /**
     * @return helper class for ads session to get ads duration
     */
    public AdPlanFactory getAdPlanFactory();
    
    /**
     * @return helper class for ad uri as proxy.
     */
    public AdUriProxy getAdUriProxy();

    /**
     * @return Engine subcomponent responsible for interacting with DRM system
     */
   public BaseDrmSystem getDrmSystem();

    /**
     * @return the LiveWindowDuration for playback
     */
    public LiveWindowDuration getLiveWindowDuration();

    /**
     * @return the PlaybackSessionFailureManager for playback
     */
    public PlaybackSessionFailureManager getPlaybackSessionFailureManager();

    /**
     * @return the RendererSchemeController for playback
     */
    public RendererSchemeController getRendererSchemeController();
}
