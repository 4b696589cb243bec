/*
 * Maps each video quality constant to a string identical to its name. forValue returns the
 * matching constant by exact comparison, null for unknown strings and NullPointerException for
 * null.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum VideoQuality implements NamedEnum {
  UHD("UHD"),
  SD("SD"),
  HD("HD");

  private final String strValue;

  private VideoQuality(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static VideoQuality forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final VideoQuality enumValue : VideoQuality.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
