/*
 * Closed destination hierarchy: the private constructor limits subclasses to the nested ones, and
 * NowPlayingDestination is a singleton.
 */
package com.amazon.music.platform.data.navigation

public abstract class MusicDestination
private constructor() {
    object NowPlayingDestination : MusicDestination()
    class LibraryDestination protected constructor() : MusicDestination()
    class UrlDestination protected constructor() : MusicDestination()
}
