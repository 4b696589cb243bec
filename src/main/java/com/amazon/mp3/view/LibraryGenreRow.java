/*
 * Genre row for a list. A DownloadProgressBadgeView takes progress and download state directly and
 * is shown or hidden for each state through DownloadProgressViewUtil, while a
 * RoundedCornerImageProcessor rounds the artwork into the genre ImageView. The badge is the view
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

import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp4.R;

/**
 * This class represents a row in a genre list, containing the genre artwork.
 */
public class LibraryGenreRow extends LinearLayout implements IDownloadProgressView {
    private DownloadProgressBadgeView mProgressBadge;
    private ImageView mGenreArtwork;
    private ImageProcessor mImageProcessor;

    public LibraryGenreRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.library_genre_row_market, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mGenreArtwork = (ImageView)findViewById(R.id.GenreArtwork);
        // Built once with the row and reused for every artwork update.
        mImageProcessor = new RoundedCornerImageProcessor(getContext());
    }

    @Override
    public void setProgress(final int progress) {
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mProgressBadge.setDownloadState(downloadState);

        // A state the helper rejects collapses the badge with GONE, and any other state shows it.
        final boolean shouldShowProgress = DownloadProgressViewUtil.shouldShowProgress(downloadState);
        mProgressBadge.setVisibility(shouldShowProgress ? VISIBLE : GONE);
    }

    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // Only a BitmapDrawable works here; any other Drawable type throws ClassCastException at
        // this cast.
        mImageProcessor.process((BitmapDrawable)drawable, mGenreArtwork);
    }
}
