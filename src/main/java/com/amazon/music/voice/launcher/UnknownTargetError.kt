/*
 * Launch error with an optional message; the plugin reports it as UNKNOWN_ERROR.
 */
package com.amazon.music.voice.launcher

class UnknownTargetError(private val errorMessage: String?) : LaunchTargetError()
