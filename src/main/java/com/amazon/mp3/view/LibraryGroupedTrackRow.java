package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.playback.view.lyrics.TextViewMarkerDecorator;
import com.amazon.mp4.R;

/**
 * This class represents a row in the tracks list, containing the
 * track name, and displaying download state.
 */
public class LibraryGroupedTrackRow extends RelativeLayout implements IContentDisabledMarkableView, IDownloadProgressView, IPrimeMarkableView {
    private TextView mTitle;
    private TextViewMarkerDecorator mTitleDecorator;
    private DownloadProgressBadgeView mProgressBadge;
    private boolean mLyricsSupported;
    private boolean mIsContentEnabled = true;

    public LibraryGroupedTrackRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.library_grouped_track_row, this);

        mProgressBadge = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        mTitle = (TextView)findViewById(R.id.PrimaryTitleTextView);
        // Prime markers are drawn by this decorator on the title text instead of by a sash image.
        mTitleDecorator = new TextViewMarkerDecorator(mTitle);

        // Read once at inflation; a later capability change is not seen by rows that already
        // exist.
        mLyricsSupported = AmazonApplication.getCapabilities().isLyricsSupported();
    }

    @Override
    public void setProgress(final int progress) {
        mProgressBadge.setProgress(progress);
    }

    @Override
    public void setDownloadState(final int downloadState) {
        mProgressBadge.setDownloadState(downloadState);

        // Uses the local rule below, not DownloadProgressViewUtil, so states -1 and 5 hide the
        // badge and every other value shows it.
        final boolean shouldShowProgress = shouldShowProgress(downloadState);
        mProgressBadge.setVisibility(shouldShowProgress ? VISIBLE : GONE);
    }

    /**
     * Whether to show the progress badge for the given download state.
     *
     * @param downloadState Download state of an library item.
     * @return whether to show the download progress badge.
     */
    private static boolean shouldShowProgress(int downloadState) {
        switch (downloadState) {
        case -1:
            return false;

        case 5:
            return false;

        default:
            return true;
        }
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
        // decorate() must follow showPrimeMarker for the marker change to reach the title.
        mTitleDecorator.showPrimeMarker(isPrime).decorate();
    }

    @Override
    public void setArtworkDrawable(final Drawable drawable) {
        // NO-OP.
    }

    /**
     * Enables or disables UI components.
     *
     * @param enabled The <code>boolean</code> to enable or disable the component.
     */
    @Override
    public void setContentEnabled(final boolean enabled) {
        // Stored but never read in this class.
        mIsContentEnabled = enabled;

        ContentDisabledHelper.setContentEnabled(this, enabled);
    }
}
