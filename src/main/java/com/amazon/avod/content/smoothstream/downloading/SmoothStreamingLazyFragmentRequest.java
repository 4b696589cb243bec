/*
 * Builds a fragment download request that works out its URL, headers, timeout, size and priority
 * only when one of them is first asked for, using a FragmentDownloadController. The constructor
 * takes the fixed collaborators. initialize supplies the per-fragment context, URI, try count,
 * controller and listener, and it must run before any getter because initDownloadParams reads the
 * controller. Once the download parameters and manifest URL are resolved they are kept, so every
 * getter sees the same adjusted URI. The download callback then validates the response body and
 * writes it to the content store.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.quality.FragmentDownloadParameters;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.ExternalFourCCMapper;
import com.amazon.avod.media.VideoStreamType;
import com.amazon.avod.media.downloadservice.DownloadCallback;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.io.Closeables;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

class SmoothStreamingLazyFragmentRequest implements DownloadRequest {
    private ContentSessionContext mContext;
    private FragmentDownloadController mController;
    private FragmentDownloadParameters mDownloadParams;
    private DownloadRequestPriority mEnqueuePriority;
    private DownloadListener mListener;
    private ContentUrl mManifestUrl;
    private int mTryCount;
    private SmoothStreamingURI mUri;
    private final SurgingResourcePool<GrowableBuffer> mBufferPool;
    private final SmoothStreamingContentStore mContentStore;
    private final SmoothStreamingRequestPrioritizationUtils mPrioritizationUtils;
    private final boolean mShouldAllowHttpRedirects;
    private final long mTimeOutInNanos;
    private final FragmentValidator mValidator;

    SmoothStreamingLazyFragmentRequest(FragmentValidator validator, SmoothStreamingContentStore contentStore, SmoothStreamingRequestPrioritizationUtils prioritizationUtils, long timeoutInNanos, SurgingResourcePool<GrowableBuffer> bufferPool, boolean shouldAllowHttpRedirects) {
        this.mValidator = validator;
        this.mContentStore = contentStore;
        this.mPrioritizationUtils = prioritizationUtils;
        this.mTimeOutInNanos = timeoutInNanos;
        this.mBufferPool = bufferPool;
        this.mShouldAllowHttpRedirects = shouldAllowHttpRedirects;
    }

    /**
     * Maps a FourCC to a stats tag. Audio checks come first (DDP, then the AAC variants), then the
     * H264, H265 and AV01 video codecs. A null or empty FourCC, or one matching none of these,
     * gets the default tag on the last line. Both lookups run on the same string, so an audio
     * match wins over any video mapping.
     */
    static int getStatsTagFromFourCC(String fourCC) {
        VideoStreamType videoType;
        if (!Strings.isNullOrEmpty(fourCC)) {
            AudioStreamType audioType = AudioStreamType.Companion.fromFourCC(fourCC);
            videoType = ExternalFourCCMapper.INSTANCE.mapVideoCodecToStreamType(fourCC);
            if (audioType == AudioStreamType.DDP) {
                return 268439235;
            }
            if (audioType == AudioStreamType.AACH || audioType == AudioStreamType.AACHV2 || audioType == AudioStreamType.AACL) {
                return 268438188;
            }
            if (videoType == VideoStreamType.H264) {
                return 268436068;
            }
            if (videoType == VideoStreamType.H265) {
                return 268436069;
            }
            if (videoType == VideoStreamType.AV01) {
                return 268436070;
            }
        }
        return 268435456;
    }

    /**
     * Forces lazy resolution before returning the controller's adjusted URI, which may differ from
     * the URI given to initialize. Size, headers, URL, priority and stats tag are all derived from
     * it.
     */
    public SmoothStreamingURI getAdjustedUri() {
        initDownloadParams();
        return this.mDownloadParams.getSmoothStreamingURI();
    }

    @Override
    public DownloadCallback getDownloadCallback() {
        // getAdjustedUri is called first so that mManifestUrl is filled in before the DASH check
        // below reads it.
        return (inputStream, contentLength) -> {
            InputStream decipheredStream;
            SmoothStreamingURI smoothStreamingURI = getAdjustedUri();
            URL fragmentUrl = URLUtils.nullWhenMalformed(smoothStreamingURI.getAbsoluteUrl(getManifestUrl().getUrl()));
            // DASH manifests hand the raw stream straight to the store's validate-and-store path,
            // with no pooled buffer.
            if (ContentUrl.isDashUrl(this.mManifestUrl)) {
                this.mContentStore.validateAndStoreFragment(this.mContext, smoothStreamingURI, inputStream, contentLength, this.mValidator, this.mManifestUrl.getUrl());
                return;
            }
            // Other content is validated into a pooled buffer. The finally block returns the
            // buffer and closes the validated stream even when validation or storing throws, so a
            // failed fragment does not hold on to a pool slot.
            GrowableBuffer growableBuffer = this.mBufferPool.requestResource();
            decipheredStream = null;
            try {
                // The audio flag comes from the URI given to initialize, while the store is keyed
                // by the adjusted URI.
                decipheredStream = this.mValidator.openValidatedStream(inputStream, contentLength, this.mUri.getStream().isAudio(), growableBuffer, fragmentUrl);
                this.mContentStore.storeFragment(this.mContext, smoothStreamingURI, decipheredStream, contentLength, this.mManifestUrl.getUrl());
            } finally {
                this.mBufferPool.releaseResource(growableBuffer);
                Closeables.closeQuietly(decipheredStream);
            }
        };
    }

    @Override
    public DownloadRequestPriority getEnqueuePriority() {
        // An explicitly set enqueue priority wins. Otherwise the priority is computed fresh
        // against the current play position, so two calls can return different values as playback
        // moves.
        DownloadRequestPriority downloadRequestPriority = this.mEnqueuePriority;
        return downloadRequestPriority != null ? downloadRequestPriority : getPriority();
    }

    @Override
    public long getExpectedDownloadSize() {
        return getAdjustedUri().getDownloadChunkSize();
    }

    @Override
    public Map<String, String> getHeaders() {
        initDownloadParams();
        return getAdjustedUri().getDownloadHeaders();
    }

    @Override
    public DownloadListener getListener() {
        return this.mListener;
    }

    public ContentUrl getManifestUrl() {
        initDownloadParams();
        return this.mManifestUrl;
    }

    @Override
    public DownloadRequestPriority getPriority() {
        // Combines the session type, the adjusted URI's timing and bitrate, and the live play
        // position; see computeFragmentPriority.
        return this.mPrioritizationUtils.computeFragmentPriority(this.mContext.getEffectiveSessionType(), getAdjustedUri(), this.mContext.getState().getPlayPositionInNanos());
    }

    @Override
    public int getStatsTag() {
        return getStatsTagFromFourCC(getAdjustedUri().getQualityLevel().getFourCC());
    }

    @Override
    public long getTimeoutInNanos() {
        initDownloadParams();
        // The timeout comes from the controller's parameters for this try count. The constructor's
        // timeout is only an input passed to getDownloadParameters.
        return this.mDownloadParams.getSlowFragmentTimeoutInNanos();
    }

    @Override
    public String getUrl() {
        initDownloadParams();
        return getAdjustedUri().getAbsoluteUrl(getManifestUrl().getUrl());
    }

    /**
     * Synchronized so that concurrent getters call the controller only once. After that, the
     * stored parameters are never fetched again. The manifest URL is read right after the
     * parameters, so both come from the same point of resolution.
     */
    protected synchronized void initDownloadParams() {
        if (this.mDownloadParams == null) {
            this.mDownloadParams = this.mController.getDownloadParameters(this.mUri, this.mTryCount, this.mTimeOutInNanos);
            this.mManifestUrl = this.mController.getManifestUrl();
        }
    }

    /**
     * Stores per-fragment state only. The controller is not consulted until a getter triggers
     * initDownloadParams.
     */
    public void initialize(ContentSessionContext context, SmoothStreamingURI uri, int tryCount, FragmentDownloadController controller, DownloadListener listener) {
        this.mController = controller;
        this.mListener = listener;
        this.mContext = context;
        this.mTryCount = tryCount;
        this.mUri = uri;
    }

    @Override
    public void setEnqueuePriority(DownloadRequestPriority enqueuePriority) {
        // Null is rejected, so getEnqueuePriority falls back to a computed priority only until a
        // priority has been set.
        this.mEnqueuePriority = Preconditions.checkNotNull(enqueuePriority, "enqueuePriority");
    }

    @Override
    public boolean shouldAllowHttpRedirects() {
        return this.mShouldAllowHttpRedirects;
    }

    /**
     * The transport flags are fixed: compression disabled, response uncompressed, no HTTP response
     * cache and no persisted redirects. Only redirect following depends on the constructor flag.
     */
    @Override
    public boolean shouldDisableCompression() {
        return true;
    }

    @Override
    public boolean shouldPersistHttpRedirects() {
        return false;
    }

    @Override
    public boolean shouldUncompressResponse() {
        return true;
    }

    @Override
    public boolean shouldUseHttpResponseCache() {
        return false;
    }
}
