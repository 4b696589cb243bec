/*
 * Two-state result of LibraryProvider.getLibraryStatus: in the library or not.
 */
package com.amazon.music.curate.provider

enum class LibraryStatus {
    IN_LIBRARY,
    NOT_IN_LIBRARY
}
