package com.amazon.mp3.intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.amazon.mp3.util.PlatformUtil

/**
 * Utility for standardizing the flags related to pending intents.
 */
object PendingIntentUtil {
    // From API 23 on, FLAG_IMMUTABLE is added unless a mutable intent is required on API 31 or greater.
    private fun getFlags(oldFlags: Int, requiresMutable: Boolean): Int {
        // Without any check, pre-M devices get the caller's flags unchanged.
        var flags = oldFlags;
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.M)) {
            val immutableOrMutableFlags = when {
                // FLAG_MUTABLE is used only when API is 31 or higher and the caller asks for it.
                // Otherwise FLAG_IMMUTABLE is added, even when requiresMutable is true below 31.
                PlatformUtil.isVersionOrGreater(31) && requiresMutable -> {
                    // Note that this flag is only available with API 31 or greater
                    PendingIntent.FLAG_MUTABLE
                }
                else -> {
                    PendingIntent.FLAG_IMMUTABLE
                }
            }
            // The caller's flags are kept and one flag is OR-ed in. For example,
            // FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE.
            return oldFlags or immutableOrMutableFlags
        }
        return flags
    }

    /**
     * Only getActivity defaults requiresMutable to false. The broadcast and service variants
     * require callers to choose.
     */
    fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int, requiresMutable: Boolean = false): PendingIntent {
        return PendingIntent.getActivity(context, requestCode, intent, getFlags(flags, requiresMutable))
    }

    fun getBroadcast(context: Context, requestCode: Int, intent: Intent, flags: Int, requiresMutable: Boolean): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, getFlags(flags, requiresMutable))
    }

    fun getService(context: Context, requestCode: Int, intent: Intent, flags: Int, requiresMutable: Boolean): PendingIntent {
        return PendingIntent.getService(context, requestCode, intent, getFlags(flags, requiresMutable))
    }
}
