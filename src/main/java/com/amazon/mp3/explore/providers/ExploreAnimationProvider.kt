/*
 * Supplies the explore module's slide-out transition: the leaving screen slides down while the
 * next one fades in.
 */
package com.amazon.mp3.explore.providers

import android.app.Activity

import com.amazon.mp4.R
import com.amazon.music.explore.providers.AnimationProvider

class ExploreAnimationProvider : AnimationProvider {
    override fun slideOut(activity: Activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
    }
}
