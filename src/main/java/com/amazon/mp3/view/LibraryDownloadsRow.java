/*
 * Downloads list row that shows its artwork unchanged, a plain ProgressBar for download progress,
 * and a Prime sash. Unlike the other rows, it ignores download state, so this class never changes
 * the progress bar's visibility, and it also ignores the new marker. The ProgressBar also serves
 * as the view returned for badge clicks.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

/**
 * This class represents a row in the downloads list, containing the album art.
 * It can show the download progress of an item.
 */
public class LibraryDownloadsRow extends LinearLayout implements IDownloadProgressView, IPrimeMarkableView {
    private ProgressBar mProgressBadge;
    private ImageView mDownloadArtWork;
    private ImageView mPrimeSash;

    public LibraryDownloadsRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.library_downloads_row_market, this);

        mProgressBadge = (ProgressBar)findViewById(R.id.DownloadProgress);
        mDownloadArtWork = (ImageView)findViewById(R.id.DownloadArtwork);
        mPrimeSash = (ImageView)findViewById(R.id.AlbumPrimeIndicator);

        // The sash image changes only when Branding returns a positive resource id; otherwise the
        // image from the layout is kept.
        int primeSashDrawableResourceId = Branding.getPrimeSashDrawableId(context);
        if (primeSashDrawableResourceId > 0) mPrimeSash.setImageResource(primeSashDrawableResourceId);
    }

    @Override
    public void setProgress(final int progress) {
        // ProgressBar clamps the value to its range of 0 to its max, so an out-of-range progress
        // value is pinned rather than rejected.
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        // NO-OP.
    }

    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    @Override
    public void markAsNew(final boolean isNew) {
        // NO-OP.
    }

    @Override
    public void markAsPrime(final boolean isPrime) {
        // The sash is visible only for a Prime item while Branding allows Prime branding;
        // otherwise it is GONE and takes no space.
        if (isPrime && Branding.shouldShowPrimeBranding()) {
            mPrimeSash.setVisibility(View.VISIBLE);
        } else {
            mPrimeSash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // The drawable is set as it is, with no rounding or cropping; any Drawable type is
        // accepted, and null clears the image.
        mDownloadArtWork.setImageDrawable(drawable);
    }
}
