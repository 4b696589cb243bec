package com.amazon.digitalmusicxp.enums

/**
 * Types of QueueEntity. Variants of the standard BasicQueueEntity with additional context
 */
public enum class QueueEntitySubtypeEnum {
    /**
     * Only audio and video subtypes exist.
     */
    AUDIO,
    VIDEO,
}
