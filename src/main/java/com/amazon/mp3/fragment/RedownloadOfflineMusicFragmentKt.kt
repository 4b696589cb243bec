/*
 * Maps a track ASIN to the content URI used for startDownload, through CirrusDatabase.Tracks and
 * two fixed strings.
 */
@file:JvmName("RedownloadOfflineMusicFragmentKt")

package com.amazon.mp3.fragment

import android.net.Uri

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase

internal fun getContentUri(trackAsin: String): Uri =
    CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri("cirrus", "cta", trackAsin)
