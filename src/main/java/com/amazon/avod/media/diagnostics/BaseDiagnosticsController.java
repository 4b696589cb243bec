package com.amazon.avod.media.diagnostics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;

/**
 * Base class for Diagnostics Controllers.
 * Includes basic support for text notifications that should be on top of the video view.
 */
public class BaseDiagnosticsController implements DiagnosticsController {

    /** This is the parent view to the video surface view. */
    protected ViewGroup mAnchorView;
    /** The overlay text view that renders the information string. */
    protected TextView mDiagnosticText;
    /** Whether or not the diagnostic info string overlay is visible. */
    protected boolean mDiagnosticInfoStringEnabled;
    protected VideoSpecification mSpecification;
    /** Whether or not the diagnostic CDN graph is visible. */
    protected boolean mDiagnosticCdnGraphEnabled;
    /** Whether or not the diagnostic Quality Score Graph is visible.*/
    protected boolean mQualityScoreGraphEnabled;
    /** Scale used for the bandwidth graph */
    protected BandwidthScale mBandwidthScale;
    /** Wheteher or not the compact graph view is enabled */
    protected boolean mIsCompactViewEnabled;
    protected boolean mDiagnosticGraphIsVisible;
    /** Specifies whether internal state is currently visible. */
    protected boolean mInternalStateVisible;

    protected BaseDiagnosticsController() { }

    @Override
    public BandwidthScale getBandwidthScale() {
        return mBandwidthScale;
    }

    @Override
    public boolean isCompactViewEnabled() {
        return mIsCompactViewEnabled;
    }

    @Override
    public boolean diagnosticCdnGraphVisible() {
        return mDiagnosticCdnGraphEnabled;
    }

    @Override
    public boolean diagnosticInfoStringVisible() {
        return mDiagnosticInfoStringEnabled;
    }

    @Override
    public boolean internalStateVisible() {
        return mInternalStateVisible;
    }

    @Override
    public boolean qualityScoreGraphVisible() {
        return mQualityScoreGraphEnabled;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setRenderingSettings(VideoRenderingSettings settings) {
        mAnchorView = settings.getParentView();
    }

    /**
     * Sets the VideoSpecification for any children who care about new VideoSpecifications.
     *
     * @param specification the new VideoSpecification describing the selection made for a specified stream
     * (audio, video, or subtitle).
     */
    public void setVideoSpecification(VideoSpecification specification) {
        mSpecification = specification;
    }

    @Override
    public void showDiagnosticInfoString() {
        // to be overridden
    }

    public void showDiagnosticInfoString(final String str) {

        // Does nothing when the string is already showing, when no parent view has been set, or
        // when the text is null, so a second call does not replace the text already shown.
        if (!mDiagnosticInfoStringEnabled && mAnchorView != null && str != null) {
            // Creates and attaches a new text view whenever the current one is not a child of the
            // anchor, which also covers the first call, when the field is still null.
            if (mAnchorView.indexOfChild(mDiagnosticText) == -1) {
                mDiagnosticText = new TextView(mAnchorView.getContext());
                mAnchorView.addView(mDiagnosticText);
            }

            mDiagnosticText.setText(str);
            mDiagnosticText.invalidate();
            mDiagnosticText.setVisibility(View.VISIBLE);
            mDiagnosticInfoStringEnabled = true;
        }
    }

    @Override
    public void hideDiagnosticInfoString() {
        // The flag is cleared only when an anchor view exists, so without one the string is still
        // reported as visible.
        if (mDiagnosticInfoStringEnabled) {
            if (mAnchorView != null) {
                mDiagnosticText.setVisibility(View.GONE);
                mDiagnosticInfoStringEnabled = false;
            }
        }
    }

    @Override
    public void dispose() {
        // Remove Diagnostic Text
        if (mAnchorView != null && mDiagnosticText != null) {
            mAnchorView.removeView(mDiagnosticText);
        }
    }

    @Override
    public void showDiagnosticGraph(BandwidthScale bandwidthScale, boolean isCompactViewEnabled) {
        mBandwidthScale = bandwidthScale;
        mIsCompactViewEnabled = isCompactViewEnabled;
    }

    @Override
    public void hideDiagnosticGraph() { }

    @Override
    public void showDiagnosticCdnGraph() {
        mDiagnosticCdnGraphEnabled = true;
    }

    @Override
    public void hideDiagnosticCdnGraph() {
        mDiagnosticCdnGraphEnabled = false;
    }

    @Override
    public void showInternalState() {
        // to be overridden
    }

    @Override
    public void hideInternalState() { }

    @Override
    public void showQualityScoreGraph() {
        mQualityScoreGraphEnabled = true;
    }

    @Override
    public void hideQualityScoreGraph() {
        mQualityScoreGraphEnabled = false;
    }

    @Override
    public void showDiagnosticToast() {
        // to be overridden
    }

    @Override
    public void hideDiagnosticToast() {
        // to be overridden
    }
}
