/*
 * Reports whether each of two help-and-feedback weblabs is in treatment T1. Each check looks up
 * the weblab provider in the shared provider registry on every call.
 */
package com.amazon.mp3.util

import com.amazon.mp3.weblab.Weblab
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.originalClassName
import com.amazon.music.platform.providers.WeblabProvider

class CantileverUtil {

    companion object {
        @JvmStatic
        fun isCantileverAmazonForumsWeblabEnabled(): Boolean {
            // If no provider is registered under that name, or it is not a WeblabProvider, the
            // safe cast gives null and the result is false.
            val weblabProvider = Providers.providerInstances[WeblabProvider::class.originalClassName!!] as? WeblabProvider
            return weblabProvider?.getTreatment(Weblab.DM_MUSIC_ANDROID_HELP_AND_FEEDBACK_AMAZON_FORUM.toString()) == WeblabTreatment.T1
        }

        @JvmStatic
        fun isCantileverV2WeblabEnabled(): Boolean {
            // This uses the same lookup and false fallback as above, for the redesign weblab.
            return (Providers.providerInstances[WeblabProvider::class.originalClassName!!] as? WeblabProvider)
                ?.getTreatment(Weblab.DM_MUSIC_ANDROID_HELP_AND_FEEDBACK_REDESIGN.toString()) == WeblabTreatment.T1
        }
    }
}
