/*
 * A BaseButton subclass that takes its view id at construction and passes ellipsize and maxLines
 * settings on to its wrapped button, giving control over text truncation.
 */
package com.amazon.mp3.video.stories

import android.content.Context
import android.text.TextUtils
import com.amazon.ui.foundations.views.BaseButton

class JumpOffBaseButton(context: Context, buttonId: Int): BaseButton(context) {
    init {
        id = buttonId
    }

    fun setEllipsize(truncateAt: TextUtils.TruncateAt) {
        button.ellipsize = truncateAt
    }

    fun setMaxLines(maxLines: Int) {
        button.maxLines = maxLines
    }
}
