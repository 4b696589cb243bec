/*
 * Binds every DRM constant to a string matching its name. forValue returns the constant whose
 * string equals the argument exactly, null when no constant's string equals it, and throws
 * NullPointerException for a null argument.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum DrmType implements NamedEnum {
  OTHER("OTHER"),
  SOFTWARE_PLAYREADY("SOFTWARE_PLAYREADY"),
  FAIRPLAY("FAIRPLAY");

  private final String strValue;

  private DrmType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static DrmType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final DrmType enumValue : DrmType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
