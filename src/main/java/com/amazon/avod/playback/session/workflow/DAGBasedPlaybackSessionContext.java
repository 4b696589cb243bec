/*
 * Holds the mutable state of one playback session in plain fields, with a getter and setter pair
 * for each. The renderer and DRM schemes are filled in at construction from a controller and the
 * ad plan starts as the empty plan; every other reference field stays null until a caller sets it
 * as the session workflow proceeds. Most setters reject null through Preconditions, but the
 * storage path, offline key id, audio/video URLs and download accept it, so those four can be
 * cleared again. Two one-way flags record that playback started and that the primary player is
 * prepared, and a single-count latch is handed out for signalling termination.
 */
package com.amazon.avod.playback.session.workflow;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdEnabledPlaybackManager;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.state.AsyncAdPlanRetriever;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.PauseToken;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Uses direct instance variables to store the state of all the different components involved in media
 * playback.
 */
public class DAGBasedPlaybackSessionContext implements PlaybackSessionContext {
    /**
     * Fields without an initializer read as null from their getters until the matching setter has
     * run.
     */
    private RendererSchemeType mRendererSchemeType;
    private DrmScheme mDrmScheme;
    private DeliveryType mDeliveryType;
    private VideoRenderingSettings mOutputSettings;
    private VideoSpecification mVideoSpec;
    private PlaybackDataSource mDataSource;
    private VideoPlaybackEngine mPlaybackEngine;
    private AdPlan mAdPlan;
    private AdEnabledPlaybackManager mAdEnabledPlaybackManager;
    private ContentSessionType mContentSessionType;
    /**
     * Set to true only by notifyPlaybackStarted; nothing in this class resets it.
     */
    private boolean mPlaybackStarted = false;
    private File mStoragePath = null;
    private PauseToken mDownloadsPausedToken = null;
    private boolean mIsPrimaryPlayerPrepared = false;
    /**
     * Kept as a supplier rather than a record so getCacheRecord reads the record at call time
     * instead of at set time.
     */
    private Supplier<CacheRecord> mCacheRecordSupplier;
    private String mOfflineKeyId = null;
    private ContentSession mSession;
    private AudioVideoUrls mAudioVideoUrls;
    private PVDownloadPlayerShim mUserDownload;
    /**
     * A count of one means a single countDown releases every thread waiting on it; the latch
     * cannot be reset, so it signals once per context.
     */
    private final CountDownLatch mTerminationLatch = new CountDownLatch(1);
    private final VideoOptions mVideoOptions;

    public DAGBasedPlaybackSessionContext(
            final VideoOptions videoOptions,
            final RendererSchemeController rendererSchemeController) {
        // Starting from the empty plan means getAdPlan never returns null, because setAdPlan also
        // rejects null.
        this.mAdPlan = EmptyAdPlan.INSTANCE;

        // Initial renderer and DRM schemes come from the controller; the setters may replace them later.
        this.mVideoOptions = Preconditions.checkNotNull(videoOptions, "videoOptions");
        Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        // Both arguments are passed as null. If the resulting scheme type or current DRM scheme is
        // null, checkNotNull throws NullPointerException and the context is never built.
        final RendererScheme rendererScheme = rendererSchemeController.getRendererScheme(null, null);
        this.mRendererSchemeType = Preconditions.checkNotNull(rendererScheme.getSchemeType(), "rendererSchemeType");
        // The DRM scheme is the framework's current scheme at construction only; a later change in
        // the framework is not seen here unless setDrmScheme is called.
        this.mDrmScheme = Preconditions.checkNotNull(rendererScheme.getDrmFramework().getCurrentDrmScheme(), "drmScheme");
    }

    @Override
    public RendererSchemeType getRendererSchemeType() {
        return mRendererSchemeType;
    }

    @Override
    public void setRendererSchemeType(final RendererSchemeType rendererSchemeType) {
        this.mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
    }

    @Override
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }

    @Override
    public void setDrmScheme(final DrmScheme DrmScheme) {
        this.mDrmScheme = Preconditions.checkNotNull(DrmScheme, "drmScheme");
    }

    @Override
    public DeliveryType getDeliveryType() {
        return mDeliveryType;
    }

    @Override
    public void setDeliveryType(final DeliveryType deliveryType) {
        this.mDeliveryType = Preconditions.checkNotNull(deliveryType, "deliveryType");
    }

    @Override
    public VideoRenderingSettings getOutputSettings() {
        return mOutputSettings;
    }

    @Override
    public void setOutputSettings(final VideoRenderingSettings outputSettings) {
        this.mOutputSettings = Preconditions.checkNotNull(outputSettings, "settings");
    }

    @Override
    public VideoSpecification getVideoSpec() {
        return mVideoSpec;
    }

    @Override
    public void setVideoSpec(final VideoSpecification videoSpec) {
        this.mVideoSpec = Preconditions.checkNotNull(videoSpec, "videoSpec");
    }

    @Override
    public PlaybackDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public void setDataSource(final PlaybackDataSource dataSource) {
        this.mDataSource  = Preconditions.checkNotNull(dataSource, "dataSource");
    }

    @Override
    public VideoPlaybackEngine getPlaybackEngine() {
        return mPlaybackEngine;
    }

    @Override
    public void setPlaybackEngine(final VideoPlaybackEngine playbackEngine) {
        this.mPlaybackEngine = Preconditions.checkNotNull(playbackEngine, "engine");
    }

    @Override
    public AdPlan getAdPlan() {
        return mAdPlan;
    }

    @Override
    public void setAdPlan(final AdPlan adPlan) {
        this.mAdPlan = Preconditions.checkNotNull(adPlan, "adPlan");
    }

    @Override
    public boolean isDashSession() {
        // Returns false when the URLs are unset or the content URL list is empty. Otherwise only
        // the first content URL decides, so a list whose first entry is a DASH URL yields true
        // whatever the later entries are.
        return mAudioVideoUrls != null && !mAudioVideoUrls.getContentUrls().isEmpty()
                && ContentUrl.isDashUrl(mAudioVideoUrls.getContentUrls().get(0));
    }

    @Override
    public AdEnabledPlaybackManager getAdEnabledPlaybackManager() {
        return mAdEnabledPlaybackManager;
    }

    @Override
    public void setAdEnabledPlaybackManager(final AdEnabledPlaybackManager adEnabledPlaybackManager) {
        this.mAdEnabledPlaybackManager = Preconditions.checkNotNull(adEnabledPlaybackManager, "adEnabledPlaybackManager");
    }

    @Override
    public AsyncAdPlanRetriever getAsyncAdPlanRetriever() {
        // Always null, and the matching setter discards its argument, so an ad plan retriever is
        // never held by this context.
        return null;
    }

    @Override
    public void setAsyncAdPlanRetriever(final AsyncAdPlanRetriever adPlanRetriever) {
        //no-op
    }

    @Override
    public ContentSessionType getContentSessionType() {
        return mContentSessionType;
    }

    @Override
    public void setContentSessionType(final ContentSessionType contentSessionType) {
        this.mContentSessionType = Preconditions.checkNotNull(contentSessionType, "contentSessionType");
    }

    @Override
    public boolean isPlaybackStarted() {
        return mPlaybackStarted;
    }

    @Override
    public void notifyPlaybackStarted() {
        // One-way: once set, isPlaybackStarted stays true for the life of this context.
        mPlaybackStarted = true;
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public File getStoragePath() {
        return mStoragePath;
    }

    @Override
    public void setStoragePath(final File storagePath) {
        // Unlike most setters, null is accepted here, which lets a caller clear the storage path.
        mStoragePath = storagePath;
    }

    @Override
    public PauseToken getDownloadsPausedToken() {
        return mDownloadsPausedToken;
    }

    @Override
    public void setDownloadsPausedToken(final PauseToken downloadsPausedToken) {
        // Null is rejected, so once a pause token is stored it can be replaced but not cleared.
        this.mDownloadsPausedToken = Preconditions.checkNotNull(downloadsPausedToken, "pauseToken");
    }

    @Override
    public boolean isPrimaryPlayerPrepared() {
        return mIsPrimaryPlayerPrepared;
    }

    @Override
    public void notifyPrimaryPlayerPrepared() {
        mIsPrimaryPlayerPrepared = true;
    }

    @Override
    public CacheRecord getCacheRecord() {
        // Returns null when no supplier has been set; otherwise each call invokes the supplier
        // again, so two calls may return different records.
        return (mCacheRecordSupplier != null) ? mCacheRecordSupplier.get() : null;
    }

    @Override
    public void setCacheRecordSupplier(Supplier<CacheRecord> cacheRecordSupplier) {
        this.mCacheRecordSupplier = Preconditions.checkNotNull(cacheRecordSupplier, "cacheRecordSupplier");
    }

    @Override
    public String getOfflineKeyId() {
        return mOfflineKeyId;
    }

    @Override
    public void setOfflineKeyId(String offlineKeyId) {
        // Null is accepted and simply stored, so getOfflineKeyId may return null even after this
        // call.
        this.mOfflineKeyId = offlineKeyId;
    }

    @Override
    public ContentSession getContentSession() {
        return mSession;
    }

    @Override
    public void setContentSession(final ContentSession contentSession) {
        // Only non-null sessions are stored; before the first call getContentSession returns null.
        this.mSession = Preconditions.checkNotNull(contentSession, "session");
    }

    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    @Override
    public void setAudioVideoUrls(final AudioVideoUrls audioVideoUrls) {
        // Null is accepted; with null or an empty content URL list, isDashSession reports false.
        this.mAudioVideoUrls = audioVideoUrls;
    }

    @Override
    public PVDownloadPlayerShim getDownload() {
        return mUserDownload;
    }

    @Override
    public void setDownload(final PVDownloadPlayerShim download) {
        // Null is accepted, so the download can be cleared after being set.
        this.mUserDownload = download;
    }

    @Override
    public CountDownLatch getTerminationLatch() {
        // Every caller gets the same final latch, so a countDown through any reference releases
        // waiters that hold any other.
        return mTerminationLatch;
    }
}
