/*
 * Names the voice assistants reported in third-party voice search metrics.
 */
package com.amazon.mp3.auto.googleAssistant

enum class ThirdPartyVoiceAssistantName {
    GOOGLE_ASSISTANT
}
