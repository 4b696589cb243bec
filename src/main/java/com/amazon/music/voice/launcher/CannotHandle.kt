/*
 * Launch error with an optional message; the plugin reports it as UNKNOWN_ERROR.
 */
package com.amazon.music.voice.launcher

class CannotHandle(private val errorMessage: String?) : LaunchTargetError()
