/*
 * Pairs each resolution constant with a string equal to its name. forValue matches strings
 * exactly, so "RES_1080P" yields RES_1080P, while "1080p" yields null. Null input throws
 * NullPointerException.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Resolution implements NamedEnum {
  RES_2160P("RES_2160P"),
  RES_1080P("RES_1080P"),
  RES_720P("RES_720P"),
  RES_576P("RES_576P");

  private final String strValue;

  private Resolution(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static Resolution forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final Resolution enumValue : Resolution.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
