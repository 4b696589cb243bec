/*
 * Sealed base for launch errors, so a when over it is exhaustive.
 */
package com.amazon.music.voice.launcher

sealed class LaunchTargetError
