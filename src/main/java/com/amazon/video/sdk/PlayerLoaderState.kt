package com.amazon.video.sdk

import java.util.concurrent.Callable

/**
 * Internal State class to encapsulate initialization state.
 */
internal class PlayerLoaderState : (PlayerSdkConfig) -> Callable<PlayerSdk> {
    /**
     * Starts in the pre-initialize state; the first invoke replaces it, so every later call goes
     * through the initialized state unless initialize fails, which restores the pre-initialize state.
     */
    var stateFunction: (PlayerSdkConfig) -> Callable<PlayerSdk> = preInitialize()

    private fun initialized(sdk: PlayerSdk): (PlayerSdkConfig) -> Callable<PlayerSdk> = { config ->
        Callable {
            // Compared with != on the config, which for data classes is structural equality, so an
            // equal copy passes.
            if (config != sdk.sdkConfig) {
                throw RuntimeException("Updating PlayerSdkConfig is not allowed.")
            }
            sdk
        }
    }

    /**
     * The state is switched before the Callable is returned, so a second call with an equal config
     * reuses this instance even if initialize has not run yet.
     */
    private fun preInitialize(): (PlayerSdkConfig) -> Callable<PlayerSdk> = { config ->
        val impl = PlayerSdkImpl(config)
        stateFunction = initialized(impl)
        Callable<PlayerSdk> {
            try {
                impl.initialize()
            } catch (e: Throwable) {
                stateFunction = preInitialize()
                throw e
            }
        }
    }

    override operator fun invoke(config: PlayerSdkConfig): Callable<PlayerSdk> {
        return stateFunction(config)
    }
}
