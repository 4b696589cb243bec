/*
 * Three flag keys spelled in snake_case, so each name() returns that exact spelling.
 */
package com.amazon.music.platform.featuregate

enum class MpcFeatureKeys {
    track_augmented_shuffle,
    should_inject_ads,
    should_override_augmented_shuffle_with_sfa
}
