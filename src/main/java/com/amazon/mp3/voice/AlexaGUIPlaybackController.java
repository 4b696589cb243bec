/*
 * Routes Alexa voice commands for GUI-started playback to the playback controller that
 * PlaybackControllerProvider returns for ControlSource.ALEXA. Most commands first check a
 * capability or an available mode and do nothing when it is missing. Playback events reach Alexa
 * through three RxJava subjects, which are fed by AlexaEMPPlaybackEventObserver once
 * attachPlaybackEventObservers registers that observer's listeners on the controller. playWithUri
 * resolves a deep link on a background thread and arms a one-shot flag, so that the next play()
 * call is dropped.
 */
package com.amazon.mp3.voice;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.deeplink.VoiceDeeplinkResolver;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.voice.AlexaFavouritesController;
import com.amazon.music.voice.AlexaPlaylistController;
import com.amazon.music.voice.AlexaSeekController;
import com.amazon.music.voice.EMPPlaybackController;
import com.amazon.music.voice.GUIPlaybackController;
import com.amazon.music.voice.emp.EMPPlaybackState;
import com.amazon.music.voice.emp.events.EMPError;
import com.amazon.music.voice.emp.events.EMPEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles Alexa-specific implementations of the GUIPlaybackController
 */
public class AlexaGUIPlaybackController implements AlexaFavouritesController, AlexaPlaylistController,
    AlexaSeekController, EMPPlaybackController, GUIPlaybackController
{

    private static final String TAG = AlexaGUIPlaybackController.class.getSimpleName();

    /**
     * Application context, passed to the deep-link resolver inside playWithUri.
     */
    private final Context context;
    private final VoiceDeeplinkResolver voiceDeeplinkResolver;
    /**
     * The observer pushes into this subject, and getEmpEventsObservable returns the same instance,
     * so a subscriber gets only the events emitted after it subscribes.
     */
    private final PublishSubject<EMPEvent> empEventPublishSubject = PublishSubject.create();
    private final PublishSubject<EMPError> empErrorPublishSubject = PublishSubject.create();
    private final PublishSubject<EMPPlaybackState> empPlaybackStatePublishSubject = PublishSubject.create();
    /**
     * Built once in the constructor around the three subjects, so each registered listener feeds
     * the same streams that the getters expose.
     */
    private final AlexaEMPPlaybackEventObserver alexaPlaybackEventObserver;
    /**
     * Setting ignoreNextPlayRequest to true will ignore the next play request.
     */
    private AtomicBoolean ignoreNextPlayRequest = new AtomicBoolean(false);

    public AlexaGUIPlaybackController(final Context context, final VoiceDeeplinkResolver voiceDeeplinkResolver) {
        // Keeps the application context rather than the caller's context, because it is used later
        // from a background runnable.
        this.context = context.getApplicationContext();
        this.voiceDeeplinkResolver = voiceDeeplinkResolver;
        alexaPlaybackEventObserver =
            new AlexaEMPPlaybackEventObserver(empEventPublishSubject, empErrorPublishSubject, empPlaybackStatePublishSubject);
    }

    /**
     * Does nothing when the controller can't shuffle or is already in the requested state, so
     * repeated enable or disable commands are harmless. For example, if shuffle is on and
     * enableShuffle arrives, the method returns before changing anything.
     */
    private void changeShuffleState(boolean shuffleOn) {
        if (getPlaybackController().canShuffle()) {
            final boolean cloudQueueIsShuffled = getPlaybackController().isShuffled();

            if (cloudQueueIsShuffled == shuffleOn) {
                return;
            }

            getPlaybackController().setShuffled(shuffleOn);
            // While a cloud queue is playing, the sequencer's queue is reshuffled as well, so it
            // matches the controller's flag.
            if (CloudQueueSequencer.isCloudQueuePlaying()) {
                CloudQueueSequencer.shuffleAll(shuffleOn);
            }
        }
    }

    /**
     * The controller is looked up again on every call. This throws ClassCastException if the
     * ALEXA provider ever returns a plain PlaybackController.
     */
    private ActionValidatedPlaybackController getActionValidatedPlaybackController() {
        return PlaybackControllerProvider.getController(ControlSource.ALEXA);
    }

    /**
     * The controller is fetched from the provider on every call, so each command acts on whatever
     * controller is current for ALEXA at that moment.
     */
    private PlaybackController getPlaybackController() {
        return PlaybackControllerProvider.getController(ControlSource.ALEXA);
    }

    @Override
    public void adjustSeekPosition(final long offsetMilliSecond) {
        Log.debug(TAG, "GUI initiated playback received ADJUST SEEK POSITION command via Alexa");
        // Seeks relative to the current position. For example, at 30000 ms with an offset of
        // -10000, it seeks to 20000 ms.
        if (getPlaybackController().canSeek()) {
            long positionMillis = getPlaybackController().getPositionMillis();
            getPlaybackController().seek(positionMillis + offsetMilliSecond, 0);
        }
    }

    @Override
    public void attachPlaybackEventObservers() {
        getPlaybackController().addOnPlaybackEventListener(alexaPlaybackEventObserver.getPlaybackEventListener());
        getPlaybackController().addOnPlaybackErrorListener(alexaPlaybackEventObserver.getPlaybackErrorListener());
        getPlaybackController().addOnPlayStateChangedListener(alexaPlaybackEventObserver.getPlayStateChangedListener());
    }

    @Override
    public void disableRepeat() {
        Log.debug(TAG, "GUI initiated playback received DISABLE REPEAT command via Alexa");
        // Each repeat command only sets its mode when the controller lists that mode as available;
        // otherwise the command is silently ignored.
        if (getPlaybackController().getAvailableRepeatModes().contains(RepeatMode.REPEAT_NONE)) {
            getPlaybackController().setRepeatMode(RepeatMode.REPEAT_NONE);
        }
    }

    @Override
    public void disableShuffle() {
        Log.debug(TAG, "GUI initiated playback received DISABLE SHUFFLE command via Alexa");
        changeShuffleState(false);
    }

    @Override
    public void enableRepeat() {
        Log.debug(TAG, "GUI initiated playback received ENABLE REPEAT command via Alexa");
        if (getPlaybackController().getAvailableRepeatModes().contains(RepeatMode.REPEAT_ALL)) {
            getPlaybackController().setRepeatMode(RepeatMode.REPEAT_ALL);
        }
    }

    @Override
    public void enableRepeatOne() {
        Log.debug(TAG, "GUI initiated playback received ENABLE REPEAT ONE command via Alexa");
        if (getPlaybackController().getAvailableRepeatModes().contains(RepeatMode.REPEAT_ONE)) {
            getPlaybackController().setRepeatMode(RepeatMode.REPEAT_ONE);
        }
    }

    @Override
    public void enableShuffle() {
        Log.debug(TAG, "GUI initiated playback received ENABLE SHUFFLE command via Alexa");
        changeShuffleState(true);
    }

    @Override
    public void fastForward() {
        Log.debug(TAG, "GUI initiated playback received FAST FORWARD command via Alexa");
        if (getPlaybackController().canFastForward()) {
            getPlaybackController().fastForward();
        }
    }

    @Override
    public final Observable<EMPError> getEmpErrorObservable() {
        return empErrorPublishSubject;
    }

    @Override
    public final Observable<EMPEvent> getEmpEventsObservable() {
        return empEventPublishSubject;
    }

    @Override
    public Observable<EMPPlaybackState> getEmpPlaybackStateObservable() {
        return empPlaybackStatePublishSubject;
    }

    @Override
    public void next() {
        Log.debug(TAG, "GUI initiated playback received NEXT command via Alexa.");
        // Goes through the action-validated controller. The result of skipNextForResult is not
        // used here.
        getActionValidatedPlaybackController().skipNextForResult();
    }

    @Override
    public void pause() {
        Log.debug(TAG, "GUI initiated playback received PAUSE command via Alexa.");
        getPlaybackController().pause();
    }

    @Override
    public void play() {
        // compareAndSet clears the flag atomically, so exactly one play() is swallowed for each
        // playWithUri call, even if two play requests race.
        if (ignoreNextPlayRequest.compareAndSet(true, false)) {
            // Ignore
        } else {
            Log.debug(TAG, "GUI initiated playback received PLAY command via Alexa.");
            getPlaybackController().play();
        }
    }

    @Override
    public void playWithUri(final Uri uri, final String sessionId) {
        // The flag is set before the background work is posted, so a play command that arrives
        // while resolution is still pending is dropped. The flag stays set until some play()
        // consumes it, even if the URI can't be resolved.
        ignoreNextPlayRequest.set(true);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (voiceDeeplinkResolver.canResolve(uri)) {
                        voiceDeeplinkResolver.resolve(context, uri, sessionId, true);
                    }
                } catch (Exception e) {
                    Log.error(TAG, "Error resolving uri by deep link resolver " + e.getLocalizedMessage());
                }
            }
        };
        // Resolution runs off the calling thread, so playWithUri returns before the deep link is
        // handled.
        ThreadUtils.postInBackground(runnable);
    }

    @Override
    public void previous() {
        Log.debug(TAG, "GUI initiated playback received PREVIOUS command via Alexa.");
        getPlaybackController().skipPrevious();
        // play follows the skip, so playback runs after previous even when the player was paused.
        getPlaybackController().play();
    }

    @Override
    public void rewind() {
        Log.debug(TAG, "GUI initiated playback received REWIND command via Alexa");
        if (getPlaybackController().canRewind()) {
            getPlaybackController().rewind();
        }
    }

    @Override
    public void setSeekPosition(final long offSetMilliSecond) {
        Log.debug(TAG, "GUI initiated playback received SET SEEK POSITION command via Alexa");
        if (getPlaybackController().canSeek()) {
            // The argument is used as an absolute position, not an offset: a value of 45000 seeks
            // to 45000 ms whatever the current position is.
            getPlaybackController().seek(offSetMilliSecond, 0);
        }
    }

    @Override
    public void startOver() {
        Log.debug(TAG, "GUI initiated playback received START OVER command via Alexa");
        if (getPlaybackController().canRestartItem()) {
            getPlaybackController().restartMediaItem();
        }
    }

    @Override
    public void stop() {
        Log.debug(TAG, "GUI initiated playback received STOP command via Alexa.");
        // The stop is tagged with ChangeReason.SYSTEM_STOP.
        getPlaybackController().stop(ChangeReason.SYSTEM_STOP);
    }

    @Override
    public void toggleFavourite() {
        Log.debug(TAG, "GUI initiated playback received FAVORITE command via Alexa");
        // Both favourite commands are ignored unless the current item can be rated.
        if (getPlaybackController().canRateCurrentItem()) {
            getPlaybackController().toggleThumbsUp();
        }
    }

    @Override
    public void toggleUnFavourite() {
        Log.debug(TAG, "GUI initiated playback received UNFAVORITE command via Alexa");
        if (getPlaybackController().canRateCurrentItem()) {
            getPlaybackController().toggleThumbsDown();
        }
    }
}
