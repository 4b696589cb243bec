/*
 * Supplies the default page header layout to PageHeaderView. It inflates that layout, points each
 * overridden view property at a child found by id, and copies the constructor's flags onto the
 * parent before calling the parent's init().
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet

class DefaultPageHeaderView(context: Context, styleSheet: StyleSheet, isSonicRushEnabled: Boolean, pageType: PageType?) :
    PageHeaderView(context, styleSheet) {
    override var isSonicRushEnabled = isSonicRushEnabled
    override var pageType: PageType? = pageType
    /**
     * These lookups resolve only on first access, which must come after the inflation in the init
     * block.
     */
    override val labelTextView by lazy { findViewById<TextView>(R.id.label_text) }
    override val headlineTextView by lazy { findViewById<PageHeaderHeadlineTextView>(R.id.Title) }
    override val primaryTextView by lazy { findViewById<TextView>(R.id.primary_text) }
    override val secondaryTextView by lazy { findViewById<TextView>(R.id.secondary_text) }
    override val tertiaryTextView by lazy { findViewById<TextView>(R.id.Subtitle) }
    override val rightActionIconContainer by lazy { findViewById<LinearLayout>(R.id.right_action_icon) }

    override val actionIcons by lazy { findViewById<RelativeLayout>(R.id.action_icons) }
    override val actionIconContainer by lazy { findViewById<LinearLayout>(R.id.action_icon_container) }

    init {
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_default_page_header_layout, this)
        // Both flags are written to the parent before init() runs, so they are already in place
        // when it does.
        super.isSonicRushEnabled = this.isSonicRushEnabled
        super.pageType = this.pageType
        init()
    }
}
