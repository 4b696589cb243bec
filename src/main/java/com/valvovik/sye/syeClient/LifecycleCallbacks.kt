package com.valvovik.sye.syeClient

import app.sye.player.SyePlayerImpl

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * This class is registered on startup of the [SyeAPI] and will be notified on [Activity] lifecycle events.
 */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            // Paused players resume their poll thread, except players set to continue playing in
            // the background.
            SyeAPI.logger.debug("LIFECYCLE_TEST", "onActivityResumed ${it::class.java.simpleName}")
            // inform all registered players of the change.
            SyeAPI.playerAssociation.playersFor(it).forEach { player ->
                // The impl type is needed since "resumePollThread" is specific to SyePlayerImpl.
                (player as SyePlayerImpl).let { player ->
                    if (player.continuePlaybackInBackground) return@forEach
                    player.logger.info(player.logTag, "onActivtyResumed")
                    player.resumePollThread()
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.let {
            SyeAPI.logger.debug("LIFECYCLE_TEST", "onActivityPaused ${it::class.java.simpleName}")
            // inform all registered players of the change.
            SyeAPI.playerAssociation.playersFor(it).forEach { player ->
                // The impl type is needed since "pausePollThread" is specific to SyePlayerImpl.
                (player as SyePlayerImpl).let { player ->
                    if (player.continuePlaybackInBackground) return@forEach
                    // Background-playback players are skipped, so they keep polling while the
                    // activity is paused.
                    player.activityPaused = true
                    player.logger.info(player.logTag, "onActivityPaused")
                    player.pausePollThread()
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        activity?.let {
            SyeAPI.logger.debug("LIFECYCLE_TEST", "onActivityStopped ${it::class.java.simpleName}")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        activity?.let {
            SyeAPI.logger.debug("LIFECYCLE_TEST", "onActivityDestroyed ${it::class.java.simpleName}")

            // inform all registered players of the change.
            SyeAPI.playerAssociation.playersFor(it).forEach { player ->
                player.teardown()
            }
        }
    }
}
