/*
 * Holds the single video feature HDR with the string "HDR". forValue returns HDR only for exactly
 * "HDR". Any other string, such as "hdr", gives null, and null throws NullPointerException.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum VideoFeature implements NamedEnum {
  HDR("HDR");

  private final String strValue;

  private VideoFeature(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static VideoFeature forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final VideoFeature enumValue : VideoFeature.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
