package com.amazon.avod.playback.renderer.tate;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Contains configurable values for OMXIL renderer specific features.
 */
public class OMXILRendererConfig extends MediaConfigBase {
    /**
     * The single shared instance; the constructor is private.
     */
    public static final OMXILRendererConfig INSTANCE = new OMXILRendererConfig();

    private final ConfigurationValue<Boolean> mSendClearContentToSecurePath;
    /**
     * Covers only clear interstitials within encrypted content. The value above covers clear
     * content as a whole.
     */
    private final ConfigurationValue<Boolean> mSendClearIntersititalsToSecurePath;
    private final ConfigurationValue<Boolean> mIsLongLivedAIVPlayEnabled;

    private OMXILRendererConfig() {
        // All three features are off unless the configuration sets their keys.
        mSendClearContentToSecurePath = newBooleanConfigValue("renderer_omxilSendClearContentToSecurePath", false);
        mSendClearIntersititalsToSecurePath = newBooleanConfigValue("renderer_omxilSendClearInterstitialsToSecurePath", false);
        mIsLongLivedAIVPlayEnabled = newBooleanConfigValue("renderer_omxilIsLongLivedAIVPlayEnabled", false);
    }

    /**
     * @return whether clear content is sent down the secure decoding path too.
     */
    public boolean getSendClearContentToSecurePath() {
        return mSendClearContentToSecurePath.getValue();
    }

    /**
     * @return whether clear interstitials within encrypted content are sent down the secure decoding path.
     */
    public boolean shouldSendClearIntersititalsToSecurePath() {
        return mSendClearIntersititalsToSecurePath.getValue();
    }

    /**
     * @return whether the native renderer keeps its player alive between sessions.
     */
    public boolean isLongLivedAIVPlayEnabled() {
        return mIsLongLivedAIVPlayEnabled.getValue();
    }
}
