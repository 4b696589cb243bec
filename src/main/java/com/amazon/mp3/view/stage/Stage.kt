package com.amazon.mp3.view.stage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.fragment.navigation.NavigationProvider

/**
 * Root view of the now-playing stage. Its fragment controller is the one of the activity that
 * hosts it, when that activity is a NavigationProvider; else null.
 */
class Stage @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val fragmentController: FragmentController?
        get() {
            // Views may hold a wrapped context, such as a theme wrapper. Base contexts are
            // unwrapped until an Activity or a non-wrapper is reached.
            var c: Context? = context
            while (c is ContextWrapper && c !is Activity) {
                c = c.baseContext
            }
            // Null when no activity is found or it is not a NavigationProvider.
            return (c as? NavigationProvider)?.fragmentController
        }
}
