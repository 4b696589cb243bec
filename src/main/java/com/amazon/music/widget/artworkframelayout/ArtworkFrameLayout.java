/*
 * Builds an artwork tile by inflating a layout into this frame and caching its child views, then
 * shows or hides the image, sash, play icon, playback indicator and dim overlay. The play-icon
 * type is kept in a field so that setPlayState can restore the icon once playback stops, while any
 * other state hides it in favour of the indicator and overlay. The icon type and the play state
 * together decide which of these views show.
 */
package com.amazon.music.widget.artworkframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.music.ui.model.ArtworkFrameModel;
import com.amazon.music.widget.fixedwidthimageview.FixedWidthAspectImageView;
import com.amazon.music.widget.playnotificationicon.PlayNotificationIcon;

public class ArtworkFrameLayout extends FrameLayout {
    private FixedWidthAspectImageView mArtworkImageView;
    private ImageView mArtworkStationBadge;
    private ImageView mOnPlayingDimOverlay;
    private ImageView mPlayIcon;
    private ArtworkFrameModel.PlayIconType mPlayIconType;
    private PlayNotificationIcon mPlayNotificationIcon;
    private ImageView mSashImage;

    public ArtworkFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflation runs on every constructor path, so the cached fields are set before any setter is
     * called; the two-argument form passes 0 for no default style attribute.
     */
    public ArtworkFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.artwork_layout, this);
        // These casts throw ClassCastException if the inflated layout uses a different view type
        // for an id.
        this.mArtworkImageView = (FixedWidthAspectImageView) findViewById(R.id.artwork);
        this.mSashImage = (ImageView) findViewById(R.id.Sash);
        this.mOnPlayingDimOverlay = (ImageView) findViewById(R.id.DimmedArtworkOverlay);
        this.mPlayIcon = (ImageView) findViewById(R.id.PlayIcon);
        this.mPlayNotificationIcon = (PlayNotificationIcon) findViewById(R.id.PlaystateIcon);
        this.mArtworkStationBadge = (ImageView) findViewById(R.id.artwork_station_badge);
    }

    /**
     * Shows the play icon only when a type is set; a null type hides it with GONE,
     * so it takes no space.
     */
    private void updatePlayIcon() {
        if (this.mPlayIconType == null) {
            this.mPlayIcon.setVisibility(View.GONE);
        } else if (this.mPlayIconType == ArtworkFrameModel.PlayIconType.STATION_ICON) {
            this.mPlayIcon.setImageResource(R.drawable.station_outline);
            this.mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            this.mPlayIcon.setImageResource(R.drawable.play_outline);
            this.mPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    public FixedWidthAspectImageView getArtworkImageView() {
        return this.mArtworkImageView;
    }

    /**
     * A non-null type makes the icon visible whatever the current play state, so set it before
     * setPlayState to keep it hidden during playback.
     */
    public void setPlayIcon(ArtworkFrameModel.PlayIconType playIconType) {
        this.mPlayIconType = playIconType;
        updatePlayIcon();
    }

    public void setPlayIconGravity(int gravity) {
        // Replaces the icon's layout params with wrap_content in both directions, dropping
        // any margins set in the layout.
        this.mPlayIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setPlayState(ArtworkFrameModel.PlayState playState) {
        // Stopped and null are handled the same way: updatePlayIcon re-applies the stored type, so
        // STATION_ICON brings the station outline back.
        if (playState == null || playState == ArtworkFrameModel.PlayState.STOPPED) {
            updatePlayIcon();
            this.mPlayNotificationIcon.setVisibility(View.GONE);
            this.mOnPlayingDimOverlay.setVisibility(View.GONE);
            return;
        }
        this.mPlayIcon.setVisibility(View.GONE);
        // Only PLAYING passes true; any other non-stopped state shows the indicator with false.
        this.mPlayNotificationIcon.setIsPlaying(playState == ArtworkFrameModel.PlayState.PLAYING);
        this.mPlayNotificationIcon.setVisibility(View.VISIBLE);
        this.mOnPlayingDimOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing in this class hides the sash again, so it stays visible once set.
     */
    public void setSash(int sashResId) {
        this.mSashImage.setImageResource(sashResId);
        this.mSashImage.setVisibility(View.VISIBLE);
    }
}
