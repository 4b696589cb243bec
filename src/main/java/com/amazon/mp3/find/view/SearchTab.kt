/*
 * Names the two tabs the search host switches between and remembers.
 */
package com.amazon.mp3.find.view

enum class SearchTab {
    Find,
    Search
}
