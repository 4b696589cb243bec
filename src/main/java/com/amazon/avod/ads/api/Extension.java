package com.amazon.avod.ads.api;

/**
 * An Extension element of a VAST document: an element whose content the ad server defines.
 */
public interface Extension extends ElementNode {
}
