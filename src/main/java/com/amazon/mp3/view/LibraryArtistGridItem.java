/*
 * Artist tile for a grid. The cover view is an IBadgeableView that receives progress and download
 * state, while BitmapUtil crops the artwork to a circle into the cover's image view. Each crop
 * yields an rx Subscription kept in one field, so at most one crop is held at a time, and the last
 * one is cancelled when the tile leaves the window. Progress is cached so that setDownloadState
 * sends state and progress together. The overflow button forwards to performLongClick.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp4.R;

import rx.Subscription;

/**
 * The GridView item for an artist.
 */
public class LibraryArtistGridItem extends RelativeLayout implements IDownloadProgressView {

    private IBadgeableView mBadgeableView;
    /**
     * Holds the pending circle crop so it can be cancelled when the view leaves the window; a new
     * crop cancels the previous one before replacing the reference.
     */
    private Subscription mCropSubscription;
    /**
     * Holds the last value given to setProgress, or 0 until then, and is passed with every later
     * download state.
     */
    private int mProgress;

    public LibraryArtistGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.library_artist_griditem_market, this);

        mBadgeableView = (IBadgeableView)findViewById(R.id.cover);

        findViewById(R.id.overflow_button_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the overflow tap to the item's long-click handling.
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
        return mBadgeableView.getClickableBadgeView();
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mBadgeableView.setDownloadState(downloadState, mProgress);
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // Drawables that are not a BitmapDrawable, null included, are ignored, and so is the call
        // when no cover view was found, leaving the cover as it was.
        if ((drawable instanceof BitmapDrawable) && mBadgeableView != null) {
            // A crop from an earlier drawable that is still active is cancelled first, so only the
            // newest request stays subscribed; a finished one needs no cancel.
            if (mCropSubscription != null && !mCropSubscription.isUnsubscribed()) {
                mCropSubscription.unsubscribe();
            }
            mCropSubscription = BitmapUtil.cropDrawableAsCircle(getContext(), (BitmapDrawable)drawable, mBadgeableView.getCoverImageView());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the superclass detaches, any pending crop is cancelled and the reference is
        // dropped, so the detached tile holds no subscription.
        super.onDetachedFromWindow();

        if (mCropSubscription != null && !mCropSubscription.isUnsubscribed()) {
            mCropSubscription.unsubscribe();
            mCropSubscription = null;
        }
    }
}
