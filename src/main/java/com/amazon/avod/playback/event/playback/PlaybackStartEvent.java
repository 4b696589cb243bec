/*
 * Carries the state captured when playback of an asset begins: renderer and DRM details, audio
 * selection, stream selections, HDR and live flags, and content store type. The timestamp and
 * session id are held by PlaybackEvent. Every field is final and set once in the constructor, and
 * the getters return the stored references unchanged.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.qos.model.internal.AudioAdaptationSetSwitchContext;
import com.google.common.base.Preconditions;

/**
 * An event that an asset started playback.
 * 
 */
public class PlaybackStartEvent extends PlaybackEvent {
    private final String mDrmAssetId;
    private final DeviceCapability mDeviceCapability;
    private final int mRendererStatusFlag;
    private final String mRendererScheme;
    private final String mDrmScheme;
    private final String mRendererInfo;
    private final String mHeuristicsSettingsId;
    private final AudioAdaptationSetSwitchContext mAudioAdaptationSetSwitchContext;
    private final StreamSelections mStreamSelections;
    private final boolean mIsHdr;
    private final String mAudioTrackId;
    private final String mLanguageCode;
    private final boolean mIsLiveStream;
    private final ContentStoreType mContentStoreType;

    /**
     * Renderer scheme, DRM scheme, renderer info, heuristics settings id, audio switch context,
     * stream selections and content store type must not be null. Preconditions.checkNotNull throws
     * NullPointerException with the argument's name as its message for any of them. DRM asset id,
     * device capability, audio track id and language code are stored as given, including null.
     */
    public PlaybackStartEvent(
            final TimeSpan timestamp,
            final DeviceCapability deviceCapability,
            final String drmAssetId,
            final int rendererStatusFlag,
            final String rendererScheme,
            final String drmScheme,
            final String rendererInfo,
            final String heuristicsSettingsId,
            final AudioAdaptationSetSwitchContext audioAdaptationSetSwitchContext,
            final StreamSelections streamSelections,
            final boolean isHdr,
            final String sessionId,
            final String audioTrackId,
            final String languageCode,
            final boolean isLiveStream,
            final ContentStoreType contentStoreType) {
        // The session id is passed to the base class along with the timestamp, rather than being
        // kept in a field here.
        super(timestamp, sessionId);
        this.mDrmAssetId = drmAssetId;
        this.mDeviceCapability = deviceCapability;
        this.mRendererStatusFlag = rendererStatusFlag;
        this.mRendererScheme = Preconditions.checkNotNull(rendererScheme, "rendererScheme");
        this.mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        this.mRendererInfo = Preconditions.checkNotNull(rendererInfo, "rendererInfo");
        this.mHeuristicsSettingsId = Preconditions.checkNotNull(heuristicsSettingsId, "heuristicsSettingsId");
        this.mAudioAdaptationSetSwitchContext = Preconditions.checkNotNull(audioAdaptationSetSwitchContext, "audioAdaptationSetSwitchContext");
        this.mStreamSelections = Preconditions.checkNotNull(streamSelections, "streamSelections");
        this.mIsHdr = isHdr;
        this.mAudioTrackId = audioTrackId;
        this.mLanguageCode = languageCode;
        this.mIsLiveStream = isLiveStream;
        this.mContentStoreType = Preconditions.checkNotNull(contentStoreType, "contentStoreType");
    }

    public AudioAdaptationSetSwitchContext getAudioAdaptationSetSwitchContext() {
        return mAudioAdaptationSetSwitchContext;
    }

    /**
     * May return null, because the constructor does not check the audio track id.
     */
    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    public ContentStoreType getContentStoreType() {
        return mContentStoreType;
    }

    /**
     * May return null, because device capability is not checked in the constructor.
     */
    public DeviceCapability getDeviceCapability() {
        return mDeviceCapability;
    }

    public String getDrmScheme() {
        return mDrmScheme;
    }

    public String getHeuristicsSettingsId() {
        return mHeuristicsSettingsId;
    }

    /**
     * May return null, because the language code is stored without a null check.
     */
    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getRendererInfo() {
        return mRendererInfo;
    }

    public String getRendererScheme() {
        return mRendererScheme;
    }

    /**
     * Returns the single int passed as rendererStatusFlag as it was given, with no bits decoded
     * here.
     */
    public int getRendererStatusFlags() {
        return mRendererStatusFlag;
    }

    public StreamSelections getStreamSelections() {
        return mStreamSelections;
    }

    public boolean isHdr() {
        return mIsHdr;
    }

    public boolean isLiveStream() {
        return mIsLiveStream;
    }

}
