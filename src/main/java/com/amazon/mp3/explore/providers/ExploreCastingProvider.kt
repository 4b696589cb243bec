/*
 * Adapts CastingUtil to the explore module's CastingProvider, using the context given at
 * construction to show the casting-unavailable notice.
 */
package com.amazon.mp3.explore.providers

import android.content.Context

import com.amazon.mp3.casting.CastingUtil
import com.amazon.music.explore.providers.CastingProvider

class ExploreCastingProvider(private val context: Context) : CastingProvider {
    override fun isCasting(): Boolean {
        return CastingUtil.isCasting()
    }

    override fun showCastingContentUnavailable() {
        CastingUtil.showCastingContentUnavailable(context)
    }
}
