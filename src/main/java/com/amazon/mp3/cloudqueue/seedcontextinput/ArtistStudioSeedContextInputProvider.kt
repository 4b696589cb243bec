/*
 * Decides whether a queue seed gets the artist studio seed context, and builds that seed. A seed
 * qualifies only in augmented play mode with the artist_studio_shuffle_sonic_rush feature enabled.
 * The builder copies the seed and sets its seed context to the fixed single-entry list.
 */
package com.amazon.mp3.cloudqueue.seedcontextinput

import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.SeedContextTypeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.inputs.SeedContextInput
import com.amazon.mp3.featuregate.Feature

object ArtistStudioSeedContextInputProvider {
    val ARTIST_STUDIO_SEED_CONTEXT = listOf(
        SeedContextInput(
            SeedContextTypeEnum.INTERLUDE_FACET,
            "DYNAMIC"
        )
    )

    fun isAugmentedShuffle(seed: QueueSeedContextInput?): Boolean {
        return seed?.playMode == PlayModeEnum.AUGMENTED
    }

    /**
     * Replaces any existing seed context rather than appending to it; a null seed gives null.
     */
    fun provideSeedContextInput(seed: QueueSeedContextInput?): QueueSeedContextInput? {
        return seed?.copy(
            seedContext = ARTIST_STUDIO_SEED_CONTEXT
        )
    }

    fun shouldProvideSeedContextInput(seed: QueueSeedContextInput?): Boolean {
        return this.isAugmentedShuffle(seed) &&
            Feature.artist_studio_shuffle_sonic_rush.isEnabled()
    }
}
