/*
 * Playlist tile for a grid. The cover is an IBadgeableView that receives progress, download state
 * and artwork, while the tile itself toggles two markers: a Prime sash and an updated dot.
 * Progress is cached so that setDownloadState can send state and progress together. The dot
 * follows markAsNew directly, but the sash also needs Branding to allow Prime branding. No badge
 * view is exposed for clicks, and the overflow button forwards to performLongClick.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

/**
 * The GridView item for a playlist.
 */
public class LibraryPlaylistGridItem extends RelativeLayout implements IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {
    private IBadgeableView mBadgeableView;
    private ImageView mPrimeSash;
    private ImageView mPrimePlaylistUpdatedDot;
    /**
     * Holds the last value given to setProgress, or 0 until then, and setDownloadState sends it
     * with the state.
     */
    private int mProgress;
    private boolean mIsContentEnabled = true;

    public LibraryPlaylistGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.library_playlist_griditem_market, this);

        mBadgeableView = (IBadgeableView)findViewById(R.id.cover);
        mPrimeSash = (ImageView)findViewById(R.id.PlaylistPrimeIndicator);

        // The sash image changes only for a positive resource id from Branding; otherwise the
        // image from the layout stays.
        int drawableResourceId = Branding.getPrimeSashDrawableId(context);
        if (drawableResourceId > 0) mPrimeSash.setImageResource(drawableResourceId);

        mPrimePlaylistUpdatedDot = (ImageView)findViewById(R.id.PrimePlaylistUpdatedDot);

        findViewById(R.id.overflow_button_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the overflow tap to this tile's long-click handling.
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
        // Returns null for every state, so this tile offers no badge view.
        return null;
    }

    @Override
    public void markAsNew(final boolean isNew) {
        // The dot depends only on isNew, with no Branding check, unlike the sash below.
        if (isNew) {
            mPrimePlaylistUpdatedDot.setVisibility(View.VISIBLE);
        } else {
            mPrimePlaylistUpdatedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void markAsPrime(final boolean isPrime) {
        // The sash shows only when the item is Prime and Branding allows Prime branding; otherwise
        // it is GONE.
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
