package com.amazon.avod.ads.api;

/**
 * The text content of an element of an ads document.
 */
public interface TextNode extends Node {
    /**
     * This returns the text held by this node.
     */
    String getValue();
}
