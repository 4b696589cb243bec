/*
 * Exception carrying only a message, for failures in the search service.
 */
package com.amazon.music.find.service

class SearchServiceException(message: String): Exception(message) {
}
