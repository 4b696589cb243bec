package com.amazon.avod.ads.api;

import java.util.List;

/**
 * An element of an ads document, with its attributes, child nodes and text.
 */
public interface ElementNode extends Node {
    /**
     * Attributes are kept as their own list, separate from getChildren().
     */
    List<Attribute> getAttributes();

    List<Node> getChildren();

    /** @return the element's tag name. */
    String getName();

    /** @return the element's text, or null when it has none. */
    TextNode getTextNode();
}
