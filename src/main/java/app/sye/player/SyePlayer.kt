package app.sye.player

import android.os.Handler
import app.player.events.Logger
import app.player.events.PlayerListeners
import app.video.manager.VideoOutput
import com.valvovik.sye.syeClient.ISyePlayer

/**
 * A Sye player as [SyePlayerImpl] sees it: the [ISyePlayer] surface plus the machinery the
 * player's tasks run on (task queue, poll thread, callback thread, listener registry, video
 * output) and the state the activity lifecycle changes.
 */
interface SyePlayer : ISyePlayer {
    val logger: Logger

    /** Handler of the player's callback thread; listener callbacks are delivered on it. */
    val callbackHandler: Handler

    /** The listeners registered on this player, and the teardown listeners of its owners. */
    val listenerRegistry: PlayerListeners

    /** The renderers the video is output to. */
    val viewManager: VideoOutput

    /** True when the player keeps playing while its activity is paused. */
    val continuePlaybackInBackground: Boolean

    /** Set when the player's activity is paused. */
    var activityPaused: Boolean

    /** Set when the player has been torn down. */
    var tornDown: Boolean

    /** Queues a task to run, in order, on the player's task thread. */
    fun submitTask(task: SyePlayerImpl.PlayerTask)

    /** Stops polling the native player, as when its activity is paused. */
    fun pausePollThread()

    /** Polls the native player again after [pausePollThread]. */
    fun resumePollThread()
}
