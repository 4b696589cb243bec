package com.amazon.avod.ads.api;

/**
 * Kind of content a {@link Resource} carries.
 */
public enum ResourceType {
    /** URL of a static creative (an image or script), from a StaticResource element. */
    STATIC_URL,
    /** URL of an HTML page to show in an iframe, from an IFrameResource element. */
    IFRAME_URL,
    /** Inline HTML, from an HTMLResource element. */
    HTML
}
