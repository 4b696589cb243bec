/*
 * Error type that the search history service emits to its subscribers.
 */
package com.amazon.music.find.service

class SearchHistoryServiceException(message: String) : Exception(message)
