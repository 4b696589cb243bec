/*
 * The Int codes here do not follow declaration order, so read value rather than ordinal.
 */
package com.amazon.music.find.model.search

enum class SearchFollowSource(val value: Int) {
    FOLLOWED(1),
    NOT_FOLLOWED(0),
    ALL(-1)
}
