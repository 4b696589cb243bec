/*
 * Carries only a message for entity-tracking failures delivered through onError.
 */
package com.amazon.music.find.service

class EntityTrackingServiceException(message:String) : Exception(message) {

}
