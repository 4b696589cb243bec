/*
 * Holds the per-session state of one playback session behind the PlaybackSessionContext interface.
 * The constructor fixes the video options and derives a starting renderer scheme type and DRM
 * scheme. Every other value starts empty and is filled in later through its setter. Each getter
 * returns whatever was last stored, so a getter called before its setter returns null, or false
 * for the two flags. Most setters reject null, but the URL, download, offline key and storage path
 * setters accept it. The ad plan and ad playback manager accessors always throw, and the async ad
 * plan retriever is kept only when server-side ad insertion was enabled when the context was
 * built.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdEnabledPlaybackManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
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
 * Keeps one plain mutable field per interface property, with no synchronization or volatile
 * fields, plus a termination latch created once per instance.
 */
@Deprecated
public class PLSMBasedPlaybackSessionContext implements PlaybackSessionContext {
    /**
     * Set once in the constructor and never null; no setter can replace it.
     */
    private final VideoOptions mVideoOptions;

    /**
     * Seeded from the renderer scheme in the constructor and replaceable through
     * setRendererSchemeType; both paths reject null, so it is never null.
     */
    private RendererSchemeType mRendererSchemeType;

    /**
     * Seeded from the renderer scheme's DRM framework and replaceable through setDrmScheme; like
     * the scheme type, it can never hold null.
     */
    private DrmScheme mDrmScheme;
    
    /**
     * Stays null for the life of the context when SSAI was disabled at construction, because
     * setAsyncAdPlanRetriever drops the value in that case.
     */
    private AsyncAdPlanRetriever mAsyncAdPlanRetriever;

    private AudioVideoUrls mAudioVideoUrls;

    /**
     * Held as a supplier rather than a record, so getCacheRecord asks it for a value on every
     * call.
     */
    private Supplier<CacheRecord> mCacheRecordSupplier;

    private ContentSession mSession;

    private ContentSessionType mContentSessionType;

    private PlaybackDataSource mDataSource;

    private DeliveryType mDeliveryType;

    private PVDownloadPlayerShim mUserDownload;

    private PauseToken mDownloadsPausedToken;

    private VideoRenderingSettings mOutputSettings;

    private VideoPlaybackEngine mPlaybackEngine;

    private File mStoragePath;

    private VideoSpecification mVideoSpec;

    private String mOfflineKeyId;

    /**
     * One-way flags: notifyPlaybackStarted and notifyPrimaryPlayerPrepared set them to true, and
     * nothing here resets them.
     */
    private boolean mPlaybackStarted = false;

    /**
     * Indicates whether the primary player has been prepared.
     */
    private boolean mIsPrimaryPlayerPrepared = false;

    /**
     * Read once from the AdsConfig singleton when the context is built, so later config changes do
     * not affect this instance.
     */
    private final boolean mIsSSAIEnabled = AdsConfig.getInstance().isSSAIEnabled();

    /**
     * With a count of one, a single countDown releases every thread waiting on it; a latch cannot
     * be reset, so it signals at most once per context.
     */
    private final CountDownLatch mTerminationLatch = new CountDownLatch(1);

    public PLSMBasedPlaybackSessionContext(final VideoOptions videoOptions,
            final RendererSchemeController rendererSchemeController) {
        mVideoOptions = Preconditions.checkNotNull(videoOptions, "videoOptions");
        Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");

        // The scheme is only used to seed the two fields below; if it reports a null scheme type
        // or a null current DRM scheme, construction fails with a NullPointerException carrying
        // the quoted name.
        RendererScheme renderScheme = rendererSchemeController.getRendererScheme(null, null);
        mRendererSchemeType = Preconditions.checkNotNull(renderScheme.getSchemeType(), "rendererSchemeType");
        mDrmScheme = Preconditions.checkNotNull(renderScheme.getDrmFramework().getCurrentDrmScheme(), "drmScheme");
    }

    @Override
    public AdEnabledPlaybackManager getAdEnabledPlaybackManager() {
        // Ad playback is not handled by this context: this getter and setAdEnabledPlaybackManager
        // always throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public AdPlan getAdPlan() {
        // Same for the ad plan: both getAdPlan and setAdPlan always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public AsyncAdPlanRetriever getAsyncAdPlanRetriever() {
        // Null when SSAI is disabled, even if a caller has passed a retriever to the setter.
        return mAsyncAdPlanRetriever;
    }

    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    @Override
    public CacheRecord getCacheRecord() {
        // Calls the supplier each time rather than caching its value, and returns null only while
        // no supplier has been set; the setter rejects a null supplier.
        return mCacheRecordSupplier != null ? mCacheRecordSupplier.get() : null;
    }

    @Override
    public ContentSession getContentSession() {
        return mSession;
    }

    @Override
    public ContentSessionType getContentSessionType() {
        return mContentSessionType;
    }

    @Override
    public PlaybackDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public DeliveryType getDeliveryType() {
        return mDeliveryType;
    }

    @Override
    public PVDownloadPlayerShim getDownload() {
        return mUserDownload;
    }

    @Override
    public PauseToken getDownloadsPausedToken() {
        return mDownloadsPausedToken;
    }

    @Override
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }

    @Override
    public boolean isDashSession() {
        // Only the first content URL decides. If the URLs are set and the list is non-empty, the
        // result is whatever ContentUrl.isDashUrl says for element 0. A null holder or an empty
        // list gives false, and the emptiness check keeps get(0) from throwing
        // IndexOutOfBoundsException.
        return mAudioVideoUrls != null && !mAudioVideoUrls.getContentUrls().isEmpty() &&
                ContentUrl.isDashUrl(mAudioVideoUrls.getContentUrls().get(0));
    }

    @Override
    public String getOfflineKeyId() {
        return mOfflineKeyId;
    }

    @Override
    public VideoRenderingSettings getOutputSettings() {
        return mOutputSettings;
    }

    @Override
    public VideoPlaybackEngine getPlaybackEngine() {
        return mPlaybackEngine;
    }

    @Override
    public RendererSchemeType getRendererSchemeType() {
        return mRendererSchemeType;
    }

    @Override
    public File getStoragePath() {
        return mStoragePath;
    }

    @Override
    public CountDownLatch getTerminationLatch() {
        // Returns the same latch on every call, so all callers wait on and count down one shared
        // instance.
        return mTerminationLatch;
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public VideoSpecification getVideoSpec() {
        return mVideoSpec;
    }

    @Override
    public boolean isPlaybackStarted() {
        return mPlaybackStarted;
    }

    @Override
    public boolean isPrimaryPlayerPrepared() {
        return mIsPrimaryPlayerPrepared;
    }

    @Override
    public void notifyPlaybackStarted() {
        mPlaybackStarted = true;
    }

    @Override
    public void notifyPrimaryPlayerPrepared() {
        mIsPrimaryPlayerPrepared = true;
    }

    @Override
    public void setAdEnabledPlaybackManager(AdEnabledPlaybackManager adEnabledPlaybackManager) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAdPlan(AdPlan adPlan) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAsyncAdPlanRetriever(AsyncAdPlanRetriever asyncAdPlanRetriever) {
        // When SSAI is off, the argument is ignored even if non-null; because the flag is final,
        // the field then stays null.
        if (mIsSSAIEnabled) {
            mAsyncAdPlanRetriever = asyncAdPlanRetriever;
        }
    }

    @Override
    public void setAudioVideoUrls(final AudioVideoUrls audioVideoUrls) {
        // Accepts null; isDashSession then returns false.
        mAudioVideoUrls = audioVideoUrls;
    }

    @Override
    public void setCacheRecordSupplier(final Supplier<CacheRecord> cacheRecordSupplier) {
        // A null supplier fails with a NullPointerException, so once set, getCacheRecord always
        // goes through a supplier.
        mCacheRecordSupplier = Preconditions.checkNotNull(cacheRecordSupplier, "cacheRecordSupplier");
    }

    @Override
    public void setContentSession(ContentSession session) {
        mSession = Preconditions.checkNotNull(session, "session");
    }

    @Override
    public void setContentSessionType(ContentSessionType contentSessionType) {
        mContentSessionType = Preconditions.checkNotNull(contentSessionType, "contentSessionType");
    }

    @Override
    public void setDataSource(PlaybackDataSource dataSource) {
        mDataSource = Preconditions.checkNotNull(dataSource, "dataSource");
    }

    @Override
    public void setDeliveryType(DeliveryType deliveryType) {
        mDeliveryType = Preconditions.checkNotNull(deliveryType, "deliveryType");
    }

    @Override
    public void setDownload(PVDownloadPlayerShim download) {
        // Accepts null, unlike most setters here.
        mUserDownload = download;
    }

    @Override
    public void setDownloadsPausedToken(PauseToken downloadsPausedToken) {
        mDownloadsPausedToken = Preconditions.checkNotNull(downloadsPausedToken, "pauseToken");
    }

    @Override
    public void setDrmScheme(final DrmScheme drmScheme) {
        // Replaces the DRM scheme derived from the renderer scheme in the constructor.
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
    }

    @Override
    public void setOfflineKeyId(String offlineKeyId) {
        mOfflineKeyId = offlineKeyId;
    }

    @Override
    public void setOutputSettings(VideoRenderingSettings outputSettings) {
        mOutputSettings = Preconditions.checkNotNull(outputSettings, "settings");
    }

    @Override
    public void setPlaybackEngine(VideoPlaybackEngine playbackEngine) {
        mPlaybackEngine = Preconditions.checkNotNull(playbackEngine, "engine");
    }

    @Override
    public void setRendererSchemeType(final RendererSchemeType rendererSchemeType) {
        // Replaces the scheme type derived in the constructor; null is rejected.
        mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
    }

    @Override
    public void setStoragePath(File storagePath) {
        mStoragePath = storagePath;
    }

    @Override
    public void setVideoSpec(VideoSpecification videoSpec) {
        mVideoSpec = Preconditions.checkNotNull(videoSpec, "videoSpec");
    }
}
