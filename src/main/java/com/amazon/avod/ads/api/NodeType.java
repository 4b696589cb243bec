package com.amazon.avod.ads.api;

/**
 * The kinds of node of an ads (VAST/VMAP) document.
 */
public enum NodeType {
    /**
     * valueOf() needs these exact capitalised spellings.
     */
    Element,
    Attribute,
    Text
}
