/*
 * Album row for a list, showing rounded-corner artwork, a download progress badge and a Prime
 * sash, all found once in the inflated layout. Download state and progress go straight to the
 * DownloadProgressBadgeView with no caching, and the state also decides, through
 * DownloadProgressViewUtil, whether the badge is visible. Artwork passes through a
 * RoundedCornerImageProcessor that draws into the artwork ImageView. The badge itself is the view
 * returned for badge clicks.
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
 * This class represents a row in an album list, containing album art.
 */
public class LibraryAlbumRow extends LinearLayout implements IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {
    private DownloadProgressBadgeView mProgressBadge;
    private ImageView mAlbumArtwork;
    private ImageView mPrimeSash;
    private ImageProcessor mImageProcessor;
    private boolean mIsContentEnabled = true;

    public LibraryAlbumRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.library_album_row_market, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mAlbumArtwork = (ImageView)findViewById(R.id.AlbumArtwork);
        mPrimeSash = (ImageView)findViewById(R.id.AlbumPrimeIndicator);
        // Created once per row here and reused for every setArtworkDrawable call.
        mImageProcessor = new RoundedCornerImageProcessor(getContext());

        // The sash image changes only for a positive resource id from Branding; otherwise the
        // image from the layout stays.
        int drawableResourceId = Branding.getPrimeSashDrawableId(context);
        if (drawableResourceId > 0) mPrimeSash.setImageResource(drawableResourceId);
    }

    @Override
    public void setProgress(final int progress) {
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mProgressBadge.setDownloadState(downloadState);

        // States for which the helper reports no progress hide the badge with GONE, so its space
        // collapses; any other state makes it visible again, which matters when a reused row
        // changes state.
        final boolean shouldShowProgress = DownloadProgressViewUtil.shouldShowProgress(downloadState);
        mProgressBadge.setVisibility(shouldShowProgress ? VISIBLE : GONE);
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
        // Needs both a Prime item and Branding approval to show the sash; either condition being
        // false hides it.
        if (isPrime && Branding.shouldShowPrimeBranding()) {
            mPrimeSash.setVisibility(View.VISIBLE);
        } else {
            mPrimeSash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other Drawable type fails this cast with
        // ClassCastException before the processor runs.
        mImageProcessor.process((BitmapDrawable)drawable, mAlbumArtwork);
    }

    /**
     * Enables or disables UI components.
     *
     * @param enabled The <code>boolean</code> to enable or disable the component.
     */
    @Override
    public void setContentEnabled(final boolean enabled) {
        // Stores the flag, which starts as true, then lets ContentDisabledHelper apply it to this
        // whole row.
        mIsContentEnabled = enabled;

        ContentDisabledHelper.setContentEnabled(this, enabled);
    }
}
