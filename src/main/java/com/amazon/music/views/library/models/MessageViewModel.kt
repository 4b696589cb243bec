/*
 * Carries an optional message string for a view with an optional id.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class MessageViewModel(
        viewId: String? = null,
        val message: String? = null
) : BaseViewModel(viewId)
