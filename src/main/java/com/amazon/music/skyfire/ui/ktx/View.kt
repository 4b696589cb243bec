/*
 * View helpers for the SkyFire UI: apply style-sheet fonts, switch visibility, tag views, map
 * ImageResources images to drawables through Constants.resMap, and load image URLs with Picasso.
 * Each icon setter does nothing when the image has no mapping or the drawable cannot be resolved.
 */
package com.amazon.music.skyfire.ui.ktx

import Touch.WidgetsInterface.v1_0.ImageResources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.views.ArtworkFrameView
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.UUID

internal fun TextView.applyFontStyle(styleSheet: StyleSheet, styleKey: FontStyleKey) {
    val fontStyle = styleSheet.getFontStyle(styleKey)
    // The !! throws if the style sheet has no font style for the key.
    FontUtil.applyFontStyle(this, fontStyle!!)
}

/**
 * GONE drops the view from layout, while hideIf keeps its space with INVISIBLE; a false predicate
 * makes the view VISIBLE, undoing earlier hiding.
 */
internal fun View.collapseIf(predicate: Boolean) = run {
    visibility = if (predicate) View.GONE else View.VISIBLE
}

internal fun TextView.collapseIfEmpty() {
    collapseIf(text.isNullOrEmpty())
}

/**
 * Assigns a random UUID string as the tag on first use and returns it afterwards; a non-null tag
 * that is not a String makes the cast throw.
 */
internal fun View.getOrCreateUniqueTag(): String {
    if (tag == null) {
        tag = UUID.randomUUID().toString()
    }
    return tag as String
}

internal fun View.hideIf(predicate: Boolean) = run {
    visibility = if (predicate) View.INVISIBLE else View.VISIBLE
}

internal fun TextView.hideIfEmpty() {
    hideIf(text.isNullOrEmpty())
}

internal fun BaseButton.setActiveIcon(resource: ImageResources.Image?) {
    Constants.resMap[resource]?.let {
        AppCompatResources.getDrawable(context, it)?.let { drawable ->
            setActiveIcon(drawable)
        }
    }
}

internal fun BaseButton.setIcon(resource: ImageResources.Image?) {
    Constants.resMap[resource]?.let {
        AppCompatResources.getDrawable(context, it)?.let { drawable ->
            setIcon(drawable)
        }
    }
}

/**
 * A null url leaves the ImageView untouched. The optional block runs only after a successful load,
 * and errors are ignored; with no block, Picasso gets a null callback.
 */
internal fun ImageView.setImageUrl(url: String?, block: (() -> Unit)? = null) {
    url?.let {
        Picasso.get().load(url).into(this, block?.let { callback ->
            object : Callback {
                override fun onSuccess() = callback()
                override fun onError(e: Exception) = Unit
            }
        })
    }
}

internal fun ArtworkFrameView.setPlayIcon(resource: ImageResources.Image?) {
    Constants.resMap[resource]?.let {
        AppCompatResources.getDrawable(context, it)?.let { drawable ->
            setPlayIcon(drawable)
        }
    }
}

/**
 * Flips isActive on each call.
 */
internal fun BaseButton.toggle() {
    isActive = !isActive
}
