/*
 * Inflates an icon-and-link layout into itself and exposes both child views, looked up once on
 * first access after init has inflated them.
 */
package com.amazon.music.alps.liveevent.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.alps.R

class IconLinkItemView(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.icon_link_view, this)
    }

    val icon: ImageView by lazy {
        findViewById<ImageView>(R.id.icon)
    }

    val link: TextView by lazy {
        findViewById<TextView>(R.id.link)
    }
}
