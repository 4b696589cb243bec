/*
 * Mutable holder for the Sye player's video surface, its parent ViewGroup and its closed-caption
 * view, shared by the experience controller and the video player. Each field is null until its
 * setter is called, and setters reject null, so a set view can be replaced but never cleared.
 */
package com.amazon.avod.playback.sye;

import static com.google.common.base.Preconditions.checkNotNull;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.valvovik.sye.syeClient.view.SyeClosedCaptionView;

/**
 * Holds the SyePlayer view
 */
class SyeViewHolder {
    private SurfaceView mView;
    private ViewGroup mParent;
    private SyeClosedCaptionView mSubtitleView;

    /**
     * Package-private, so only code in this package can create a holder, and it starts with all
     * three views null.
     */
    SyeViewHolder(){}

    public ViewGroup getParent() {
        return mParent;
    }

    public SyeClosedCaptionView getSubtitleView() {
        return mSubtitleView;
    }

    public SurfaceView getVideoView() {
        return mView;
    }

    public void setParent(ViewGroup parent) {
        mParent = checkNotNull(parent, "parent");
    }

    public void setSubtitleView(SyeClosedCaptionView subtitleView) {
        mSubtitleView = checkNotNull(subtitleView, "subtitleView");
    }

    public void setVideoView(SurfaceView view) {
        mView = checkNotNull(view, "view");
    }
}
