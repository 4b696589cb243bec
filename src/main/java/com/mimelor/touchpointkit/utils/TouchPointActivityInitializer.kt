/*
 * Runs through androidx.startup, so the shared TouchPointActivity is initialized with a Context at
 * app start and returned as the component. It depends on no other initializer.
 */
package com.mimelor.touchpointkit.utils

import android.content.Context

import androidx.startup.Initializer

class TouchPointActivityInitializer : Initializer<TouchPointActivity> {
    override fun create(context: Context): TouchPointActivity {
        TouchPointActivity.shared.initialize(context)
        return TouchPointActivity.shared
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No dependencies on other libraries.
        return emptyList()
    }
}
