/*
 * Actions that a search item can trigger.
 */
package com.amazon.music.find.viewmodels

enum class SearchAction {
    PLAY,
    PLAY_FULL,
    SEE_MORE
}
