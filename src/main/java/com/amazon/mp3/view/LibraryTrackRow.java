/*
 * Builds a vertical track row by inflating a layout with a title, album artwork and a download
 * progress badge, then passes row state to those child views. Prime marking goes through a
 * decorator that wraps the title, artwork is set directly on the image view, and download state
 * and progress go to the badge. The badge is hidden or shown by download state. Content enabling
 * is delegated to ContentDisabledHelper.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mp3.playback.view.lyrics.TextViewMarkerDecorator;
import com.amazon.mp4.R;

/**
 * Track row which displays the title, album artwork and a download progress badge.
 */
public class LibraryTrackRow extends LinearLayout implements
        IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {

    private ImageView mAlbumArtwork;
    protected TextView mTitle;
    protected DownloadProgressBadgeView mProgressBadge;
    protected TextViewMarkerDecorator mTitleDecorator;
    private boolean mIsContentEnabled = true;

    public LibraryTrackRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);        
    }

    /**
     * Whether the download progress badge should be visible for the given download state.
     */
    private static boolean shouldShowProgress(int downloadState) {
        // Returns false only for states -1 and 5; every other value, including 0 and any state not
        // listed, makes the badge visible.
        if (downloadState == -1) {
            return false;
        }

        if (downloadState == 5) {
            return false;
        }

        return true;
    }

    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public int getTrackRowLayout() {
        return R.layout.library_track_row_market;
    }

    /**
     * Runs from the constructor, so the overridable getTrackRowLayout is called before any
     * subclass fields are set. The chosen layout must contain the DownloadProgress, AlbumArtwork
     * and TrackTitle ids, or these fields stay null and later calls throw.
     */
    protected void init(Context context) {
        setOrientation(VERTICAL);

        int layoutResId = getTrackRowLayout();

        inflate(context, layoutResId, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mAlbumArtwork = (ImageView)findViewById(R.id.AlbumArtwork);
        mTitle = (TextView)findViewById(R.id.TrackTitle);
        // Built after mTitle is found because the decorator wraps that TextView; markAsPrime draws
        // its marker through it.
        mTitleDecorator = new TextViewMarkerDecorator(mTitle);
    }

    @Override
    public void markAsNew(boolean isNew) {

    }

    @Override
    public void markAsPrime(boolean isPrime) {
        mTitleDecorator.showPrimeMarker(isPrime).decorate();
    }

    @Override
    public void setArtworkDrawable(Drawable artwork) {
        mAlbumArtwork.setImageDrawable(artwork);
    }

    @Override
    public void setContentEnabled(boolean isEnabled) {
        mIsContentEnabled = isEnabled;
        ContentDisabledHelper.setContentEnabled(this, mIsContentEnabled);
    }

    @Override
    public void setDownloadState(int state) {
        // The badge receives every state, even ones that hide it, so it already holds the latest
        // state when it is shown again.
        mProgressBadge.setDownloadState(state);
        boolean show = shouldShowProgress(state);
        mProgressBadge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgress(int progress) {
        mProgressBadge.setProgress(progress);
    }
}
