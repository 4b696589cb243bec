package com.amazon.music.skyfire.ui.providers

import android.content.Context
import android.view.View

/**
 * ExternalActionProvider can be used by developer to handle external actions for skyfire.
 * handleAction() returns true when the external action got handled.
 */
interface ExternalActionProvider {
    /**
     * A false result means the named action went unhandled; view is optional context for the
     * action.
     */
    fun handleAction(context: Context, name: String, args: Map<String, String>, view: View? = null): Boolean
}
