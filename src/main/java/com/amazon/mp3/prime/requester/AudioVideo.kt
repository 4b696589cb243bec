/*
 * Pairs an optional audio PrimeTrack with an optional video one.
 */
package com.amazon.mp3.prime.requester

import com.amazon.mp3.prime.browse.metadata.PrimeTrack

data class AudioVideo(val audio: PrimeTrack?, val video: PrimeTrack?)
