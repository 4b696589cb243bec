/*
 * Fans out every player callback it implements to the app-side listeners registered for that
 * category, so one object can be handed to the player as all eleven listener types. Each category
 * has its own synchronized list, and each dispatch holds that list's lock for the whole loop.
 * Registration from another thread therefore waits until delivery finishes, while different
 * categories never block each other. Listeners are called in insertion order on the thread that
 * invoked the callback, with arguments passed through unchanged. Teardown is the one event that
 * also empties its list afterwards.
 */
package app.player.events

import com.valvovik.sye.syeClient.audio.ISyeAudioStreamInfo
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex
import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex
import com.valvovik.sye.syeClient.notification.ISyeNotificationMessage
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener
import com.valvovik.sye.syeClient.playerListeners.IClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IDTVClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IEgressInfoListener
import com.valvovik.sye.syeClient.playerListeners.IErrorListener
import com.valvovik.sye.syeClient.playerListeners.INotificationListener
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener
import com.valvovik.sye.syeClient.playerListeners.IStatusListener
import com.valvovik.sye.syeClient.playerListeners.ITeardownListener
import com.valvovik.sye.syeClient.playerListeners.ITimelineListener
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener
import com.valvovik.sye.syeClient.status.SyeFrontendInfo
import com.valvovik.sye.syeClient.timeshift.ISyeTimelineInfo
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo

import java.util.ArrayList
import java.util.Collections

class PlayerListeners :
    IStatusListener,
    IErrorListener,
    IStateChangeListener,
    IEgressInfoListener,
    IAudioTrackListener,
    IVideoTrackListener,
    IClosedCaptionListener,
    IDTVClosedCaptionListener,
    INotificationListener,
    ITimelineListener,
    ITeardownListener {
    /**
     * Holding the list's own monitor is what Collections.synchronizedList requires for iteration;
     * without it, an add from another thread could throw ConcurrentModificationException mid-loop.
     * A listener that adds to or removes from statusListeners inside this callback runs on the
     * same thread, so the reentrant lock does not stop it and the loop would still fail.
     */
    override fun onStreamingError(error: SyePlayerError, message: String) {
        synchronized(statusListeners) {
            for (listener in statusListeners) {
                listener.onStreamingError(error, message)
            }
        }
    }

    override fun onFrontendError(error: SyePlayerError, frontendInfo: SyeFrontendInfo, message: String) {
        synchronized(statusListeners) {
            for (listener in statusListeners) {
                listener.onFrontendError(error, frontendInfo, message)
            }
        }
    }

    override fun onFrontendSuccess(frontendInfo: SyeFrontendInfo) {
        synchronized(statusListeners) {
            for (listener in statusListeners) {
                listener.onFrontendSuccess(frontendInfo)
            }
        }
    }

    /**
     * Error callbacks go only to errorListeners, not to statusListeners, even though both carry a
     * SyePlayerError.
     */
    override fun onError(error: SyePlayerError, message: String) {
        synchronized(errorListeners) {
            for (listener in errorListeners) {
                listener.onError(error, message)
            }
        }
    }

    /**
     * retryCounter is forwarded unchanged; this class keeps no count of its own and never stops
     * forwarding retries.
     */
    override fun onErrorRetry(
        error: SyePlayerError,
        message: String,
        retryCounter: Int
    ) {
        synchronized(errorListeners) {
            for (listener in errorListeners) {
                listener.onErrorRetry(error, message, retryCounter)
            }
        }
    }

    /**
     * Both the previous and the new state are forwarded, so listeners need not track the prior
     * state themselves.
     */
    override fun onStateChange(from: SyePlayerState, to: SyePlayerState) {
        synchronized(stateChangeListeners) {
            for (listener in stateChangeListeners) {
                listener.onStateChange(from, to)
            }
        }
    }

    override fun onEgressContact(egressId: Int) {
        synchronized(egressInfoListeners) {
            for (listener in egressInfoListeners) {
                listener.onEgressContact(egressId)
            }
        }
    }

    override fun onEgressAllocated(egressId: Int) {
        synchronized(egressInfoListeners) {
            for (listener in egressInfoListeners) {
                listener.onEgressAllocated(egressId)
            }
        }
    }

    /**
     * All three egress callbacks share egressInfoListeners, so one registration receives contact,
     * allocation and first-frame timing for the same egressId.
     */
    override fun onTimeToFirstFrame(egressId: Int, timeToFirstFrame: Int) {
        synchronized(egressInfoListeners) {
            for (listener in egressInfoListeners) {
                listener.onTimeToFirstFrame(egressId, timeToFirstFrame)
            }
        }
    }

    /**
     * Track lists and stream changes for audio share audioTrackListeners; for video only the
     * stream-change callback is dispatched here.
     */
    override fun onAvailableAudioTracks(audioTracks: List<ISyeAudioTrack>) {
        synchronized(audioTrackListeners) {
            for (listener in audioTrackListeners) {
                listener.onAvailableAudioTracks(audioTracks)
            }
        }
    }

    override fun onAudioStreamChange(syeAudioStreamInfo: ISyeAudioStreamInfo) {
        synchronized(audioTrackListeners) {
            for (listener in audioTrackListeners) {
                listener.onAudioStreamChange(syeAudioStreamInfo)
            }
        }
    }

    override fun onVideoStreamChange(syeVideoStreamInfo: ISyeVideoStreamInfo) {
        synchronized(videoTrackListeners) {
            for (listener in videoTrackListeners) {
                listener.onVideoStreamChange(syeVideoStreamInfo)
            }
        }
    }


    /**
     * CEA-608 channels and CEA-708 services use separate lists, so a listener registered for one
     * never hears about the other.
     */
    override fun onAvailableClosedCaptionChannels(closedCaptionChannels: List<ChannelIndex> ) {
        synchronized(closedCaptionListeners) {
            for (listener in closedCaptionListeners) {
                listener.onAvailableClosedCaptionChannels(closedCaptionChannels)
            }
        }
    }

    override fun onAvailableDTVClosedCaptionServices(closedCaptionServices: List<ServiceIndex> ) {
        synchronized(dtvClosedCaptionListeners) {
            for (listener in dtvClosedCaptionListeners) {
                listener.onAvailableDTVClosedCaptionServices(closedCaptionServices)
            }
        }
    }

    override fun onNotificationMessage(notificationMessage: ISyeNotificationMessage) {
        synchronized(notificationListeners) {
            for (listener in notificationListeners) {
                listener.onNotificationMessage(notificationMessage)
            }
        }
    }

    override fun onTimelineUpdate(timelineInfo: ISyeTimelineInfo) {
        synchronized(timelineListeners) {
            for (listener in timelineListeners) {
                listener.onTimelineUpdate(timelineInfo)
            }
        }
    }

    /**
     * Clearing after the loop makes each teardown listener fire once per registration; anything
     * interested in a later teardown must register again. The other lists keep their entries
     * across teardown.
     */
    override fun onTeardown() {
        synchronized(tearDownListeners) {
            for (listener in tearDownListeners) {
                listener.onTeardown()
            }
        }
        // Clearing happens in a second locked block after every listener has returned, so no entry
        // is removed while the loop is still walking the list.
        synchronized(tearDownListeners) {
            tearDownListeners.clear()
        }
    }

    /**
     * The wrapper makes single add or remove calls atomic; iteration still needs the explicit lock
     * taken in the dispatch methods.
     */
    val statusListeners: MutableList<IStatusListener> =
        Collections.synchronizedList(ArrayList())

    val errorListeners: MutableList<IErrorListener> =
        Collections.synchronizedList(ArrayList())
    /**
     * errorListeners and tearDownListeners have add helpers here. The other lists are modified
     * directly.
     */
    fun addErrorListener(listener: IErrorListener) {
        // Duplicates are not checked, so adding the same listener twice makes it receive every
        // error twice.
        errorListeners.add(listener)
    }

    /**
     * Listeners added here are dropped by onTeardown right after they are notified.
     */
    fun addTeardownListener(listener: ITeardownListener) {
        tearDownListeners.add(listener)
    }

    /**
     * These properties are declared after the methods but are initialised in declaration order
     * during construction, before any override can be called on this object.
     */
    val stateChangeListeners: MutableList<IStateChangeListener> =
        Collections.synchronizedList(ArrayList())

    val egressInfoListeners: MutableList<IEgressInfoListener> =
        Collections.synchronizedList(ArrayList())

    val audioTrackListeners: MutableList<IAudioTrackListener> =
        Collections.synchronizedList(ArrayList())

    val videoTrackListeners: MutableList<IVideoTrackListener> =
        Collections.synchronizedList(ArrayList())

    val closedCaptionListeners: MutableList<IClosedCaptionListener> =
        Collections.synchronizedList(ArrayList())

    val dtvClosedCaptionListeners: MutableList<IDTVClosedCaptionListener> =
        Collections.synchronizedList(ArrayList())

    val notificationListeners: MutableList<INotificationListener> =
        Collections.synchronizedList(ArrayList())

    val timelineListeners: MutableList<ITimelineListener> =
        Collections.synchronizedList(ArrayList())
    val tearDownListeners: MutableList<ITeardownListener> =
        Collections.synchronizedList(ArrayList())

}
