package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amazon.mp4.R;

/**
 * View used to indicate download state via badge graphic, progress circle or simply vanishing.
 *
 */
public class DownloadProgressBadgeView extends FrameLayout {

    /* image for badge in underlying image view */
    private ImageView mBadgeImageView;
    /* progress circle for backdrop of download view */
    private ProgressBar mProgressBar;
    /* current progress of download */
    private int mProgress;
    /* current download state */
    private int mDownloadState = -1;
    
    /**
     * Constructs a DownloadProgressBadgeView

     * @param context Context
     * @param attrs Attribute set
     */
    public DownloadProgressBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initialize and setup the view and underlying views.
     * 
     * @param context Context
     */
    private void init(Context context) {
        // FrameLayout skips drawing by default; this makes the view draw itself.
        setWillNotDraw(false);
        
        mBadgeImageView = new ImageView(context);
        mBadgeImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(mBadgeImageView);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_progress_circular));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);

        ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen.download_circular_progress_bar_width);
        // Square progress circle, as tall as it is wide.
        lp.height = lp.width;
        mProgressBar.setLayoutParams(lp);

        // sample state for the layout editor preview
        if (isInEditMode()) {
            setDownloadState(4);
            setProgress(50);
        }
    }
    
    private boolean isDownloadingOrPaused() {
        return (mDownloadState == 4 ||
                mDownloadState == 3);
    }

    private void setContentDescription(View v, int stringId) {
        Context c = getContext();
        if (c != null && v != null)
            v.setContentDescription(c.getString(stringId));
    }
    
    /**
     * Returns the current state of the download
     *
     * @return Current download state.
     */
    public int getDownloadState() {
        return mDownloadState;
    }

    /**
     * Gets current progress of download
     *
     * @return Progress integer between 0 and 100.
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * Updates the badge and progress circle for the given download state.
     *
     * @param downloadState New download state
     */
    public void setDownloadState(int downloadState) {
        // Repeated states are skipped, so the badge image and description stay as last set.
        if (mDownloadState == downloadState) {
            return;
        }
        mDownloadState = downloadState;

        // Hidden first so every branch that leaves it out ends with the circle gone.
        mProgressBar.setVisibility(View.GONE);

        switch(downloadState) {
            case 4:
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                mBadgeImageView.setImageResource(R.drawable.download_badge_cancel);
                setContentDescription(mBadgeImageView, R.string.cancel_download_button_content_description);
                break;
            case 3:
                mProgressBar.setVisibility(View.VISIBLE);
                mBadgeImageView.setImageResource(R.drawable.download_badge_cancel);
                setContentDescription(mBadgeImageView, R.string.dmusic_download_state_downloading_paused);
                break;
            // State -2 shows the circle with no badge image or description.
            case -2:
                mProgressBar.setVisibility(View.VISIBLE);
                mBadgeImageView.setImageDrawable(null);
                mBadgeImageView.setContentDescription(null);
                break;
            case 0:
                mBadgeImageView.setImageResource(R.drawable.ic_download_downloaded);
                setContentDescription(mBadgeImageView, R.string.download_successful_content_description);
                break;
            case 2:
                mBadgeImageView.setImageResource(R.drawable.download_badge_alert);
                setContentDescription(mBadgeImageView, R.string.download_error_content_description);
                break;
            default:
                mBadgeImageView.setImageDrawable(null);
                mBadgeImageView.setContentDescription(null);
                break;
        }
    }

    /**
     * Updates the progress circle while downloading or paused.
     *
     * @param progress Progress integer between 0 and 100.
     */
    public void setProgress(int progress) {
        // Progress is stored even when not shown, so a repeated value is ignored after a later
        // state change too.
        if (mProgress == progress) {
            return;
        }
        mProgress = progress;

        // Values of 100 or more are not pushed to the bar, which keeps its last value below 100.
        if (progress < 100 && isDownloadingOrPaused()) {
            mProgressBar.setProgress(progress);
        }
    }
}
