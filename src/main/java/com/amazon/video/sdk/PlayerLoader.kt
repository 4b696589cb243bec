package com.amazon.video.sdk

import com.amazon.avod.threading.ScheduledExecutorBuilder
import com.amazon.avod.util.DLog
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.ListeningScheduledExecutorService
import com.google.common.util.concurrent.MoreExecutors

/**
 * Home of the PlayerLoader
 *
 */
object PlayerLoader {
    /**
     * A single thread runs the load tasks one at a time, in submission order.
     */
    private val executor: ListeningScheduledExecutorService = MoreExecutors.listeningDecorator(ScheduledExecutorBuilder.newBuilderFor(this).withFixedThreadPoolSize(1).build())
    private val state: PlayerLoaderState = PlayerLoaderState()

    /**
     * Will create and return a player sdk object.
     * @param config player's sdk workflow parameters to use in creating the player.
     * @return an async task object, that will continue to provide status on asynchronous things.
     */
    fun getSdk(config: PlayerSdkConfig) : ObservableFuture<PlayerSdk> {
        DLog.logf("PlayerLoader.getSDK(%s)", config)
        val tasks: ListenableFuture<PlayerSdk> = executor
            .submit(state.invoke(config))
        return ListenableFutureWrappingObservableFuture(tasks)
    }

}
