/*
 * SupportedFeatureEnum's four constants in the same order, followed by five more.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum SupportedFeatureEnumV2 {
  ALEXA_LIKES,
  VISUAL_LIKES,
  VIDEO,
  ADVERTISEMENT_ENTITIES,
  VAST_AD_FORMAT,
  SONIC_RUSH,
  PODCAST_ENTITIES,
  AUTOPLAY,
  DJ_MODE_TOGGLE;
}
