@file:JvmName("MultiTrackAudioUtilsKt")

package com.amazon.video.sdk.stream.util

import com.amazon.avod.content.urlvending.AudioTrackMetadata
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.stream.AudioStream
import com.amazon.video.sdk.stream.AudioStreamData
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.AudioType
import com.google.common.collect.ImmutableList

/**
 * Returns a list with all the i-th elements of [AudioStream] generated from an [ImmutableList<AudioTrackMetadata>].
 *
 * Iterates on each [AudioTrackMetadata] for successive transformations on each index. Created [ImmutableList]
 * from the echoed list to preserve the original order of elements passed from [AudioTrackMetadata].
 *
 * @receiver ImmutableList<AudioTrackMetadata>
 * @return a List of [AudioStreamData]
 */
fun ImmutableList<AudioTrackMetadata>.generateAudioStreamsList(): List<AudioStream> {
    // The copy keeps the receiver's order, so stream i matches metadata i and its index-based
    // generated id.
    return ImmutableList.copyOf(this.map { audioTrackMetadata ->
        val language = audioTrackMetadata.languageCode
        val type = AudioType.from(audioTrackMetadata.subtype)
        // The whole receiver list is passed so that a generated id can use this entry's position
        // in it.
        val id = MultiTrackAudioUtils.getAudioTrackId(audioTrackMetadata, this)
        val matcher = AudioStreamMatcher(
            language,
            type
        )
        val displayName = audioTrackMetadata.displayName

        return@map AudioStreamData(id, language, type, matcher, displayName).also {
            DLog.logf("Found audio language %s and type %s", it.language, it.type)
        }
    })
}
