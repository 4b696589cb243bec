/*
 * Names the eight kinds of content a preset identifier can refer to.
 */
package com.amazon.mp3.auto.storage

enum class PresetEntityType {
    Playlist,
    UserPlaylist,
    Station,
    Album,
    Artist,
    Track,
    PodcastShow,
    PodcastEpisode
}
