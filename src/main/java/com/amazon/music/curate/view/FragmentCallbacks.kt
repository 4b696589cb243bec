package com.amazon.music.curate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * An optional call back for [Fragment]s.  Similar to Android's [FragmentLifecycleCallbacks] but
 * having finer granularity on its interface calls.
 *
 * @param fragment the sole [Fragment]
 */
abstract class FragmentCallbacks(protected val fragment: Fragment) {

    /**
     * Every hook is a no-op by default, so subclasses override only the ones they need.
     */
    open fun onCreate(savedInstanceState: Bundle?) {
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    open fun onDestroy() {
    }

    open fun onDestroyView() {
    }

    open fun onPause() {
    }

    open fun onResume() {
    }
}
