/*
 * Fixed set of six device family constants, with ordinal() running from 0 to 5 in declaration
 * order.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum DeviceFamilyEnum {
  ALEXA,
  BROWSER_DESKTOP,
  BROWSER_MOBILE,
  DESKTOP,
  MOBILE,
  TV
}
