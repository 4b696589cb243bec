/*
 * Lists three content encoding levels a model can name.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum ContentEncodingEnum {
  HD,
  UHD,
  IMMERSIVE
}
