/*
 * Snapshot of page data, fetching state and the time of the last fetch request.
 */
package com.amazon.music.find.viewmodels

data class PageDataShouldBeUpdatedEvent<T>(private val pageData: T?, private val isFetching: Boolean, val lastFetchRequestedAt: Long?)
