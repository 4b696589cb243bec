package com.amazon.avod.ads.api;

/**
 * A node of an ads (VAST/VMAP) document.
 */
public interface Node {
    /**
     * Callers use this to learn which kind of node they hold before casting.
     */
    NodeType getNodeType();
}
