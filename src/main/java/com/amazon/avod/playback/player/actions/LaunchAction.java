package com.amazon.avod.playback.player.actions;

import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Preconditions;

/**
 * This action is issued to tell the player to launch playback.
 */
public class LaunchAction extends Action {

    /**
     * The rendering settings and both schemes are required. The offline key id may be null.
     */
    private final VideoRenderingSettings mDisplaySettings;
    private final String mOfflineKeyId;
    private final DrmScheme mDrmScheme;
    private final RendererSchemeType mRendererSchemeType;
    private final boolean mIsDash;

    /**
     * Constructor.
     *
     * @param displaySettings determines how the video should be rendered to the user.
     * @param drmScheme Ex. Widevine
     * @param rendererSchemeType Ex. Clear
     */
    public LaunchAction(final VideoRenderingSettings displaySettings, final String offlineKeyId,
            final DrmScheme drmScheme, final RendererSchemeType rendererSchemeType,
            final boolean isDash) {
        mDisplaySettings = Preconditions.checkNotNull(displaySettings);
        // This is not null-checked. It can be null, for example when there is no offline key.
        mOfflineKeyId = offlineKeyId;
        // The messages passed to checkNotNull name the argument that failed, so a
        // NullPointerException shows which one was null.
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        // This is kept as given, with no check against the other settings.
        mIsDash = isDash;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.LaunchPlayback;
    }

    /**
     * Get the rendering settings.
     *
     * @return the rendering settings.
     */
    public VideoRenderingSettings getDisplaySettings() {
        return mDisplaySettings;
    }

    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }

    public String getOfflineKeyId() {
        return mOfflineKeyId;
    }

    public RendererSchemeType getRendererSchemeType() {
        return mRendererSchemeType;
    }

    public boolean isDash() {
        return mIsDash;
    }
}
