package com.amazon.music.platform.data.library

/**
 * A type of library item.
 *
 * These are divided into single types like tracks, or collections like albums and playlists.
 */
interface LibraryItemType
