/*
 * Maps each asset material constant to a wire string equal to its own name. forValue scans the
 * constants for an exact, case-sensitive match, returns null when none matches and throws
 * NullPointerException for null input.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum AssetMaterialType implements NamedEnum {
  FEATURE("FEATURE"),
  TRAILER("TRAILER"),
  VALUE_ADDED("VALUE_ADDED");

  private final String strValue;

  private AssetMaterialType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static AssetMaterialType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final AssetMaterialType enumValue : AssetMaterialType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
