/*
 * Declares views that show download state and progress over artwork and expose a clickable badge
 * view.
 */
package com.amazon.mp3.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IDownloadProgressView {
    public void setDownloadState(int state);
    public void setProgress(int progress);
    public View getClickableBadgeView();
    public void setArtworkDrawable(Drawable drawable);
}
