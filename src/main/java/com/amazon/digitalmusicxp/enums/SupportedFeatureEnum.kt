package com.amazon.digitalmusicxp.enums

/**
 * Possible set of features that may be supported (or not) by a given queue or queue-entity capability set.
 */
public enum class SupportedFeatureEnum {

    /**
     * A feature supporting Alexa to invoke "I like this" to add a given entity to the user's "liked songs" playlist.
     */
    ALEXA_LIKES,

    /**
     * A feature supporting the App to invoke "I like this" to add a given entity to the user's "liked songs" playlist.
     */
    VISUAL_LIKES,
    /**
     * VIDEO and ADVERTISEMENT_ENTITIES have no documented behaviour; they mark support for video
     * and advertisement queue entities.
     */
    VIDEO,
    ADVERTISEMENT_ENTITIES,

    /**
     * A feature supporting media consumer to support VAST ad pods
     */
    VAST_AD_FORMAT,

    /**
     * A feature enabling user interaction capabilities with Sonic Rush queues
     */
    SONIC_RUSH,

    /**
     * A feature supporting handling of Podcast content
     */
    PODCAST_ENTITIES,

    /**
     * A feature supporting autoplay capabilities for a queue.
     */
    AUTOPLAY,

    /**
     * A feature to toggle AI disclosure on your queues
     */
    DJ_MODE_TOGGLE,
}
