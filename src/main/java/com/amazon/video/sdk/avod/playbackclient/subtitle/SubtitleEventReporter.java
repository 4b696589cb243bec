package com.amazon.video.sdk.avod.playbackclient.subtitle;

import com.amazon.avod.core.subtitle.SubtitleSubtype;
import com.amazon.avod.core.subtitle.SubtitleType;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusTimedTextReporter;
import com.amazon.avod.playback.event.playback.TimedTextChangedEvent;
import com.amazon.avod.playback.event.playback.TimedTextChangedEvent.AloysiusTimedTextSubtype;
import com.amazon.avod.playback.event.playback.TimedTextChangedEvent.AloysiusTimedTextType;
import com.amazon.avod.playbackclient.listeners.BasePlaybackStateEventListener;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Preconditions;

/**
 * Reports the viewer's subtitle choice (on or off, and the language picked) to Aloysius.
 */
public class SubtitleEventReporter extends BasePlaybackStateEventListener {
    private final AloysiusTimedTextReporter mTimedTextReporter;

    public SubtitleEventReporter(final AloysiusTimedTextReporter timedTextReporter) {
        // Fails at construction, not at the first report, when no reporter is given.
        mTimedTextReporter = Preconditions.checkNotNull(timedTextReporter, "timedTextReporter");
    }

    /**
     * @param enabled whether subtitles are shown
     * @param language the language picked, or null when none matched; then only the switch is
     *                 reported, with no language, type or subtype
     */
    public void reportTimedTextEventToAloysius(final boolean enabled, final SubtitleLanguage language) {
        if (language == null) {
            mTimedTextReporter.handleTimedTextEvent(new TimedTextChangedEvent(enabled, null, null, null));
            return;
        }
        // Forced narrative overrides the language's own subtitle type, but the subtype is still
        // reported.
        final AloysiusTimedTextType type = language.isForced()
                ? AloysiusTimedTextType.ForcedNarrative
                : toAloysiusType(language.getSubtitleType());
        mTimedTextReporter.handleTimedTextEvent(new TimedTextChangedEvent(
                enabled, language.getLanguageCode(), type, toAloysiusSubtype(language.getSubtitleSubtype())));
    }

    private static AloysiusTimedTextType toAloysiusType(final SubtitleType type) {
        if (type == null) {
            // A language without a subtitle type reports no type rather than defaulting to
            // Subtitle.
            return null;
        }
        // Captions and SDH both describe sounds as well as speech.
        return (type == SubtitleType.CAPTION || type == SubtitleType.SDH)
                ? AloysiusTimedTextType.Caption
                : AloysiusTimedTextType.Subtitle;
    }

    private static AloysiusTimedTextSubtype toAloysiusSubtype(final SubtitleSubtype subtype) {
        if (subtype == null) {
            return null;
        }
        // COMMENTARY and DESCRIPTIVE map by name. Every other subtype, including any added later,
        // is reported as Dialog.
        switch (subtype) {
            case COMMENTARY:
                return AloysiusTimedTextSubtype.Commentary;
            case DESCRIPTIVE:
                return AloysiusTimedTextSubtype.Descriptive;
            default:
                return AloysiusTimedTextSubtype.Dialog;
        }
    }
}
