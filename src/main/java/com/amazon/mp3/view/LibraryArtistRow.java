/*
 * Artist row for a list. BitmapUtil crops the artwork to a circle into the row's ImageView, and a
 * DownloadProgressBadgeView takes progress and download state directly. The rx Subscription of the
 * current crop is kept, so a newer drawable cancels an older pending crop and detaching from the
 * window cancels the last one. Badge visibility follows DownloadProgressViewUtil for each state,
 * and the badge is the view returned for badge clicks.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp4.R;

import rx.Subscription;

/**
 * This class represents a row in an artist list, containing the artist artwork
 * cropped as a circle.
 */
public class LibraryArtistRow extends LinearLayout implements IDownloadProgressView {
    private ImageView mArtistArtWork;
    private DownloadProgressBadgeView mProgressBadge;
    /**
     * Subscription of the latest circle crop, or null before the first crop and after detaching.
     */
    private Subscription mCropSubscription;

    public LibraryArtistRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.library_artist_row_market, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mArtistArtWork = (ImageView)findViewById(R.id.ArtistArtwork);
    }

    @Override
    public void setProgress(final int progress) {
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mProgressBadge.setDownloadState(downloadState);

        // A state the helper rejects hides the badge with GONE, and any other state shows it, so a
        // reused row always reflects its current state.
        final boolean shouldShowProgress = DownloadProgressViewUtil.shouldShowProgress(downloadState);
        mProgressBadge.setVisibility(shouldShowProgress ? VISIBLE : GONE);
    }

    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // Only a BitmapDrawable can be cropped; other types and null are ignored and the old
        // artwork stays.
        if (drawable instanceof BitmapDrawable) {
            // Cancels a still-active earlier crop before the new one replaces the reference.
            if (mCropSubscription != null && !mCropSubscription.isUnsubscribed()) {
                mCropSubscription.unsubscribe();
            }
            mCropSubscription = BitmapUtil.cropDrawableAsCircle(getContext(), (BitmapDrawable)drawable, mArtistArtWork);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the pending crop and clears the field once the row is off screen.
        if (mCropSubscription != null && !mCropSubscription.isUnsubscribed()) {
            mCropSubscription.unsubscribe();
            mCropSubscription = null;
        }
    }
}
