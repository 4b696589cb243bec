/*
 * Builds the user-agent string "MusicAndroid/" followed by the installed app's version name, which
 * is read from the package manager.
 */
package com.amazon.music.media.auto.util

import android.content.Context

/**
 * Music app header utility
 */
object InterceptorHeaderUtil {

    private val TAG: String = InterceptorHeaderUtil::class.java.simpleName

    /**
     * Get application version
     */
    fun getApplicationVersion(context: Context): String {
        return try {
            val packageManager = context.packageManager
            packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            AutoLog.error(TAG, "Fail to get application version", e)
            // If the package lookup throws, the error is logged and the version is empty, so the
            // user agent becomes "MusicAndroid/".
            return ""
        }
    }

    /**
     * Get user agent
     */
    fun getUserAgent(context: Context): String {
        return java.lang.String.format(
            "Music%s/%s", "Android", getApplicationVersion(context)
        )
    }
}
