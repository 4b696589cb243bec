package com.valvovik.sye.syeClient

/**
 * Handed to [ISyePlayer.synchronize]; the engine reports to it when the player has been brought in
 * step with the loop-back monitor.
 */
interface ISyePlayerSynchronizationCallback
