/*
 * Four feature flags; SupportedFeatureEnumV2 starts with the same four.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum SupportedFeatureEnum {
  ALEXA_LIKES,
  VISUAL_LIKES,
  VIDEO,
  ADVERTISEMENT_ENTITIES;
}
