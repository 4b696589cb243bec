package com.amazon.music.voice.emp.events

import com.amazon.alexa.voice.core.Event
import com.amazon.alexa.voice.superbowl.VoicePlugin
import com.amazon.music.voice.EMPPlaybackController
import com.amazon.music.voice.GUIPlaybackController
import com.amazon.music.voice.emp.playbackstatecontext.EMPPlaybackStateContextResolver
import com.amazon.music.voice.playbackstate.PlaybackStateContextResolver
import com.amazon.music.voice.playbackstate.PlayerStateProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import java.util.Deque
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class is responsible for reporting EMP events and error to AOM.
 */
internal open class EMPEventReporterPlugin(
    private val playerStateProvider: PlayerStateProvider,
    musicPlaybackController: GUIPlaybackController,
    empSkillTokenObservable: Observable<String>,
    aomEmpPlaybackSessionIdObservable: Observable<String>,
    private val playbackStateContextResolver: PlaybackStateContextResolver,
    private val empPlaybackStateContextResolver: EMPPlaybackStateContextResolver
) : VoicePlugin() {
    /**
     * Session id of the playback started through AOM; any session whose id differs is treated as
     * GUI-initiated and its events are not reported.
     */
    private var aomEmpPlaybackSessionId: String? = null
    @Volatile
    private var currentEmpPlaybackSessionId: String? = null
    @Volatile
    private var skillToken: String? = null
    /**
     * Holds built events until they are posted; only touched inside synchronized methods.
     */
    private val eventsDeque = ArrayDeque<EMPPlayerEvent>()
    private val disposables = CompositeDisposable()

    init {
        // Controllers that are not EMPPlaybackController expose no EMP streams, so nothing is
        // subscribed for them.
        val musicPlayerController = musicPlaybackController as? EMPPlaybackController
        if (musicPlayerController != null) {
            disposables.add(subscribeToEmpEventObservable(musicPlayerController.empEventsObservable))
        }
        if (musicPlayerController != null) {
            disposables.add(subscribeToEmpErrorObservable(musicPlayerController.empErrorObservable))
        }
        // Until a token arrives, getPlayerEvent returns null and no player events are queued.
        disposables.add(empSkillTokenObservable.subscribe(
            { skillToken: String -> this@EMPEventReporterPlugin.skillToken = skillToken },
            { e: Throwable -> LOG.debug(e.localizedMessage) }))
        disposables.add(aomEmpPlaybackSessionIdObservable.subscribe(
            { sessionId: String -> aomEmpPlaybackSessionId = sessionId },
            { e: Throwable -> LOG.debug(e.localizedMessage) }))
    }

    /**
     * Builds the [EMPPlayerEvent] from [EMPEvent] data.
     * @param event the type of event
     * @param sessionId the playback session Id
     * @return The built [EMPPlayerEvent] or null if no valid skillToken found
     */
    private fun getPlayerEvent(event: EMPEvent, sessionId: String): EMPPlayerEvent? {
        // Read once into a local so the null check and the use see the same value despite
        // concurrent updates.
        val skillToken = this.skillToken
        return if (skillToken == null) null else EMPPlayerEvent.Builder(event, sessionId).withSkillToken(skillToken).addContext(
            playbackStateContextResolver.resolve()).addContext(
                empPlaybackStateContextResolver.resolve()).build()
    }

    /**
     * returns true if the given sessionId is same as aomEmpPlaybackSessionId
     * @param sessionId the playback session Id to check
     * @return true only if both playback Session Id's are not null and same
     */
    private fun isAomInitiatedEmpPlayback(sessionId: String?): Boolean {
        // Two nulls do not match, so a missing AOM session id never marks a playback as
        // AOM-initiated.
        return (sessionId != null && aomEmpPlaybackSessionId != null
                && sessionId == aomEmpPlaybackSessionId)
    }

    /**
     * getEmpErrorObservable subscription.
     * Once some error occurs and the empErrorObservable is notified with the error, the handleEMPErrorReporting will be called.
     *
     * @param empErrorObservable
     * @return Disposable An interface to the disposable received from the subscription.
     */
    private fun subscribeToEmpErrorObservable(empErrorObservable: Observable<EMPError>): Disposable {
        val disposable = empErrorObservable
            .subscribeOn(Schedulers.computation())
            .subscribe({ empError: EMPError -> handleEMPErrorReporting(empError) }) { e: Throwable -> LOG.error(e.localizedMessage) }
        return disposable
    }

    /**
     * getEmpEventObservable subscription.
     * Once some event occurs and the empEventObservable is notified with the event, the handleEMPEventReporting will be called.
     *
     * @param empEventObservable
     * @return Disposable An interface to the disposable received from the subscription.
     */
    private fun subscribeToEmpEventObservable(empEventObservable: Observable<EMPEvent>): Disposable {
        val disposable = empEventObservable
            .subscribeOn(Schedulers.computation())
            .subscribe({ event: EMPEvent -> handleEMPEventReporting(event) }) { e: Throwable -> LOG.error(e.localizedMessage) }
        return disposable
    }

    /**
     * Reports the error event to AOM if current playback session was triggered by AOM.
     * @param empError the event received from observable empErrorObservable
     */
    fun handleEMPErrorReporting(empError: EMPError) {
        // Errors from sessions not started by AOM are dropped silently.
        if (isAomInitiatedEmpPlayback(playerStateProvider.playbackSessionId)) {
            // The provider is read again here, so a session change between the check and this read
            // could attach a different id.
            val sessionId: String = playerStateProvider.playbackSessionId
            val playerError = EMPPlayerError.Builder(empError, sessionId)
            // Unlike player events, the error is still sent when skillToken is null; the payload
            // then omits the skillToken field.
            val error = playerError.withSkillToken(skillToken).addContext(playbackStateContextResolver.resolve()).addContext(
                empPlaybackStateContextResolver.resolve()).build()
            LOG.error("Sending EMPPlayerErrorEvent - " + empError.description)
            postEvent(error)
        }
    }

    /**
     * handles the queuing and dequeue of mediaEvents based on certain conditions and reports them to AOM.
     *
     * Conditions are as follows:
     * 1) One EMP playback session is being played at any given point of time
     * 2) If the current EMP playback session is initiated by AOM
     *      -> EMP events are queued
     *      -> EMP events are reported
     * 3) If a new EMP playback session is triggered
     *      -> PLAYBACK_SESSION_ENDED event for the old playback session is queued
     *      -> Report the queued event
     *      -> If new EMP playback session is initiated by AOM
     *          - PLAYBACK_SESSION_STARTED event for new playback session is queued
     *          - EMP events for the new playback session is queued and reported
     *      -> If new EMP session is not initiated by AOM
     *          => No events are queued or reported for the new session
     *
     * @param empEvent the event received from observable empEventsObservable
     */
    @Synchronized
    fun handleEMPEventReporting(empEvent: EMPEvent) {
        var event: EMPPlayerEvent?
        val sessionId = playerStateProvider.playbackSessionId
        // A session boundary is detected only on PLAYBACK_STARTED with a new id; other events
        // never switch sessions.
        if (empEvent === EMPEvent.PLAYBACK_STARTED && sessionId != currentEmpPlaybackSessionId) {
            if (currentEmpPlaybackSessionId != null) {
                // The ending event for the previous session is queued before the new session's
                // start, so AOM sees them in order.
                event = getPlayerEvent(EMPEvent.PLAYBACK_SESSION_ENDED, currentEmpPlaybackSessionId!!)
                if (event != null) {
                    eventsDeque.addLast(event)
                    LOG.debug("Enqueued ${EMPEvent.PLAYBACK_SESSION_ENDED.eventName} event for playbackSessionId - $currentEmpPlaybackSessionId")
                }
            }
            if (isAomInitiatedEmpPlayback(sessionId)) {
                // Example: old session "A", new AOM session "B" gives queue SessionEnded(A),
                // SessionStarted(B), PlaybackStarted(B).
                currentEmpPlaybackSessionId = sessionId

                event = getPlayerEvent(EMPEvent.PLAYBACK_SESSION_STARTED, sessionId)
                if (event != null) {
                    eventsDeque.addLast(event)
                    LOG.debug("Enqueued ${EMPEvent.PLAYBACK_SESSION_STARTED.eventName} event for playbackSessionId - $sessionId")
                }
            } else {
                // Clearing the id stops reporting for a non-AOM session and prevents a second
                // SessionEnded for the old one.
                currentEmpPlaybackSessionId = null
            }
        }

        // Enqueue incoming event if the current EMP session is initiated by AOM
        if (isAomInitiatedEmpPlayback(currentEmpPlaybackSessionId)) {
            event = getPlayerEvent(empEvent, sessionId)

            if (event != null) {
                eventsDeque.addLast(event)
                LOG.debug("Enqueued ${empEvent.eventName} event for playbackSessionId - $sessionId")
            }
        }
        // Report enqueued events to AOM irrespective of where they were triggered from (AOM or GUI)
        reportPlayerEvents(eventsDeque)
    }

    /**
     * Reports all queued player events to AOM, in order.
     * @param playerEventsDeque the queue of player events to report
     */
    @Synchronized
    open fun reportPlayerEvents(playerEventsDeque: Deque<EMPPlayerEvent>) {
        // Posts in FIFO order and leaves the deque empty when done.
        while (!playerEventsDeque.isEmpty()) {
            postEvent(playerEventsDeque.removeFirst() as Event)
        }
    }

    /**
     * Adds subscriptions for a second controller; they share the same disposables and session
     * tracking as the first.
     */
    fun subscribeToEventsOfPodCastPlaybackController(
        playbackController: GUIPlaybackController
    ) {
        val controller = playbackController as? EMPPlaybackController
        if (controller != null) {
            disposables.add(subscribeToEmpEventObservable(controller.empEventsObservable))
        }
        if (controller != null) {
            disposables.add(subscribeToEmpErrorObservable(controller.empErrorObservable))
        }
    }

    companion object {
        private val TAG = EMPEventReporterPlugin::class.java.simpleName
        private val LOG: Logger = LoggerFactory.getLogger(TAG)
    }
}
