/*
 * Answers the onboarding flow's microphone check by asking GrantPermissionActivity.areAllGranted
 * whether RECORD_AUDIO is held for the given context, and keeps no state of its own.
 */
package com.amazon.mp3.voice.onboarding.provider

import android.Manifest
import android.content.Context
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.music.platform.aom.onboarding.provider.MicPermissionProvider

class AlexaMicPermissionProvider(
    private val context: Context,
) : MicPermissionProvider {

    override fun isMicPermissionGranted(): Boolean {
        return GrantPermissionActivity.areAllGranted(
            context,
            listOf(Manifest.permission.RECORD_AUDIO).toTypedArray(),
        )
    }
}
