/*
 * Callback that receives the index of a clicked selectable lineup item.
 */
package com.amazon.music.alps.liveevent.binder

interface SelectItemClickHandler {
    fun onClick(index: Int)
}
