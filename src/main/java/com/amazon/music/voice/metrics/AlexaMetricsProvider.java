/*
 * Collects timestamps from speech recognition, speech synthesis, audio player and EMP
 * playback-state events, and snapshots them into AlexaMetrics records kept in a deque.
 * Recognition-complete and synthesis callbacks fill mutable fields. When an AudioItem is enqueued
 * or EMP reports PREPARING, those fields are copied into a new record at the tail of the deque and
 * then cleared by reset. Later playback-started events find the matching record by stream URL or
 * token, or by media content id, and stamp its start time. A synthesis completion that arrives
 * after the snapshot is written into the record found by synthesis token. Consumers drain the
 * deque from the front up to and including the record they are done with.
 */
package com.amazon.music.voice.metrics;

import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.alexa.voice.superbowl.plugins.SpeechSynthesizerPlugin;
import com.amazon.music.voice.MusicAudioPlayerPlugin;
import com.amazon.music.voice.emp.EMPPlaybackState;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a utility class to snapshot the current time metrics (timestamps) for Alexa utterance and Alexa synthesized
 * message.
 *
 * This class will listen to the Alexa RecognizeSpeech messages for the end timestamp of the user utterance as well as
 * the SynthesizeSpeech messages for the beginning and end timestamps of the Alexa synthesized message. It will then
 * store these timestamps as AlexaMetrics when an AudioItem is queued or EMP playback is preparing.
 */
public class AlexaMetricsProvider {

    private static final Logger LOG = LoggerFactory.getLogger(AlexaMetricsProvider.class.getSimpleName());
    /**
     * Holds the EMP playback-state subscription created by the constructor.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Becomes true only in onRecognizeSpeechRecordingCompleted and is copied into each snapshot so
     * the delay calculation knows an utterance end was captured.
     */
    private boolean utterancePresent;
    private long endOfUtteranceTimeMilliseconds;

    /**
     * Becomes true when synthesis starts; a snapshot taken with it true makes the initial playback
     * delay measure from the end of TTS instead of the end of the utterance.
     */
    private boolean ttsPresent;
    private long endOfTtsMessageTimeMilliseconds;

    /**
     * Besides feeding the TTS delay, a value of 0 tells onSynthesizeSpeechCompleted that reset has
     * run since synthesis started, so the completion belongs to a record already in the deque.
     */
    private long beginningOfTtsMessagePlaybackMilliseconds;

    /**
     * Holds the most recent playback-start time from either the audio player or EMP; the snapshot
     * constructor does not take it, so stored records only get it through
     * setAudioPlaybackStartedMilliseconds.
     */
    private long audioPlaybackStartedMilliseconds;
    /**
     * Copied into each snapshot so that a late synthesis completion can find its record through
     * getMetricsByToken.
     */
    private String synthesizeSpeechToken;

    /**
     * Start, failure and cancel all clear the collected state, so a new or aborted recognition
     * never carries timestamps from an earlier one into the next snapshot.
     */
    private SpeechRecognizerPlugin.RecognizeSpeechListener recognizeSpeechListener = new SpeechRecognizerPlugin.SimpleRecognizeSpeechListener() {

        @Override
        public void onRecognizeSpeechStarted(boolean b) {
            // Discards anything gathered for a previous utterance that was never consumed by an
            // enqueue or PREPARING event.
            reset();
        }

        @Override
        public void onRecognizeSpeechFailed(Throwable throwable) {
            reset();
        }

        /**
         * Records the timestamp of when the user finished saying the utterance.
         */
        @Override
        public void onRecognizeSpeechRecordingCompleted() {
            // Sets the flag together with the timestamp; getAlexaTtsIpdMilliseconds and the
            // snapshot's delay both treat a zero timestamp as missing.
            utterancePresent = true;
            endOfUtteranceTimeMilliseconds = timeProvider.getCurrentTimeMilliseconds();
            LOG.debug("endOfUtteranceTimeMilliseconds: {}", endOfUtteranceTimeMilliseconds);
        }

        @Override
        public void onRecognizeSpeechCancelled() {
            reset();
        }
    };

    /**
     * Synthesis start records the TTS begin time and token. Completion records the TTS end time,
     * either in the current state or in an already stored record. Failure and cancel clear the
     * current state.
     */
    private SpeechSynthesizerPlugin.SynthesizeSpeechListener synthesizeSpeechListener = new SpeechSynthesizerPlugin.SimpleSynthesizeSpeechListener() {

        @Override
        public void onSynthesizeSpeechStarted(String token) {
            // The begin time is the minuend of the TTS delay, the time from the end of the
            // utterance to the start of TTS.
            beginningOfTtsMessagePlaybackMilliseconds = timeProvider.getCurrentTimeMilliseconds();

            ttsPresent = true;
            synthesizeSpeechToken = token;
            LOG.debug("onSynthesizeSpeechStarted: {}, beginningOfTtsMessagePlaybackMilliseconds: {}", token,
                      beginningOfTtsMessagePlaybackMilliseconds);
        }

        /**
         * If the state was already reset (metrics were stored), the end timestamp is written into the stored
         * metrics with the same token; otherwise it is kept in the current state.
         */
        @Override
        public void onSynthesizeSpeechCompleted(String token) {

            // Example: TTS starts at 1000, an AudioItem is enqueued at 1200 (snapshot stored with
            // end time 0, then reset), and TTS completes at 1500; the begin time is now 0, so 1500
            // is written into the stored record carrying this token.
            if (beginningOfTtsMessagePlaybackMilliseconds == 0) {
                // Searches newest first, so the most recently stored record with this token is
                // updated.
                AlexaMetrics alexaMetrics = getMetricsByToken(token);
                if (alexaMetrics != null) {
                    // Only an unset end time is written; a second completion for the same token
                    // leaves the first value in place.
                    if (alexaMetrics.getEndOfTtsMessageTimeMilliseconds() == 0) {
                        alexaMetrics.setEndOfTtsMessageTimeMilliseconds(timeProvider.getCurrentTimeMilliseconds());
                    } else {
                        LOG.warn("The onSynthesizeSpeechCompleted is called more than once for the same token");
                    }
                }
            } else {
                // Synthesis is still in the current state, so the end time waits here to be copied
                // into the next snapshot.
                endOfTtsMessageTimeMilliseconds = timeProvider.getCurrentTimeMilliseconds();
            }

            LOG.debug("onSynthesizeSpeechCompleted: {}", token);
        }

        @Override
        public void onSynthesizeSpeechFailed(String s, Throwable throwable) {
            // A failed synthesis discards all collected timestamps, including the utterance end.
            reset();
        }

        @Override
        public void onSynthesizeSpeechCancelled(String s) {
            reset();
        }
    };

    /**
     * Enqueue snapshots the current state into the deque. Playback start stamps the matching
     * stored record with the current time.
     */
    private MusicAudioPlayerPlugin.AudioPlayerListener audioPlayerListener = new MusicAudioPlayerPlugin.SimpleAudioPlayerListener() {

        /**
         * This is the callback for successful enqueue of an AudioItem.
         * When this call back happens we:
         *  1) Store this AlexaMetric in a deque to be consumed later on.
         *  2) Reset the state of the listeners
         *
         * @param audioItem AudioItem that contains the instructions for where to play.
         */
        @Override
        public void onAudioItemEnqueued(AudioPlayDirective.AudioItem audioItem) {

            LOG.debug("onAudioItemEnqueued: {}", audioItem);

            // A null item creates no record and leaves the collected state untouched for a later
            // event.
            if (audioItem != null) {

                // The TTS delay is computed now from the current fields, before reset clears them.
                AlexaMetrics metrics = new AlexaMetrics(
                    audioItem,
                    getAlexaTtsIpdMilliseconds(),
                    ttsPresent,
                    utterancePresent,
                    endOfUtteranceTimeMilliseconds,
                    endOfTtsMessageTimeMilliseconds,
                    synthesizeSpeechToken);

                // Appending keeps records in arrival order; the drain methods remove from the
                // front, so older records are consumed first.
                metricsDeque.addLast(metrics);
                LOG.debug("metrics: {}", metrics);

                // Clearing here starts the next interaction from zero, and it sets the TTS begin
                // time to 0 so that a later synthesis completion is routed to this stored record.
                reset();
            }
        }

        /**
         * This is the where we get the timestamp when audio playback is started
         *
         * @param audioItem AudioItem that was played on the Alexa device
         */
        @Override
        public void onAudioPlaybackStarted(AudioPlayDirective.AudioItem audioItem) {

            // The time is taken before the null checks, so the field is updated even when no
            // record is matched.
            audioPlaybackStartedMilliseconds = timeProvider.getCurrentTimeMilliseconds();

            if (audioItem != null && audioItem.getStream().getUrl() != null) {

                // Matches the oldest record whose stream URL or stream token equals the played
                // item's, because lookup iterates from the front.
                AlexaMetrics alexaMetrics = getMetricsByMpqsUrl(
                    audioItem.getStream().getUrl(),
                    audioItem.getStream().getToken());

                if (alexaMetrics != null) {
                    // With no match, the time stays only in the shared field, which reset later
                    // clears.
                    alexaMetrics.setAudioPlaybackStartedMilliseconds(audioPlaybackStartedMilliseconds);
                }
                LOG.debug("onAudioPlaybackStarted: {}, alexaMetrics: {}",
                          audioPlaybackStartedMilliseconds,
                          alexaMetrics);
            }
        }
    };

    private SystemTimeProvider timeProvider;

    private Observable<EMPPlaybackState> empPlaybackStateObservable;

    /**
     * LinkedBlockingDeque lets the EMP subscription thread and the listener callbacks add, iterate
     * and poll concurrently; its iterators are weakly consistent, so lookups do not fail while
     * records are being added.
     */
    private Deque<AlexaMetrics> metricsDeque = new LinkedBlockingDeque<>();

    /**
     * The timestamp fields are set to 0, meaning not recorded, before subscribing, so EMP events
     * handled right away see a cleared state.
     */
    public AlexaMetricsProvider(final SystemTimeProvider timeProvider,
                                final Observable<EMPPlaybackState> empPlaybackStateObservable) {
        this.timeProvider = timeProvider;
        this.endOfUtteranceTimeMilliseconds = 0L;
        this.endOfTtsMessageTimeMilliseconds = 0L;
        this.beginningOfTtsMessagePlaybackMilliseconds = 0L;
        this.audioPlaybackStartedMilliseconds = 0L;
        this.ttsPresent = false;
        this.utterancePresent = false;
        this.empPlaybackStateObservable = empPlaybackStateObservable;

        // Subscription is the last step so every field is assigned before the first EMP event can
        // be handled.
        subscribeToEmpPlaybackStateObservable();
    }

    /**
     * Clears the currently collected timestamps and flags.
     */
    private void reset() {
        LOG.debug("reset");
        // Only the current state is cleared; records already in the deque keep their values.
        endOfUtteranceTimeMilliseconds = 0;
        endOfTtsMessageTimeMilliseconds = 0;
        beginningOfTtsMessagePlaybackMilliseconds = 0;
        audioPlaybackStartedMilliseconds = 0;
        ttsPresent = false;
        utterancePresent = false;
        synthesizeSpeechToken = null;
    }

    private void subscribeToEmpPlaybackStateObservable() {
        // Events are handled on RxJava's computation scheduler. An error is only logged, and under
        // RxJava rules an onError ends the stream, so later playback states are not received.
        disposables.add(
            empPlaybackStateObservable.subscribeOn(Schedulers.computation()).subscribe(
                empPlaybackState -> {
                    String mediaItemId = empPlaybackState.getMediaItemId();
                    switch (empPlaybackState.getPlayStatus()) {
                        // PREPARING mirrors onAudioItemEnqueued for EMP playback: it snapshots and
                        // resets, but stores no AudioItem and keys the record by media item id
                        // instead.
                        case PREPARING:
                            AlexaMetrics metrics = new AlexaMetrics(
                                null,
                                getAlexaTtsIpdMilliseconds(),
                                ttsPresent,
                                utterancePresent,
                                endOfUtteranceTimeMilliseconds,
                                endOfTtsMessageTimeMilliseconds,
                                synthesizeSpeechToken);
                            // The constructor has no media-id parameter, so the key is set
                            // afterwards; getMetricsByMediaContentId and
                            // drainMetricsByMediaContentId match on it.
                            metrics.setMediaContentId(mediaItemId);
                            metricsDeque.addLast(metrics);
                            LOG.debug("metrics: {}", metrics);

                            reset();
                            break;
                        // Stamps the oldest record whose media content id equals the event's media
                        // item id.
                        case PLAYBACK_STARTED:
                            audioPlaybackStartedMilliseconds = timeProvider.getCurrentTimeMilliseconds();
                            String mediaContentId = empPlaybackState.getMediaItemId();
                            AlexaMetrics alexaMetrics = getMetricsByMediaContentId(mediaContentId);

                            if (alexaMetrics != null) {
                                alexaMetrics.setAudioPlaybackStartedMilliseconds(audioPlaybackStartedMilliseconds);
                            }
                            LOG.debug("onEmpPlaybackStarted: {}, alexaMetrics: {}",
                                      audioPlaybackStartedMilliseconds,
                                      alexaMetrics);
                            break;
                        // Every other play status leaves both the state and the deque unchanged.
                        default:
                            // Do nothing.
                    }
                },
                throwable -> LOG.error(throwable.getLocalizedMessage())));
    }

    /**
     * This method is called when metrics are no longer needed.
     * <p>
     * This method drains the AlexaMetrics deque until the URL / token was found.
     * </p>
     *
     * @param mpqsUrl Mpqs Url of the audio Item associated with this metric.
     * @param token stream token of the audio Item associated with this metric.
     */
    public void drainMetrics(String mpqsUrl, String token) {

        // If either argument is null, nothing is removed.
        if (mpqsUrl != null && token != null) {
            // Each record is removed as it is examined, including the matching one. Example: for
            // [A, B, C] with B matching, A and B are removed and C stays; if none matches, the
            // deque ends empty.
            AlexaMetrics alexaMetrics = metricsDeque.pollFirst();

            while (alexaMetrics != null) {
                // Records created for EMP have no audioItem, so they never match here and are
                // discarded on the way.
                if (alexaMetrics.audioItem != null
                    && alexaMetrics.audioItem.getStream() != null
                    && (mpqsUrl.equals(alexaMetrics.audioItem.getStream().getUrl())
                    || token.equals(alexaMetrics.audioItem.getStream().getToken()))) {
                    return;
                }

                alexaMetrics = metricsDeque.pollFirst();
            }
        }
    }

    public void drainMetricsByMediaContentId(String mediaContentId) {
        // A null id removes nothing, while a non-null id that matches no record empties the deque.
        if (mediaContentId == null) {
            return;
        }

        AlexaMetrics alexaMetrics = metricsDeque.pollFirst();

        while (alexaMetrics != null) {
            // Records created by onAudioItemEnqueued have no media content id, so they are removed
            // without matching.
            if (mediaContentId.equals(alexaMetrics.getMediaContentId())) {
                return;
            }

            alexaMetrics = metricsDeque.pollFirst();
        }
    }

    /**
     * Calculates the delay between the end of the user utterance and the beginning of the TTS message playback.
     *
     * @return the delay in milliseconds. If either timestamp is missing, 0 will be returned.
     */
    protected long getAlexaTtsIpdMilliseconds() {

        // Example: utterance end at 10000 and TTS begin at 10800 give 800. If either value is 0
        // because it was never recorded or was cleared by reset, the result is 0.
        long alexaTtsIpdMilliseconds = 0;

        if (beginningOfTtsMessagePlaybackMilliseconds != 0 && endOfUtteranceTimeMilliseconds != 0) {
            alexaTtsIpdMilliseconds = beginningOfTtsMessagePlaybackMilliseconds - endOfUtteranceTimeMilliseconds;
        }

        LOG.debug("alexaTtsIpdMilliseconds: {}", alexaTtsIpdMilliseconds);

        return alexaTtsIpdMilliseconds;
    }

    /**
     * Gets the audio player listener to handle audio playback state change.
     *
     * @return the listener object to handle audio playback state change.
     */
    public MusicAudioPlayerPlugin.AudioPlayerListener getAudioPlayerListener() {
        return audioPlayerListener;
    }

    /**
     * Iterates from the front, so the oldest record with this id is returned, and the record stays
     * in the deque.
     */
    public AlexaMetrics getMetricsByMediaContentId(String mediaContentId) {
        if (mediaContentId == null) {
            return null;
        }

        for (AlexaMetrics alexaMetrics : metricsDeque) {
            if (mediaContentId.equals(alexaMetrics.getMediaContentId())) {
                return alexaMetrics;
            }
        }

        return null;
    }

    /**
     * Returns the oldest record whose stream URL or stream token matches; either match alone is
     * enough. It returns null if either argument is null.
     */
    public AlexaMetrics getMetricsByMpqsUrl(String mpqsUrl, String token) {

        if (mpqsUrl != null && token != null) {
            for (AlexaMetrics alexaMetrics : metricsDeque) {
                if (alexaMetrics.audioItem != null
                    && alexaMetrics.audioItem.getStream() != null
                    && (mpqsUrl.equals(alexaMetrics.audioItem.getStream().getUrl())
                    || token.equals(alexaMetrics.audioItem.getStream().getToken()))) {
                    return alexaMetrics;
                }
            }
        }

        return null;
    }

    /**
     * Iterates from the tail, so the newest record carrying this synthesis token wins; records
     * with no token are skipped.
     */
    public AlexaMetrics getMetricsByToken(String token) {

        if (token == null) {
            return null;
        }

        for (Iterator<AlexaMetrics> iterator = metricsDeque.descendingIterator(); iterator.hasNext(); ) {
            AlexaMetrics alexaMetrics = iterator.next();
            if (alexaMetrics.synthesizeSpeechToken != null && alexaMetrics.synthesizeSpeechToken.equals(token)) {
                return alexaMetrics;
            }
        }

        return null;
    }

    /**
     * Package-private, so only code in the same package can read the queue length.
     */
    int getMetricsDequeSize() {
        return metricsDeque.size();
    }

    /**
     * Gets the recognize listener to handle the recognizing state change.
     *
     * @return the listener object to handle the audio recognizing state change.
     */
    public SpeechRecognizerPlugin.RecognizeSpeechListener getRecognizeSpeechListener() {
        return recognizeSpeechListener;
    }

    /**
     * Gets the synthesize speech listener to handle the synthesize status change.
     *
     * @return the listener object to handle the synthesize status change.
     */
    public SpeechSynthesizerPlugin.SynthesizeSpeechListener getSynthesizeSpeechListener() {
        return synthesizeSpeechListener;
    }

    /**
     * Snapshot of one interaction. The final fields are fixed when the snapshot is taken. The TTS
     * end time, playback start and media content id are filled in later, because their events
     * arrive after the snapshot or, for the media id, are set after construction.
     */
    public static class AlexaMetrics {
        public final AudioPlayDirective.AudioItem audioItem;
        public final long alexaTtsIpdMilliseconds;

        public final boolean ttsPresent;
        public final boolean utterancePresent;
        public final String synthesizeSpeechToken;
        public final long endOfUtteranceTimeMilliseconds;

        /**
         * Not final because a synthesis completion can arrive after the snapshot and is then
         * written through the setter.
         */
        private long endOfTtsMessageTimeMilliseconds;

        /**
         * Written by either playback-started path after lookup; it appears in toString, equals and
         * hashCode.
         */
        private long audioPlaybackStartedMilliseconds;

        private String mediaContentId;

        private Map<String, String> metricsContext;

        public AlexaMetrics(final AudioPlayDirective.AudioItem audioItem,
                            final long alexaTtsIpdMilliseconds,
                            final boolean ttsPresent,
                            final boolean utterancePresent,
                            final long endOfUtteranceTimeMilliseconds,
                            final long endOfTtsMessageTimeMilliseconds,
                            final String synthesizeSpeechToken) {
            this.audioItem = audioItem;
            this.alexaTtsIpdMilliseconds = alexaTtsIpdMilliseconds;
            this.ttsPresent = ttsPresent;
            this.utterancePresent = utterancePresent;
            this.endOfUtteranceTimeMilliseconds = endOfUtteranceTimeMilliseconds;
            this.endOfTtsMessageTimeMilliseconds = endOfTtsMessageTimeMilliseconds;
            this.synthesizeSpeechToken = synthesizeSpeechToken;
        }

        public long getEndOfTtsMessageTimeMilliseconds() {
            return endOfTtsMessageTimeMilliseconds;
        }

        /**
         * Calculates the initial playback delay.
         *
         * @param audioPlaybackStartTimeStampMilliseconds the start time time stamp of audio playback.
         * @return the playback delay in milliseconds.
         */
        public long getInitialPlaybackDelayMilliseconds(long audioPlaybackStartTimeStampMilliseconds) {
            // Measures from the end of TTS when TTS was present, otherwise from the end of the
            // utterance. Example: TTS end 5000 and start 5600 give 600. If TTS was present but its
            // end is still 0, the result is 0 with no fallback to the utterance. With no TTS,
            // utterance end 4000 and start 5600 give 1600.
            if (audioPlaybackStartTimeStampMilliseconds == 0) {
                return 0;
            } else if (ttsPresent) {
                return endOfTtsMessageTimeMilliseconds == 0
                    ? 0 : audioPlaybackStartTimeStampMilliseconds - endOfTtsMessageTimeMilliseconds;
            } else if (utterancePresent && endOfUtteranceTimeMilliseconds != 0) {
                return audioPlaybackStartTimeStampMilliseconds - endOfUtteranceTimeMilliseconds;
            } else {
                return 0;
            }
        }

        public String getMediaContentId() {
            return mediaContentId;
        }

        public Map<String, String> getMetricsContext() {
            return metricsContext;
        }

        public void setAudioPlaybackStartedMilliseconds(long audioPlaybackStartedMilliseconds) {
            this.audioPlaybackStartedMilliseconds = audioPlaybackStartedMilliseconds;
        }

        public void setEndOfTtsMessageTimeMilliseconds(long endOfTtsMessageTimeMilliseconds) {
            this.endOfTtsMessageTimeMilliseconds = endOfTtsMessageTimeMilliseconds;
        }

        public void setMediaContentId(String mediaContentId) {
            this.mediaContentId = mediaContentId;
        }

        @Override
        public String toString() {
            // utterancePresent and synthesizeSpeechToken are not included in this text.
            return "AlexaMetrics{"
                + "alexaTtsIpdMilliseconds=" + alexaTtsIpdMilliseconds
                + ", audioItem=" + audioItem
                + ", ttsPresent=" + ttsPresent
                + ", endOfTtsMessageTimeMilliseconds=" + endOfTtsMessageTimeMilliseconds
                + ", audioPlaybackStartedMilliseconds=" + audioPlaybackStartedMilliseconds
                + ", endOfUtteranceTimeMilliseconds=" + endOfUtteranceTimeMilliseconds
                + ", mediaContentId=" + mediaContentId
                + ", metricsContext=" + metricsContext
                + '}';
        }

        /**
         * Every field is compared, including the ones stamped after the snapshot, so two records
         * are equal only if their later timestamps and ids match as well.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AlexaMetrics)) {
                return false;
            }

            AlexaMetrics that = (AlexaMetrics) o;

            if (alexaTtsIpdMilliseconds != that.alexaTtsIpdMilliseconds) {
                return false;
            }
            if (ttsPresent != that.ttsPresent) {
                return false;
            }
            if (utterancePresent != that.utterancePresent) {
                return false;
            }
            if (endOfTtsMessageTimeMilliseconds != that.endOfTtsMessageTimeMilliseconds) {
                return false;
            }

            if (endOfUtteranceTimeMilliseconds != that.endOfUtteranceTimeMilliseconds) {
                return false;
            }

            if (audioPlaybackStartedMilliseconds != that.audioPlaybackStartedMilliseconds) {
                return false;
            }

            if (audioItem != null
                ? !audioItem.equals(that.audioItem)
                : that.audioItem != null) {
                return false;
            }

            if (synthesizeSpeechToken != null
                ? !synthesizeSpeechToken.equals(that.synthesizeSpeechToken)
                : that.synthesizeSpeechToken != null) {
                return false;
            }

            if (mediaContentId != null
                ? !mediaContentId.equals(that.mediaContentId)
                : that.mediaContentId != null) {
                return false;
            }

            return metricsContext != null
                   ? metricsContext.equals(that.metricsContext)
                   : that.metricsContext == null;
        }

        @Override
        public int hashCode() {
            // Each long is folded into an int by XOR-ing its high and low 32 bits, and the fields
            // are combined with multiplier 31. The fields are the same ones equals compares, so
            // the result changes whenever a later-stamped field changes.
            int result = (int)(alexaTtsIpdMilliseconds ^ (alexaTtsIpdMilliseconds >>> 32));
            result = 31 * result + (audioItem != null ? audioItem.hashCode() : 0);
            result = 31 * result + (ttsPresent ? 1 : 0);
            result = 31 * result + (utterancePresent ? 1 : 0);
            result = 31 * result + (int)(endOfTtsMessageTimeMilliseconds ^ (endOfTtsMessageTimeMilliseconds >>> 32));
            result = 31 * result + (int)(endOfUtteranceTimeMilliseconds ^ (endOfUtteranceTimeMilliseconds >>> 32));
            result = 31 * result + (synthesizeSpeechToken != null ? synthesizeSpeechToken.hashCode() : 0);
            result =
                31 * result + (int)(audioPlaybackStartedMilliseconds ^ (audioPlaybackStartedMilliseconds >>> 32));
            result = 31 * result + (mediaContentId != null ? mediaContentId.hashCode() : 0);
            result = 31 * result + (metricsContext != null ? metricsContext.hashCode() : 0);
            return result;
        }
    }
}
