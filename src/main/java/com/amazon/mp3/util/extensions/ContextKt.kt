/*
 * Context helpers that read a color without throwing, check that every requested permission is
 * granted, and post work to the main thread either at once or after a delay.
 */
@file:JvmName("ContextKt")

package com.amazon.mp3.util.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Handler
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amazon.mp3.util.Log

fun Context.getCompatColor(@ColorRes colorId: Int): Int? {
    return try {
        ContextCompat.getColor(this, colorId)
    } catch (e: Resources.NotFoundException) {
        null
    }
}

fun Context.isPermissionGranted(vararg permissionStrings: String): Boolean {
    // An empty argument list counts as not granted.
    if (permissionStrings.isEmpty()) return false
    // map checks every permission up front, but all() stops at the first denial, so only that
    // permission is logged.
    return permissionStrings.map { permissionString ->
        permissionString to ActivityCompat.checkSelfPermission(this, permissionString)
    }.all { (permission, result) ->
        val granted = result == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            Log.info("com.amazon.mp3.util.extensions.Context", "$permission is not granted")
        }
        granted
    }
}

@JvmOverloads
fun Context.runOnUiThread(
    delayMillis: Long = 0,
    action: (Context) -> Unit
) {
    Handler(mainLooper).let { handler ->
        if (delayMillis == 0L) handler.post { action(this) }
        else handler.postDelayed({ action(this) }, delayMillis)
    }
}
