/*
 * Declares views that show cover art with a badge overlay and a clickable badge, and that take
 * download state and progress updates.
 */
package com.amazon.mp3.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface IBadgeableView {
    public ImageView getCoverImageView();
    public void setCoverDrawable(Drawable drawable);
    public View getClickableBadgeView();
    public void setOverlayBadgeVisible(boolean setVisible);
    public void setDownloadState(int state, int progress);
    public void setProgress(int progress);
}
