/*
 * Reuses HorizontalItemBinder, changing only the content type it reports.
 */
package com.amazon.music.skyfire.ui.widgets.binders

class CircleHorizontalItemBinder: HorizontalItemBinder() {
    override fun contentType(): Int {
        return 4
    }
}
