/*
 * Callback for receiving page data after it has been updated.
 */
package com.amazon.music.find.viewmodels

interface PageDataUpdatedListener<T> {
    fun notifyPageDataUpdated(pageData: T)
}
