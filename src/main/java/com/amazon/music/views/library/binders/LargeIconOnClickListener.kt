/*
 * Click listener whose two-argument onClick does nothing; subclasses implement the variant that
 * also says whether the large icon was clicked.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.metadata.ContentMetadata

abstract class LargeIconOnClickListener : ActionIconOnClickListener {
    override fun onClick(context:Context, metadata: ContentMetadata?) { }
    abstract fun onClick(context:Context, metadata: ContentMetadata?, isLargeIcon: Boolean)
}
