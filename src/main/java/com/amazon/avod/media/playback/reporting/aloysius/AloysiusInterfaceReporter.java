/*
 * Declares the player-interface events an Aloysius reporter can send: background and foreground
 * moves, buffering spinner show and hide, trick play, in-playback ratings, next-up cards, playback
 * notifications and skip cards. It extends MediaEventReporter, so implementers also provide that
 * interface's methods. Most arguments are marked Nonnull, while card order is a plain int.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.qos.reporter.ContinuousPlayInputOption;
import com.amazon.avod.qos.reporter.InterfaceSource;
import com.amazon.avod.qos.reporter.InterfaceState;
import com.amazon.avod.qos.reporter.NextUpCardType;
import com.amazon.avod.qos.reporter.NotificationDescription;
import com.amazon.avod.qos.reporter.SkipCardType;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;

/**
 * Implementations report interface changes, as opposed to the customer actions sent as interaction
 * events.
 */
public interface AloysiusInterfaceReporter extends MediaEventReporter {
    /**
     * Takes no arguments, so the event carries only the fact that the player moved to the
     * background.
     */
    void reportPlayerToBackgroundEvent();

    void reportPlayerToForegroundEvent();

    /**
     * Pairs with reportBufferingSpinnerShowEvent; the source says which interface showed the
     * spinner.
     */
    void reportBufferingSpinnerHideEvent(@Nonnull final InterfaceSource source);

    /* User's rating of the current item */
    void reportInPlaybackRatingEvent(@Nonnull final InterfaceState state, @Nonnull final String rating);

    /**
     * The state argument records the trick-play interface state for the given source.
     */
    void reportTrickPlayEvent(@Nonnull final InterfaceSource source, @Nonnull final InterfaceState state);

    void reportBufferingSpinnerShowEvent(@Nonnull final InterfaceSource source);

    /*
     * A next up card for the next video appears.
     */
    void reportNextUpCardShowEvent(final int order,
                                   @Nonnull final String refMarker,
                                   @Nonnull final NextUpCardType cardType,
                                   @Nonnull final ImmutableSet<ContinuousPlayInputOption> supportedInputs);

    /*
     * A next up card is hidden.
     */
    void reportNextUpCardHideEvent(final int order,
                                   @Nonnull final String refMarker,
                                   @Nonnull final NextUpCardType cardType,
                                   @Nonnull final ImmutableSet<ContinuousPlayInputOption> supportedInputs);

    /*
     * A notification is displayed during playback.
     */
    void reportNotificationShowEvent(@Nonnull final InterfaceSource source,
                                               @Nonnull final NotificationDescription notificationDescription);

    /*
     * A skip card appears on the player.
     */
    void reportSkipCardShowEvent(@Nonnull final SkipCardType cardType);

    /*
     * A skip card is hidden on the player.
     */
    void reportSkipCardHideEvent(@Nonnull final SkipCardType cardType);
}
