package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Trigger to begin playing an ad break. A break forced by a seek past it also carries where the seek was going (to
 * resume primary content there once the break ends) and where it started.
 */
public class AdBreakTrigger implements Trigger<PlayerTriggerType> {
    private final AdBreak mBreak;
    private final TimeSpan mSeekTarget;
    private final TimeSpan mSeekStartPosition;

    /**
     * @param adBreak the break to play.
     */
    public AdBreakTrigger(@Nonnull final AdBreak adBreak) {
        // No seek forced this break, so there is no resume position and no seek origin.
        this(adBreak, null, null);
    }

    /**
     * @param adBreak the break to play.
     * @param seekTarget the position the user seeked to, to resume at after the break; null when no seek forced it.
     * @param seekStartPosition the position the seek started from; null when no seek forced it.
     */
    public AdBreakTrigger(@Nonnull final AdBreak adBreak, @Nullable final TimeSpan seekTarget,
            @Nullable final TimeSpan seekStartPosition) {
        // Only the break is required; either seek position may be null. SeekState passes both when
        // it forces a break.
        mBreak = Preconditions.checkNotNull(adBreak, "adBreak");
        mSeekTarget = seekTarget;
        mSeekStartPosition = seekStartPosition;
    }

    @Nonnull
    public AdBreak getBreak() {
        return mBreak;
    }

    @Nullable
    public TimeSpan getSeekTarget() {
        return mSeekTarget;
    }

    @Nullable
    public TimeSpan getSeekStartPosition() {
        return mSeekStartPosition;
    }

    @Override
    public PlayerTriggerType getType() {
        // Every AdBreakTrigger has the type BEGIN_AD_BREAK, whether or not a seek forced it.
        // Handlers tell the two cases apart by whether getSeekTarget is null.
        return AdEnabledPlayerTriggerType.BEGIN_AD_BREAK;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("break", mBreak)
                .add("seekTarget", mSeekTarget)
                .add("seekStartPosition", mSeekStartPosition)
                .toString();
    }
}
