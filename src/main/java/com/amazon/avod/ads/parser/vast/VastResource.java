package com.amazon.avod.ads.parser.vast;

/**
 * The creative resource of a VAST companion, icon or non-linear ad: a static resource, an
 * IFrame resource or HTML.
 */
public interface VastResource {
}
