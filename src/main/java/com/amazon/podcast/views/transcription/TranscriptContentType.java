/*
 * Separates captioned rows from placeholder rows; the ordinals serve as RecyclerView view types.
 */
package com.amazon.podcast.views.transcription;

public enum  TranscriptContentType {

    TRANSCRIBED_CONTENT,
    UNTRANSCRIBED_CONTENT
}
