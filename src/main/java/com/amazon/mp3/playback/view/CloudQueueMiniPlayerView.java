/*
 * Mini player for the cloud queue. When the active sequencer is a FreeTierSequencer, it keeps the
 * next and previous buttons enabled and shows whether a skip is allowed only through the icon, and
 * a failed swipe raises a blocking upsell. With any other sequencer, the buttons follow the
 * hasNext and hasPrev flags. Every check reads the current item and skip permissions from the
 * APP_UI playback controller at the moment it runs, so the results follow whatever item is playing
 * then.
 */
package com.amazon.mp3.playback.view;

import android.content.Context;

import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.impl.DefaultPlaybackProvider;

/**
 * Cloud Queue specific MiniPlayer
 */
public class CloudQueueMiniPlayerView extends MiniPlayerView {
    private final static String TAG = "CloudQueueMiniPlayerView";

    /**
     * Fetched once per view, then used for the current item and the canSkipNext and
     * canSkipPrevious checks.
     */
    final ActionValidatedPlaybackController mPlaybackController =
                                    PlaybackControllerProvider.getController(ControlSource.APP_UI);

    public CloudQueueMiniPlayerView(Context context) {
        super(context);
    }

    /**
     * Derived from whichever item is current at call time, so an upsell names the item that was
     * playing when the swipe failed.
     */
    private String getAsin() {
        return UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem());
    }
    
    /**
     * False for any provider other than DefaultPlaybackProvider without looking at its sequencer.
     * True only when the default provider's sequencer is a FreeTierSequencer.
     */
    private boolean isCloudQueueSequencer() {
        PlaybackProvider pp =  Playback.getInstance().getPlaybackProvider();
        return pp instanceof DefaultPlaybackProvider &&
               ((DefaultPlaybackProvider)pp).getSequencer() instanceof FreeTierSequencer;
    }

    @Override
    protected void OnSwipeLeftError() {
        // Swipe errors with any other sequencer are ignored here. The reason is AD_SKIP while an
        // ad is current, otherwise TRACK_NEXT.
        if (isCloudQueueSequencer()) {
            UpsellUtil.raiseBlockingUpsell(this.getContext(), getAsin(), mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP : UpsellReason.TRACK_NEXT);
        }
     }

    @Override
    protected void OnSwipeRightError() {
        // Same as the left swipe, except that the reason for a non-ad item is TRACK_PREVIOUS.
        if (isCloudQueueSequencer()) {
            UpsellUtil.raiseBlockingUpsell(this.getContext(), getAsin(), mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP :  UpsellReason.TRACK_PREVIOUS);
        }
     }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void hasNextTrack(final boolean hasNext) {
        // The base class applies its own handling first, and the code below then overrides the
        // button state.
        super.hasNextTrack(hasNext);

        // The button may not exist, so there is nothing to update.
        if (mNextButton == null) {
            return;
        }
        if (isCloudQueueSequencer()) {
            // Enabled whatever canSkipNext says. The disabled icon appears while an ad is current
            // or while the controller forbids skipping next.
            mNextButton.setEnabled(true);
            if (!(mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem) && mPlaybackController.canSkipNext()) {
                mNextButton.setImageResource(R.drawable.mini_player_btn_next_tray);
            }
            else {
                mNextButton.setImageResource(R.drawable.ic_playback_next_disabled);
            }

        }
        else {
            // Outside the free-tier sequencer, the enabled state follows hasNext and the icon is
            // always the normal one.
            mNextButton.setEnabled(hasNext);
            mNextButton.setImageResource(R.drawable.mini_player_btn_next_tray);
         }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void hasPrevTrack(final boolean hasPrev) {
        super.hasPrevTrack(hasPrev);

        if (mPrevButton == null) {
            return;
        }
        if (isCloudQueueSequencer()) {
            // Unlike the next button, an ad does not change this icon; only canSkipPrevious
            // decides it.
            mPrevButton.setEnabled(true);
            if (!mPlaybackController.canSkipPrevious()) {
                mPrevButton.setImageResource(R.drawable.ic_playback_previous_disabled);
            }
            else {
                mPrevButton.setImageResource(R.drawable.mini_player_btn_previous_tray);
            }
        }
        else {
            mPrevButton.setEnabled(hasPrev);
            mPrevButton.setImageResource(R.drawable.mini_player_btn_previous_tray);
         }
    }
}
