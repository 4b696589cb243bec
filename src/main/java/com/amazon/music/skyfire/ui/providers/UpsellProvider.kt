/*
 * Asks the host to show an upsell for content the user tried to play.
 */
package com.amazon.music.skyfire.ui.providers

import DrateNo.v1_0.PlayableContent

import android.content.Context

interface UpsellProvider {
    fun showUpsell(context: Context, playableContent: PlayableContent, name: String)
}
