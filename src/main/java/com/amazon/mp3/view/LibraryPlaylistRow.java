/*
 * Playlist row for a list that combines a DownloadProgressBadgeView, rounded-corner artwork and
 * two markers: a Prime sash and an updated dot. Progress and state go straight to the badge
 * without caching, and each state also decides, through DownloadProgressViewUtil, whether the
 * badge is shown. A RoundedCornerImageProcessor rounds the artwork into the playlist ImageView.
 * The sash needs both a Prime item and Branding approval, while the dot follows markAsNew alone.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp4.R;

/**
 * This class represents a row in a playlist list, containing the playlist artwork.
 */
public class LibraryPlaylistRow extends LinearLayout implements IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {
    private DownloadProgressBadgeView mProgressBadge;
    private ImageView mPlaylistArtwork;
    private ImageView mPrimeSash;
    private ImageView mPrimePlaylistUpdatedDot;
    /**
     * Created once in init and reused for every artwork update on this row.
     */
    private ImageProcessor mImageProcessor;
    private boolean mIsContentEnabled = true;

    public LibraryPlaylistRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.library_playlist_row_market, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mPlaylistArtwork = (ImageView)findViewById(R.id.PlaylistArtwork);
        mPrimeSash = (ImageView)findViewById(R.id.PlaylistPrimeIndicator);
        mImageProcessor = new RoundedCornerImageProcessor(getContext());

        // The sash image changes only when Branding returns a positive resource id; otherwise the
        // image from the layout is kept.
        int drawableResourceId = Branding.getPrimeSashDrawableId(context);
        if (drawableResourceId > 0) mPrimeSash.setImageResource(drawableResourceId);

        mPrimePlaylistUpdatedDot = (ImageView)findViewById(R.id.PrimePlaylistUpdatedDot);
    }

    @Override
    public void setProgress(final int progress) {
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mProgressBadge.setDownloadState(downloadState);

        // A state the helper rejects hides the badge with GONE, and any other state shows it
        // again, so a reused row shows only its current state.
        final boolean shouldShowProgress = DownloadProgressViewUtil.shouldShowProgress(downloadState);
        mProgressBadge.setVisibility(shouldShowProgress ? VISIBLE : GONE);
    }

    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    @Override
    public void markAsNew(final boolean isNew) {
        // The dot depends on isNew alone; true shows it and false removes it from the layout with
        // GONE.
        if (isNew) {
            mPrimePlaylistUpdatedDot.setVisibility(View.VISIBLE);
        } else {
            mPrimePlaylistUpdatedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void markAsPrime(final boolean isPrime) {
        // Both a Prime item and Branding approval are needed to show the sash; if either is
        // missing it is hidden.
        if (isPrime && Branding.shouldShowPrimeBranding()) {
            mPrimeSash.setVisibility(View.VISIBLE);
        } else {
            mPrimeSash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other Drawable type throws ClassCastException
        // at this cast before the processor runs.
        mImageProcessor.process((BitmapDrawable)drawable, mPlaylistArtwork);
    }

    /**
     * Enables or disables UI components.
     *
     * @param enabled The <code>boolean</code> to enable or disable the component.
     */
    @Override
    public void setContentEnabled(final boolean enabled) {
        mIsContentEnabled = enabled;

        // After storing the flag, which starts as true, ContentDisabledHelper applies it to this
        // whole row.
        ContentDisabledHelper.setContentEnabled(this, enabled);
    }
}
