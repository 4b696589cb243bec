package com.amazon.mp3.amplifyqueue.model;

/**
 * The family a device belongs to.
 */
@SuppressWarnings("all")
public enum DeviceFamilyEnumV2 {
  /**
   * Constant names are the schema's enum values, so renaming one breaks the mapping to stored or
   * sent data.
   */
  ALEXA,
  BROWSER_DESKTOP,
  BROWSER_MOBILE,
  DESKTOP,
  MOBILE,
  TV;
}
