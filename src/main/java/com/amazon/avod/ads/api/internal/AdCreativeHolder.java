package com.amazon.avod.ads.api.internal;

/**
 * The part of an ad that holds its creatives (from an InLine or a Wrapper VAST ad).
 */
public interface AdCreativeHolder extends AdNode {
}
