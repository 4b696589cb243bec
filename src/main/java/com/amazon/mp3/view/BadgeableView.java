package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp4.R;

/**
 * View layout that accepts a custom badge on top of an image.
 *
 */
public class BadgeableView extends RelativeLayout implements IBadgeableView {

    /* the main cover art */
    private ImageView mCoverImageView;
    /* badge overlay that sits on top of the art */
    private ImageView mBadgeView;
    
    /* view for progress of badge */
    private DownloadProgressBadgeView mProgressBadge;
    /* progress indicator for download */
    private ProgressBar mProgressBar;
    /* status text describing download progress */
    private TextView mStatusText;

    public BadgeableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.library_badgeable_view, this);

        mCoverImageView = (ImageView)findViewById(R.id.ImageView);
        mProgressBar = (ProgressBar)findViewById(R.id.ProgressBar);
        mBadgeView = (ImageView)findViewById(R.id.BadgeView);
        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mStatusText = (TextView)findViewById(R.id.StatusTextView);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#getClickableBadgeView()
     */
    @Override
    public View getClickableBadgeView() {
        return mProgressBadge;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#getCoverImageView()
     */
    @Override
    public ImageView getCoverImageView() {
        return mCoverImageView;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#setCoverDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setCoverDrawable(Drawable browseDrawable) {
        mCoverImageView.setImageDrawable(browseDrawable);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#setDownloadState(int, int)
     */
    @Override
    public void setDownloadState(int state, int progress) {
        // The badge view takes the state first; it ignores repeats of its current state.
        mProgressBadge.setDownloadState(state);

        // States -1 and 5 hide the badge; every other state, including unknown ones, shows it.
        boolean hideProgressBadge = !DownloadProgressViewUtil.shouldShowProgress(state);
        mProgressBadge.setVisibility(hideProgressBadge ? View.GONE : View.VISIBLE);
        
        // Only the layout views are hidden in the default branch; the progress badge visibility
        // was already set above.
        switch (state) {
        case 0:
        case 2:
            // these states leave the views unchanged
            break;
        case 3:
        case 4:
            setProgress(progress);
            break;
        // State 1 resets the progress to zero rather than keeping the caller's value.
        case 1:
            setProgress(0);
            break;
        // Unknown states, -1 and 5 land here and hide the cover overlays.
        default:
            mBadgeView.setVisibility(View.GONE);
            mStatusText.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#setOverlayBadgeVisible(boolean)
     */
    @Override
    public void setOverlayBadgeVisible(boolean visible) {
        // TODO Not implemented
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mp3.view.IBadgeableView#setProgress(int)
     */
    @Override
    public void setProgress(int progress) {
        mProgressBadge.setProgress(progress);
    }

}
