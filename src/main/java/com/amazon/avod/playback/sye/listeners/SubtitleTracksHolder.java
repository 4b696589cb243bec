/*
 * Listens for closed-caption channel announcements and records whether any have been seen.
 */
package com.amazon.avod.playback.sye.listeners;

import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex;
import com.valvovik.sye.syeClient.playerListeners.IClosedCaptionListener;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * This class records whether closed captioning channels are available for SyePlayer.
 */
public class SubtitleTracksHolder implements IClosedCaptionListener {
    private boolean mHasSubtitle = false;

    @Override
    public void onAvailableClosedCaptionChannels(@Nonnull final List<? extends ChannelIndex> list) {
        // The flag only moves from false to true; null or empty lists, and later announcements,
        // never clear it.
        if (list != null && !list.isEmpty()) {
            mHasSubtitle = true;
        }
    }
}
