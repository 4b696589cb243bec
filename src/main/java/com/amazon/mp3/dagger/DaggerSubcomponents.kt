/*
 * Lazily creates one NowPlayingComponent from the application component and keeps it for later
 * calls; the synchronized getter stops concurrent first calls from creating two.
 */
package com.amazon.mp3.dagger

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.starlight.subcomponent.NowPlayingComponent

object DaggerSubcomponents {
    private var nowPlayingComponent: NowPlayingComponent? = null

    @Synchronized
    fun getNowPlayingComponent(): NowPlayingComponent {
        if (nowPlayingComponent == null) {
            nowPlayingComponent = AmazonApplication.getApplication().getApplicationComponent().nowPlayingComponent().create()
        }
        return nowPlayingComponent!!
    }
}
