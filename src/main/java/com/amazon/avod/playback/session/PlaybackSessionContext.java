/*
 * Mutable per-session state that a session reads and writes as it moves through its lifecycle.
 * This covers its inputs (spec, storage path, options, URLs, DRM and renderer scheme), the
 * components it creates (content session, data source, engine, download, ad manager, ad plan
 * retriever) and progress markers. Those markers include flags for playback start and
 * primary-player preparation, a termination latch and a downloads pause token.
 * MultiPlayerVideoPresentation reads the ad plan from here through PlaybackSession.getContext.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdEnabledPlaybackManager;
import com.amazon.avod.media.ads.internal.state.AsyncAdPlanRetriever;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.PauseToken;
import com.google.common.base.Supplier;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

/**
 * <p>
 *     Holds the parameters and state of a {@link PlaybackSession} that are set, inspected
 *     and updated throughout its lifecycle.
 * </p>
 */
public interface PlaybackSessionContext {

    void setAdEnabledPlaybackManager(AdEnabledPlaybackManager adEnabledPlaybackManager);

    AdEnabledPlaybackManager getAdEnabledPlaybackManager();

    void setAdPlan(AdPlan adPlan);

    void setOutputSettings(final VideoRenderingSettings outputSettings);

    VideoRenderingSettings getOutputSettings();

    void setOfflineKeyId(String keyId);

    String getOfflineKeyId();

    void setContentSession(ContentSession contentSession);

    ContentSession getContentSession();

    /**
     * The cache record is supplied through a Guava Supplier, so it is produced only when
     * getCacheRecord asks for it, and getCacheRecord is declared non-null.
     */
    void setCacheRecordSupplier(@Nonnull Supplier<CacheRecord> cacheRecord);

    @Nonnull CacheRecord getCacheRecord();

    void setStoragePath(File storagePath);

    File getStoragePath();

    void setVideoSpec(VideoSpecification videoSpec);

    VideoSpecification getVideoSpec();

    void setDrmScheme(DrmScheme drmScheme);

    DrmScheme getDrmScheme();

    void setRendererSchemeType(RendererSchemeType rendererSchemeType);

    RendererSchemeType getRendererSchemeType();

    void setAudioVideoUrls(AudioVideoUrls audioVideoUrls);

    AudioVideoUrls getAudioVideoUrls();

    void setContentSessionType(ContentSessionType contentSessionType);

    ContentSessionType getContentSessionType();

    void setDataSource(PlaybackDataSource mPlaybackDataSource);

    PlaybackDataSource getDataSource();

    /**
     * Answered by the implementation; no setter here takes a DASH flag directly.
     */
    boolean isDashSession();

    void setDeliveryType(DeliveryType deliveryType);

    DeliveryType getDeliveryType();

    VideoPlaybackEngine getPlaybackEngine();

    void setPlaybackEngine(VideoPlaybackEngine playerEngine);

    /**
     * These notify/is pairs are one-way markers: the interface offers no way to clear them once
     * set.
     */
    void notifyPlaybackStarted();

    boolean isPlaybackStarted();

    void notifyPrimaryPlayerPrepared();

    boolean isPrimaryPlayerPrepared();

    /**
     * A java.util.concurrent CountDownLatch, so threads can block in await until its count reaches
     * zero.
     */
    CountDownLatch getTerminationLatch();

    /**
     * Only a getter exists, so the options cannot be replaced through this interface.
     */
    VideoOptions getVideoOptions();

    PauseToken getDownloadsPausedToken();

    void setDownloadsPausedToken(PauseToken pauseToken);

    void setAsyncAdPlanRetriever(AsyncAdPlanRetriever asyncAdPlanRetriever);

    AsyncAdPlanRetriever getAsyncAdPlanRetriever();

    /**
     * Paired with setAdPlan; MultiPlayerVideoPresentation.getAdPlan returns this value directly.
     */
    AdPlan getAdPlan();

    PVDownloadPlayerShim getDownload();

    void setDownload(PVDownloadPlayerShim download);

}
