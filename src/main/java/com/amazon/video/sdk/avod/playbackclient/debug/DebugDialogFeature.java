/*
 * Shows a diagnostics dialog, and a button that opens it, over the video's parent view, but only
 * when the diagnostics controller is enabled and debug options are on in the player config.
 * onPrepared gathers the context and controllers, builds an event dispatch on the player and makes
 * sure a button exists. The dialog is built later, when the player reports playback start; that
 * step makes the button visible and wires its click. onTerminate dismisses the dialog, posts
 * disposal of the diagnostics controller and clears the per-playback state. The handler, bound to
 * the main looper by the public constructor, runs the view and disposal work.
 */
package com.amazon.video.sdk.avod.playbackclient.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playbackclient.debug.DebugDialogBuilder;
import com.amazon.avod.playbackclient.listeners.BasePlaybackStateEventListener;
import com.amazon.video.player.R;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatch;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatchFactory;
import com.amazon.video.sdk.avod.playbackclient.control.states.PlaybackControllerContext;
import com.amazon.video.sdk.player.PlayerConfig;
import com.google.common.base.Preconditions;

/**
 * Manages the lifecycle of the AVOD SDK debug dialog.
 */
public class DebugDialogFeature {

    /**
     * The toggle to enable player diagnostics.
     */
    private final boolean mEnableDebugOptions;

    /**
     * Runs view insertion and controller disposal; the public constructor binds it to the main
     * looper.
     */
    private final Handler mHandler;
    private final DialogBuilderFactory mDialogBuilderFactory;

    private DebugDialogBuilder mDialogBuilder;
    private View mDebugDialogButton; // The current view being used as the debug dialog button.

    /**
     * Set when playback starts and cleared by onTerminate; getOrCreateDialog throws while it is
     * false.
     */
    private boolean mIsActive = false;

    private Dialog mDialog = null;
    private Context mContext;
    private DiagnosticsController mDiagnosticsController;
    private PlaybackExperienceController mPlaybackExperienceController;
    private PlaybackEventDispatch mPlaybackEventDispatch;

    public DebugDialogFeature(final PlayerConfig playerConfig) {
        this(playerConfig, new Handler(Looper.getMainLooper()), new DialogBuilderFactory());
    }

    DebugDialogFeature(final PlayerConfig playerConfig,
                       final Handler handler,
                       final DialogBuilderFactory dialogBuilderFactory) {
        mHandler = Preconditions.checkNotNull(handler, "handler");
        mDialogBuilderFactory = Preconditions.checkNotNull(dialogBuilderFactory, "dialogBuilderFactory");
        // Read once here; a null playerConfig fails at this call with a NullPointerException.
        mEnableDebugOptions = playerConfig.getAdditionalConfigs().getEnableDebugOptions();
    }

    /**
     * Dismisses and releases the debug dialog and its button, if a dialog exists.
     */
    private void destroyDialog() {
        // There is nothing to dismiss before the first start or after a previous terminate, and
        // the button reference is cleared only when a dialog existed.
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
        mDialog = null;
        mDebugDialogButton = null;
    }

    /**
     * @return the dialog associated with this feature, created on first use.
     */
    private Dialog getOrCreateDialog() {
        // Throws IllegalStateException unless onPlaybackStarting has set mIsActive. The dialog is
        // built once and reused, so a second start without a terminate keeps the old dialog even
        // though a new builder was made.
        Preconditions.checkState(mIsActive);
        if (mDialog == null) {
            mDialog = mDialogBuilder.create();
        }
        return mDialog;
    }

    private void onPlaybackStarting() {
        // Each start takes a fresh builder from the factory and fills it with the context and
        // controllers stored by onPrepared.
        mDialogBuilder = mDialogBuilderFactory.create()
                .setContext(mContext)
                .setDiagnosticsController(mDiagnosticsController)
                .setPlaybackExperienceController(mPlaybackExperienceController);

        // Must be set before getOrCreateDialog runs, or its state check throws.
        mIsActive = true;
        final Dialog dialog = getOrCreateDialog();

        // The field is null when onPrepared returned early or onTerminate already cleared it. The
        // click shows the dialog captured in the local variable above.
        if (mDebugDialogButton != null) {
            mDebugDialogButton.setVisibility(View.VISIBLE);

            mDebugDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.show();
                }
            });
        }
    }

    public void onPrepared(final VideoPresentation videoPresentation,
                           final VideoRenderingSettings videoRenderingSettings) {
        Preconditions.checkNotNull(videoPresentation, "videoPresentation");
        Preconditions.checkNotNull(videoRenderingSettings, "videoRenderingSettings");

        ViewGroup parentView = videoRenderingSettings.getParentView();

        // Without a parent view and its context there is nowhere to place the button or build the
        // dialog, so nothing is set up.
        if (parentView == null || parentView.getContext() == null) {
            return;
        }

        mContext = parentView.getContext();
        mDiagnosticsController = videoPresentation.getDiagnosticsController();

        // The debug dialog is only constructed if the diagnostics controller is non-null and enabled
        // and debug options are turned on
        if (mDiagnosticsController == null || !mDiagnosticsController.isEnabled() || !mEnableDebugOptions) {
            return;
        }

        final VideoPlayer player = videoPresentation.getPlayer();
        mPlaybackExperienceController = player.getPlaybackExperienceController();

        // The dispatch is started before the listener is added, and that start listener is what
        // later triggers onPlaybackStarting.
        final PlaybackControllerContext context = new PlaybackControllerContext("Main");
        mPlaybackEventDispatch =
                new PlaybackEventDispatchFactory().createAndAttachDispatch(player, context);
        mPlaybackEventDispatch.initialize();
        mPlaybackEventDispatch.addPlaybackStateEventListener(mPlaybackStartListener);

        // A button already present in the parent layout is reused; otherwise one is built and
        // pinned to the top-right corner with equal top and right margins.
        mDebugDialogButton = parentView.findViewById(R.id.avod_sdk_debug_button);
        if (mDebugDialogButton == null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int margins = parentView.getResources().getDimensionPixelSize(R.dimen.avod_debug_button_margins);
            params.topMargin = margins;
            params.rightMargin = margins;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            final int padding = parentView.getResources().getDimensionPixelSize(R.dimen.avod_spacing_xxsmall);
            mDebugDialogButton = new ImageButton(mContext);
            mDebugDialogButton.setLayoutParams(params);
            mDebugDialogButton.setPadding(padding, padding, padding, padding);
            mDebugDialogButton.setBackgroundResource(R.drawable.diagnostics_default);
            // Local copy, so the posted lambda adds this button even if onTerminate clears the
            // field before the post runs.
            final View debugDialogButton = mDebugDialogButton;
            // The view is added through the handler, so it may appear after onPrepared returns.
            mHandler.post(() -> parentView.addView(debugDialogButton));
        }
    }

    public void onTerminate(boolean playbackEnded) {
        destroyDialog();
        if (mDiagnosticsController != null) {
            // Disposal is posted to the handler, and the lambda reads the field when it runs, not
            // when it is posted.
            mHandler.post(() -> mDiagnosticsController.dispose());
        }
        // After this, getOrCreateDialog throws until the next start sets the flag again.
        mIsActive = false;
        mDebugDialogButton = null;
        mDialogBuilder = null;
        mContext = null;
    }

    /**
     * Registered on the dispatch in onPrepared; each onStart builds a new dialog builder and wires
     * the button again.
     */
    private final PlaybackStateEventListener mPlaybackStartListener
            = new BasePlaybackStateEventListener() {
        @Override
        public void onStart(PlaybackEventContext playbackEventContext) {
            DebugDialogFeature.this.onPlaybackStarting();
        }
    };


    /**
     * Creates dialog builders for playback experiences
     */
    static class DialogBuilderFactory {
        /**
         * Package-private factory that the second constructor can swap out; each call returns a
         * new builder.
         */
        public DebugDialogBuilder create() {
            return new DebugDialogBuilder();
        }
    }

}
