/*
 * Builds one recently played tile by inflating a grid tile layout into itself, caching the child
 * views it needs and exposing getters and setters for titles, artwork, the download badge and play
 * state. During construction the play button is shown, the overflow button is hidden and the Prime
 * sash gets a branding image when one exists. It implements ContextMenu.ContextMenuInfo, so the
 * tile itself can serve as a context menu's info object. Play-state calls are passed to the
 * embedded PlayNotificationIcon.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

public class RecentlyPlayedItemView extends RelativeLayout implements ContextMenu.ContextMenuInfo {
    private DownloadProgressBadgeView mDownloadBadgeView;
    private TextView mSecondaryTitleTextView;
    private PlayNotificationIcon mPlayNotificationIcon;
    private ImageView mPlayIcon;
    private TextView mTitleTextView;
    private ImageView mThumbnailImageView;
    private ImageView mPrimeSash;

    public RecentlyPlayedItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.grid_tile, this);

        // The title id comes from androidx.media's R class, not the app's; if grid_tile does not
        // use that id, findViewById returns null and the setters that use this field fail.
        mTitleTextView = (TextView) findViewById(androidx.media.R.id.title);

        mSecondaryTitleTextView = (TextView) findViewById(R.id.subtitle);
        mThumbnailImageView = (ImageView) findViewById(R.id.artwork);

        mPrimeSash = (ImageView) findViewById(R.id.PrimeSash);
        // A non-positive id means no sash image for this context; in that case the image set in
        // the layout stays as it is.
        int primeSashId = Branding.getPrimeSashDrawableId(context);

        if(primeSashId > 0) {
            mPrimeSash.setImageResource(primeSashId);
        }
        mPlayIcon = (ImageView) findViewById(R.id.PlayIcon);
        // Visible by default; showPlayIcon can hide it for each item.
        mPlayIcon.setVisibility(View.VISIBLE);

        // The layout must declare this id as a PlayNotificationIcon, or the cast fails during
        // construction.
        mPlayNotificationIcon = (PlayNotificationIcon) findViewById(R.id.PlaystateIcon);
        mDownloadBadgeView = (DownloadProgressBadgeView) findViewById(R.id.DownloadBadge);
        // The overflow button is hidden here and no field keeps it, so this class offers no way to
        // show it again.
        findViewById(R.id.overflow_button_open).setVisibility(View.GONE);
    }

    public DownloadProgressBadgeView getDownloadBadgeView() {
        return mDownloadBadgeView;
    }

    public TextView getSecondaryTitleTextView() {
        return mSecondaryTitleTextView;
    }

    public ImageView getThumbnailImageView() {
        return mThumbnailImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setCircularBackground() {

        mPlayNotificationIcon.setCircularBackground();
    }

    public void setContentEnabled(final boolean enabled) {
        // Enabling and disabling is handed to ContentDisabledHelper, which receives the whole
        // tile.
        ContentDisabledHelper.setContentEnabled(this, enabled);
    }

    public void setIsPlaying(final boolean isPlaying) {
        // Starts the now-playing animation or shows the paused image, as PlayNotificationIcon
        // decides from the flag.
        mPlayNotificationIcon.setIsPlaying(isPlaying);
    }

    public void setPlayIconDrawable(Drawable drawable) {
        mPlayIcon.setImageDrawable(drawable);
    }

    public void setSecondaryTitle (String secondaryTitle) {
        mSecondaryTitleTextView.setText(secondaryTitle);
    }

    public void setThumbnail (Bitmap bitmap) {
        mThumbnailImageView.setImageBitmap(bitmap);
    }

    public void setTitle (String title) {
        mTitleTextView.setText(title);
    }

    public void showPlayIcon(boolean showPlayIcon) {
        mPlayIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);
    }

    public void showPlaystateIcon(final boolean show) {
        mPlayNotificationIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPrimeSash(final boolean showPrimeSash) {
        // Both the caller's flag and the global Branding check must be true; if either is false
        // the sash is set to GONE and takes no space in the layout.
        mPrimeSash.setVisibility((showPrimeSash && Branding.shouldShowPrimeBranding()) ? View.VISIBLE : View.GONE);
    }

}
