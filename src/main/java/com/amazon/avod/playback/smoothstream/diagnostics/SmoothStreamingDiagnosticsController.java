/*
 * Manages the diagnostic overlays of a smooth-streaming player: a bandwidth graph, a quality score
 * graph, a CDN graph, a toast, an info text panel and an internal state panel. Each show method
 * builds its view lazily from the anchor view's context, attaches most views to the anchor, and
 * registers the view with the shared DiagnosticDataCollector so it receives updates. Most hide
 * methods unregister, detach and drop their view, so the next show rebuilds it. The anchor view
 * and the visibility flags are inherited, and every show method does nothing until an anchor is
 * set.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.pm.PackageManager;
import android.view.View;

import com.amazon.avod.media.diagnostics.BaseDiagnosticsController;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Controls Diagnostics for SmoothStreamingVideoPlayer.
 */
public class SmoothStreamingDiagnosticsController extends BaseDiagnosticsController {
    private final DeviceConfiguration mDeviceConfig;
    /**
     * Every overlay view registers here when it is created; all hide methods except
     * hideInternalState also unregister it.
     */
    private final DiagnosticDataCollector mDataCollector;
    private final DiagnosticsConfig mDiagnosticsConfig;
    /**
     * Each view field stays null until its show method builds it, and most hide methods reset it
     * to null.
     */
    private GraphSurfaceView mGraphView;
    private DiagnosticToastView mDiagnosticToastView;
    private SmoothStreamDiagnosticTextView mSmoothStreamingDiagnosticText;
    private DiagnosticInternalStateView mInternalStateView;
    private AmazonPlayerDiagnosticsView mAmazonPlayerDiagnosticsView;
    private CdnGraphView mCdnGraphView;
    private QualityScoreView mQualityScoreView;

    /**
     * Fails at once with a NullPointerException naming the argument if any dependency is null.
     */
    public SmoothStreamingDiagnosticsController(@Nonnull final DeviceConfiguration deviceConfig,
                                               @Nonnull final DiagnosticDataCollector dataCollector,
                                               @Nonnull final DiagnosticsConfig diagnosticsConfig) {
        mDeviceConfig = Preconditions.checkNotNull(deviceConfig, "deviceConfig");
        mDataCollector = Preconditions.checkNotNull(dataCollector, "dataCollector");
        mDiagnosticsConfig = Preconditions.checkNotNull(diagnosticsConfig, "diagnosticsConfig");
    }

    /**
     * Runs the base cleanup first. Then, when an anchor exists, it detaches the five views that
     * show methods add to it; the toast and internal state views are not touched.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (mAnchorView == null) {
            return;
        }

        if (mGraphView != null) {
            mAnchorView.removeView(mGraphView);
        }

        if (mSmoothStreamingDiagnosticText != null) {
            mAnchorView.removeView(mSmoothStreamingDiagnosticText);
        }

        if (mAmazonPlayerDiagnosticsView != null) {
            mAnchorView.removeView(mAmazonPlayerDiagnosticsView);
        }

        if (mCdnGraphView != null) {
            mAnchorView.removeView(mCdnGraphView);
        }

        if (mQualityScoreView != null) {
            mAnchorView.removeView(mQualityScoreView);
        }
    }

    /**
     * The view is built only when none exists, but the bandwidth scale, possibly null, is applied
     * on every call, so calling again while the graph is visible just rescales its axis.
     */
    @Override
    public void showDiagnosticGraph(
            @Nullable final DiagnosticsController.BandwidthScale desiredBandwidthScale,
            final boolean displayBufferRequestThreads) {
        if (mAnchorView == null) {
            return;
        }

        // Visibility is tracked by the inherited flag rather than by the field;
        // hideDiagnosticGraph resets both together.
        if (!mDiagnosticGraphIsVisible) {
            if (mGraphView == null) {
                mGraphView = new GraphSurfaceView(mAnchorView.getContext());
                mGraphView.init(mDeviceConfig.getScreenWidth(), mDeviceConfig.getScreenHeight(),
                        displayBufferRequestThreads);
                mAnchorView.addView(mGraphView);
                // addView appends the graph as the last child, which draws over earlier children;
                // bringing each existing text, info, CDN or quality view back to the front keeps
                // it above the graph, and invalidate asks the anchor to redraw.
                if (mSmoothStreamingDiagnosticText != null) {
                    mSmoothStreamingDiagnosticText.bringToFront();
                    mAnchorView.invalidate();
                }
                if (mAmazonPlayerDiagnosticsView != null) {
                    mAmazonPlayerDiagnosticsView.bringToFront();
                    mAnchorView.invalidate();
                }
                if (mCdnGraphView != null) {
                    mCdnGraphView.bringToFront();
                    mAnchorView.invalidate();
                }
                if (mQualityScoreView != null) {
                    mQualityScoreView.bringToFront();
                    mAnchorView.invalidate();
                }
                mDataCollector.registerDiagnosticUpdateListener(mGraphView);
            }

            mGraphView.setVisibility(View.VISIBLE);
            mDiagnosticGraphIsVisible = true;
        }

        mBandwidthScale = desiredBandwidthScale;
        mGraphView.setAxisScaleForBandWidth(mBandwidthScale);
    }

    /**
     * Unlike the main graph, an existing quality score view is left untouched, so a repeat call
     * does not reshow it; the enabled flag is set only when the view is created.
     */
    @Override
    public void showQualityScoreGraph() {
        if (mAnchorView == null) {
            return;
        }

        if (mQualityScoreView == null) {
            mQualityScoreView = new QualityScoreView(mAnchorView.getContext());
            mQualityScoreView.init(mDeviceConfig.getScreenWidth(), mDeviceConfig.getScreenHeight());
            mAnchorView.addView(mQualityScoreView);
            mDataCollector.registerDiagnosticUpdateListener(mQualityScoreView);
            mQualityScoreView.setVisibility(View.VISIBLE);
            mQualityScoreGraphEnabled = true;
        }
    }

    /**
     * Same lazy pattern as the quality score graph: the view is created, attached, registered and
     * shown once, and the flag is raised at that moment.
     */
    @Override
    public void showDiagnosticCdnGraph() {
        if (mAnchorView == null) {
            return;
        }

        if (mCdnGraphView == null) {
            mCdnGraphView = new CdnGraphView(mAnchorView.getContext());
            mCdnGraphView.init(mDeviceConfig.getScreenWidth(), mDeviceConfig.getScreenHeight());
            mAnchorView.addView(mCdnGraphView);
            mDataCollector.registerDiagnosticUpdateListener(mCdnGraphView);
            mCdnGraphView.setVisibility(View.VISIBLE);
            mDiagnosticCdnGraphEnabled = true;
        }
    }

    @Override
    public void hideQualityScoreGraph() {
        // The view is hidden, detached from the anchor, unregistered as a listener and dropped;
        // a later show builds a new view.
        if (mQualityScoreView != null) {
            mQualityScoreView.setVisibility(View.GONE);
            mDataCollector.unregisterDiagnosticUpdateListener(mQualityScoreView);
            if (mAnchorView != null) {
                mAnchorView.removeView(mQualityScoreView);
            }
            mQualityScoreView = null;
            mQualityScoreGraphEnabled = false;
        }
    }

    /**
     * Convenience method for hiding a {@link GraphSurfaceView} from the screen.
     */
    @Override
    public void hideDiagnosticGraph() {
        // Keyed on the flag instead of a null check; in this class the flag is set only after
        // mGraphView has been built.
        if (mDiagnosticGraphIsVisible) {
            mGraphView.setVisibility(View.GONE);
            mDataCollector.unregisterDiagnosticUpdateListener(mGraphView);
            if (mAnchorView != null) {
                mAnchorView.removeView(mGraphView);
            }
            mDiagnosticGraphIsVisible = false;
            mGraphView = null;
        }
        // Cleared on every call, whether or not a graph was showing.
        mBandwidthScale = null;
    }

    @Override
    public void hideDiagnosticCdnGraph() {
        if (mCdnGraphView != null) {
            mCdnGraphView.setVisibility(View.GONE);
            mDataCollector.unregisterDiagnosticUpdateListener(mCdnGraphView);
            if (mAnchorView != null) {
                mAnchorView.removeView(mCdnGraphView);
            }
            mCdnGraphView = null;
            mDiagnosticCdnGraphEnabled = false;
        }
    }

    @Override
    public void showDiagnosticToast() {
        // Like the other show methods, this does nothing before an anchor is set.
        if (mAnchorView == null) {
            return;
        }

        // The toast view is never added to the anchor; it only listens for updates, and a second
        // call while it exists does nothing.
        if (mDiagnosticToastView == null) {
            mDiagnosticToastView = new DiagnosticToastView(mAnchorView.getContext());
            mDataCollector.registerDiagnosticUpdateListener(mDiagnosticToastView);
        }
    }

    @Override
    public void hideDiagnosticToast() {
        // Only unregisters and drops the reference, since nothing was attached to the anchor for
        // this view.
        if (mDiagnosticToastView != null) {
            mDataCollector.unregisterDiagnosticUpdateListener(mDiagnosticToastView);
            mDiagnosticToastView = null;
        }
    }

    /**
     * The flag stops repeat calls from rebuilding the view; without an anchor the flag stays
     * false, so a call made after an anchor is set still works.
     */
    @Override
    public void showDiagnosticInfoString() {
        if (!mDiagnosticInfoStringEnabled && mAnchorView != null) {
            showDiagnosticInfoView();
            mDiagnosticInfoStringEnabled = true;
        }
    }

    @Override
    public void hideDiagnosticInfoString() {
        // The anchor check matters because hideDiagnosticInfoView removes views from mAnchorView
        // without checking it for null.
        if (mDiagnosticInfoStringEnabled && mAnchorView != null) {
            hideDiagnosticInfoView();
            mDiagnosticInfoStringEnabled = false;
        }
    }

    /**
     * Reads the package manager through the anchor's context, so callers must already know
     * mAnchorView is non-null. For example, with the config enabled on a device that lacks the
     * touchscreen feature, this returns false and the legacy text view is used.
     */
    private boolean useAmazonDiagnosticInfoView() {
        final PackageManager packageManager = mAnchorView.getContext().getPackageManager();
        final boolean hasTouchscreen = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        return mDiagnosticsConfig.isAmazonPlayerDiagnosticsViewEnabled() && hasTouchscreen;
    }

    /**
     * Tears down whichever of the two info views exists, so nothing stays behind even if the
     * choice made by useAmazonDiagnosticInfoView differs between show and hide.
     */
    private void hideDiagnosticInfoView() {
        if (mAmazonPlayerDiagnosticsView != null) {
            mAmazonPlayerDiagnosticsView.setVisibility(View.GONE);
            mDataCollector.unregisterDiagnosticUpdateListener(mAmazonPlayerDiagnosticsView);
            mAnchorView.removeView(mAmazonPlayerDiagnosticsView);
            mAmazonPlayerDiagnosticsView = null;
        }
        if (mSmoothStreamingDiagnosticText != null) {
            mSmoothStreamingDiagnosticText.setVisibility(View.GONE);
            mDataCollector.unregisterDiagnosticUpdateListener(mSmoothStreamingDiagnosticText);
            mAnchorView.removeView(mSmoothStreamingDiagnosticText);
            mSmoothStreamingDiagnosticText = null;
        }
    }

    private void showDiagnosticInfoView() {
        if (useAmazonDiagnosticInfoView()) {
            showAmazonPlayerDiagnosticInfoView();
        } else {
            showLegacyDiagnosticInfoView();
        }
    }

    private void showAmazonPlayerDiagnosticInfoView() {
        if (mAmazonPlayerDiagnosticsView == null) {
            mAmazonPlayerDiagnosticsView = new AmazonPlayerDiagnosticsView(mAnchorView.getContext());
            mAnchorView.addView(mAmazonPlayerDiagnosticsView);
            mDataCollector.registerDiagnosticUpdateListener(mAmazonPlayerDiagnosticsView);
        }
        mAmazonPlayerDiagnosticsView.setVisibility(View.VISIBLE);
    }

    private void showLegacyDiagnosticInfoView() {
        if (mSmoothStreamingDiagnosticText == null) {
            mSmoothStreamingDiagnosticText = new SmoothStreamDiagnosticTextView(mAnchorView.getContext());
            mAnchorView.addView(mSmoothStreamingDiagnosticText);
            mDataCollector.registerDiagnosticUpdateListener(mSmoothStreamingDiagnosticText);
        }
        mSmoothStreamingDiagnosticText.setVisibility(View.VISIBLE);
    }

    /**
     * The view gets the anchor through its constructor and is not added here; it is built and
     * registered once, after which show and hide only toggle its visibility.
     */
    @Override
    public void showInternalState() {
        if (!mInternalStateVisible && mAnchorView != null) {
            if (mInternalStateView == null) {
                mInternalStateView = new DiagnosticInternalStateView(mAnchorView.getContext(), mAnchorView);
                mDataCollector.registerDiagnosticUpdateListener(mInternalStateView);
            }
            mInternalStateView.setVisibility(View.VISIBLE);
            mInternalStateVisible = true;
        }
    }

    /**
     * Hiding keeps the view and its listener registration, so the next show reuses the same
     * instance.
     */
    @Override
    public void hideInternalState() {
        if (mInternalStateVisible && mAnchorView != null) {
            mInternalStateView.setVisibility(View.GONE);
            mInternalStateVisible = false;
        }
    }
}
