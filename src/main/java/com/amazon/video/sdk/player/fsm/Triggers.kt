/*
 * Defines the requests the player's state machine accepts, each as a trigger object that carries
 * its own arguments. TypedTrigger fixes a trigger's Type when it is built, and that Type is what
 * the machine switches on. Because every trigger class is an inner class, a trigger is built from
 * a Triggers instance, for example triggers.Play().
 */
package com.amazon.video.sdk.player.fsm

import com.amazon.avod.fsm.Trigger
import com.amazon.avod.playbackclient.presentation.CachedVideoPresentation
import com.amazon.avod.playbackclient.presentation.PrepareFailedException
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.RenderingConfig

/**
 * The triggers of the player's state machine. Each trigger carries the data of its request; its
 * [Type] selects the transition.
 */
class Triggers {
    /**
     * There is one value per trigger class below, and the getType method of each trigger returns
     * the value its class passes to TypedTrigger.
     */
    enum class Type {
        LOAD,
        PLAY,
        PAUSE,
        SEEK,
        UNLOAD,
        DESTROY,
        IDLE,
        ERROR,
    }

    /** Told the outcome of a load that creates its presentation at once. */
    interface PresentationCallback {
        fun onCachedPresentationCreated(cachedVideoPresentation: CachedVideoPresentation)
        fun onPresentationError(exception: PrepareFailedException)
    }

    /**
     * The kind cannot change after construction, and toString prints it, so a Seek reads as
     * "Trigger:SEEK" in logs.
     */
    abstract inner class TypedTrigger(private val kind: Type) : Trigger<Type> {
        override fun getType(): Type = kind

        override fun toString(): String = "Trigger:$kind"
    }

    /**
     * The callback is optional and defaults to null.
     */
    inner class Load(
        val content: ContentConfig,
        val renderingConfig: RenderingConfig,
        val isFollowedByPlaybackStart: Boolean,
        val callback: PresentationCallback? = null,
    ) : TypedTrigger(Type.LOAD)

    /**
     * onSeekEnd defaults to false, so a plain Play() is not tied to the end of a seek.
     */
    inner class Play(val onSeekEnd: Boolean = false) : TypedTrigger(Type.PLAY)

    inner class Pause(val onSeekEnd: Boolean = false) : TypedTrigger(Type.PAUSE)

    inner class Seek(val position: Long) : TypedTrigger(Type.SEEK)

    /**
     * newContent may be null, and isDestroyed has no default, so every unload states whether it
     * comes from destroying the player.
     */
    inner class Unload(val newContent: ContentConfig?, val isDestroyed: Boolean) : TypedTrigger(Type.UNLOAD)

    inner class Destroy : TypedTrigger(Type.DESTROY)

    inner class Idle : TypedTrigger(Type.IDLE)

    inner class Error : TypedTrigger(Type.ERROR)
}
