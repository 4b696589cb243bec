/*
 * Weblab experiments checked by automotive features, where each id string matches its constant's
 * name and feeds a WeblabRule.
 */
package com.amazon.music.media.auto.feature.weblab

enum class AutomotiveWeblab(val id: String)
{
    AMAZON_MUSIC_ANDROID_AUTOMOTIVE_SONIC_RUSH_502000("AMAZON_MUSIC_ANDROID_AUTOMOTIVE_SONIC_RUSH_502000"),
    AMAZON_MUSIC_ANDROID_GOOGLE_ASSISTANT_VOICE_502019("AMAZON_MUSIC_ANDROID_GOOGLE_ASSISTANT_VOICE_502019")
}
