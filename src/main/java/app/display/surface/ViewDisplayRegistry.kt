/*
 * Maps views to their video renderers with weak keys, so a registered view can still be
 * garbage-collected. Lookup unwraps a BasicSyePlayerView to its inner view before searching.
 */
package app.display.surface

import android.view.View
import com.valvovik.sye.syeClient.view.BasicSyePlayerView
import java.util.Collections
import java.util.WeakHashMap

class ViewDisplayRegistry {
    companion object finder {
        // Displays keyed by their containing view; weak keys let views be collected
        @JvmField
        val displays: MutableMap<View, VideoRenderer> = Collections.synchronizedMap(WeakHashMap<View, VideoRenderer>())

        @JvmStatic
        fun find(view: View): VideoRenderer? {
            // Renderers are keyed by their inner view, so a wrapper passed in by a caller is
            // replaced by that view before the lookup.
            @Suppress("NAME_SHADOWING")
            val view = if (view is BasicSyePlayerView) view.view else view
            return displays[view]
        }
    }
}
