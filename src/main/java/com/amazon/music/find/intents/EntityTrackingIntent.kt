/*
 * Holds the action and extra key strings used by EntityTrackingIntentService; each is prefixed
 * with this class's fully qualified name to keep them unique.
 */
package com.amazon.music.find.intents

class EntityTrackingIntent {
    companion object {
        val HANDLE_ENTITY_VISIT = "${EntityTrackingIntent::class.java.name}.HANDLE_ENTITY_VISIT"
        val EXTRA_ENTITY_VISIT_INFO = "${EntityTrackingIntent::class.java.name}.EXTRA_ENTITY_VISIT_INFO"
        val HANDLE_ENTITY_REFRESH = "${EntityTrackingIntent::class.java.name}.HANDLE_ENTITY_REFRESH"
        val EXTRA_ENTITY_REFRESH_INFO = "${EntityTrackingIntent::class.java.name}.EXTRA_ENTITY_REFRESH_INFO"
    }
}
