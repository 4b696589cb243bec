/*
 * Launch error with an optional message; the plugin maps it to UNKNOWN_ERROR.
 */
package com.amazon.music.voice.launcher

class UnknownContext(private val errorMessage: String?) : LaunchTargetError()
