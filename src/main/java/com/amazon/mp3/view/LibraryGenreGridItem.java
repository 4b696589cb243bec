/*
 * Genre tile for a grid that hands progress, download state and artwork to its IBadgeableView
 * cover. Progress is cached so that setDownloadState sends the latest value with the state, and
 * the overflow button forwards to performLongClick.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.mp4.R;

/**
 * The GridView item for a genre.
 */
public class LibraryGenreGridItem extends RelativeLayout implements IDownloadProgressView {

    private IBadgeableView mBadgeableView;
    /**
     * Holds the last progress value, or 0 until set, and is paired with each download state.
     */
    private int mProgress;

    public LibraryGenreGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.library_genre_griditem_market, this);

        mBadgeableView = (IBadgeableView)findViewById(R.id.cover);

        findViewById(R.id.overflow_button_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performLongClick();
            }
        });
    }

    @Override
    public void setProgress(final int progress) {
        mProgress = progress;
        mBadgeableView.setProgress(progress);
    }

    @Override
    public View getClickableBadgeView() {
        // No badge view is exposed; null is returned whatever the state.
        return null;
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mBadgeableView.setDownloadState(downloadState, mProgress);
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // The cover view receives any Drawable unchanged, with no bitmap cast or cropping.
        mBadgeableView.setCoverDrawable(drawable);
    }
}
