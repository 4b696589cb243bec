/*
 * Turns Sye player error events into ErrorMediaEvent entries on the media event queue inherited
 * from AloysiusErrorEventReporter. Three Guava EventBus subscriber methods each build an event of
 * type Unreachable with an empty stack trace and add it to the queue. Only handleSyeErrorEvent can
 * mark an event fatal; the mid-stream fallback and UDP-block handlers always report non-fatal. The
 * handlers receive events only after the reporter is registered on a bus that posts them, and
 * nothing here does that registration.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.playback.sye.events.SyeErrorEvent;
import com.amazon.avod.playback.sye.events.SyeFallbackMidStreamEvent;
import com.amazon.avod.playback.sye.events.SyeUDPBlockEvent;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.Subscribe;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SyeAloysiusErrorEventReporter extends AloysiusErrorEventReporter {
    /**
     * Errors listed here are reported as non-fatal even when the event says they are fatal; the
     * list holds only TimeshiftOutOfRange.
     */
    private List<SyePlayerError> nonFatalErrors = ImmutableList.of(SyePlayerError.TimeshiftOutOfRange);

    public SyeAloysiusErrorEventReporter(@Nonnull final MediaEventQueue mediaEventQueue, @Nullable final PlaybackEventTransport
            playbackEventTransport) {
        // Passes only the queue and the playback transport; the other three collaborators of the
        // base reporter are null.
        super(mediaEventQueue, playbackEventTransport, null, null, null);
    }

    @Subscribe
    public void handleSyeErrorEvent(@Nonnull final SyeErrorEvent syeErrorEvent) {
        DLog.devf("SyeAloysiusErrorEventReporter::handleSyeErrorEvent %s, %s, %s", syeErrorEvent.getSyePlayerError(),
                syeErrorEvent.getErrorMessage(), syeErrorEvent.isFatal());
        final ErrorMediaEvent.Builder builder = new ErrorMediaEvent.Builder();
        // The error enum's constant name becomes the generic message, and the player's own text
        // becomes the specific message.
        builder.genericMessage(syeErrorEvent.getSyePlayerError().name());
        builder.specificMessage(syeErrorEvent.getErrorMessage());
        builder.type(ErrorMediaEvent.Type.Unreachable);
        // Fatal only when the event is fatal and its error is not in nonFatalErrors. For example,
        // a fatal TimeshiftOutOfRange is reported as non-fatal, while an error the event marks
        // non-fatal stays non-fatal whatever its kind.
        builder.fatal(!nonFatalErrors.contains(syeErrorEvent.getSyePlayerError()) && syeErrorEvent.isFatal());
        // No meaningful stack trace to report here
        builder.stackTrace(new StackTraceElement[]{});
        mMediaEventQueue.add(builder.build());
    }

    @Subscribe
    public void handleSyeFallbackMidStreamEvent(@Nonnull final SyeFallbackMidStreamEvent event) {
        DLog.devf("SyeAloysiusErrorEventReporter::handleSyeFallbackMidStreamEvent, Sye Player fallback on mid of stream.");
        final ErrorMediaEvent.Builder builder = new ErrorMediaEvent.Builder();
        builder.genericMessage("SyeFallbackMidStream");
        // Names the Sye error that led to the fallback. The message says playback falls back to
        // the normal live player, and the event is reported as non-fatal.
        builder.specificMessage(event.getOriginalSyePlayerError().name() + " Error isn't handled in timeout. Fallback to normal live player");
        builder.type(ErrorMediaEvent.Type.Unreachable);
        builder.fatal(false);
        // No meaningful stack trace to report here
        builder.stackTrace(new StackTraceElement[]{});
        mMediaEventQueue.add(builder.build());
    }

    @Subscribe
    public void handleUDPBlockEvent(@Nonnull final SyeUDPBlockEvent event) {
        DLog.devf("SyeAloysiusErrorEventReporter::handleUDPBlockEvent Sye player UDP blocked error");
        final ErrorMediaEvent.Builder builder = new ErrorMediaEvent.Builder();
        // Fixed generic and specific messages, because this event carries no details; it is always
        // reported as non-fatal and of type Unreachable.
        builder.genericMessage("UDP blocked");
        builder.specificMessage("UDP blocked detected. Fallback to normal live player");
        builder.type(ErrorMediaEvent.Type.Unreachable);
        builder.fatal(false);
        // No meaningful stack trace to report here
        builder.stackTrace(new StackTraceElement[]{});
        mMediaEventQueue.add(builder.build());
    }
}
