/*
 * Album tile for a grid. The cover view is an IBadgeableView, and it receives progress, download
 * state and artwork, while the tile itself shows or hides a Prime sash. setProgress caches its
 * value so that a later setDownloadState can pass state and progress together, so progress should
 * be set before the state it belongs to. A tap on the overflow button becomes a long click on the
 * item. The enabled flag is applied to the whole item through ContentDisabledHelper.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

/**
 * The GridView item for an album.
 */
public class LibraryAlbumGridItem extends FrameLayout implements IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {

    private IBadgeableView mBadgeableView;
    private ImageView mPrimeSash;
    /**
     * Holds the last value given to setProgress, or 0 until then; setDownloadState sends it along
     * with each state change.
     */
    private int mProgress;
    private boolean mIsContentEnabled = true;

    public LibraryAlbumGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.library_album_griditem_market, this);

        mBadgeableView = (IBadgeableView)findViewById(R.id.cover);
        mPrimeSash = (ImageView)findViewById(R.id.AlbumPrimeIndicator);

        // The sash image is replaced only when Branding returns a positive resource id; for 0 or a
        // negative id the image from the layout stays.
        int primeSashDrawableResourceId = Branding.getPrimeSashDrawableId(context);
        if (primeSashDrawableResourceId > 0) mPrimeSash.setImageResource(primeSashDrawableResourceId);

        findViewById(R.id.overflow_button_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns a tap on the overflow button into a long click on this whole item, so both
                // gestures reach the item's long-click handling.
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
    public void setDownloadState(final int downloadState) {
        mBadgeableView.setDownloadState(downloadState, mProgress);
    }

    @Override
    public View getClickableBadgeView() {
        return mBadgeableView.getClickableBadgeView();
    }

    @Override
    public void markAsNew(final boolean isNew) {
        // NO-OP.
    }

    @Override
    public void markAsPrime(final boolean isPrime) {
        // The sash shows only when the item is Prime and Branding allows Prime branding; if either
        // is false it is hidden with GONE, which also frees its layout space.
        if (isPrime && Branding.shouldShowPrimeBranding()) {
            mPrimeSash.setVisibility(View.VISIBLE);
        } else {
            mPrimeSash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        mBadgeableView.setCoverDrawable(drawable);
    }

    /**
     * Enables or disables UI components.
     *
     * @param enabled The <code>boolean</code> to enable or disable the component.
     */
    @Override
    public void setContentEnabled(final boolean enabled) {
        // Stores the flag, which starts as true, before ContentDisabledHelper applies it to the
        // whole tile.
        mIsContentEnabled = enabled;

        ContentDisabledHelper.setContentEnabled(this, enabled);
    }
}
