/*
 * Declares a fragment activity that has no members or behaviour of its own.
 */
package com.amazon.mp3.activity.settings.viewer

import androidx.fragment.app.FragmentActivity

class WidgetViewerActivity : FragmentActivity()
