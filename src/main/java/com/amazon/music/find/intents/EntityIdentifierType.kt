package com.amazon.music.find.intents

/**
* Intent has either an entity id and type or a full url
*/
enum class EntityIdentifierType {
    /**
     * The entity id and its type are used together as the identifier.
     */
    ENTITY_ID_AND_TYPE,
    CONTENT_URL;
}
