package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Each constant carries its wire string, which getValue returns for NamedEnum lookups.
 */
public enum ContentTrait implements NamedEnum {
  CUSTOMER_LOCATION_DEPENDENT("customerLocationDependent");

  private final String strValue;

  private ContentTrait(final String value) {
    this.strValue = value;
  }

  /**
   * Takes a String you expect to be a value from this enum and returns the corresponding enum or
   * null if the string doesn't match any enum values
   *
   * Unlike the built-in Enum.valueOf(String) method, an unknown value returns null instead of throwing.
   * <b>IMPORTANT</b>: do NOT use this if you expect to get a corresponding enum. If the value does
   * NOT match any of the enum values, null is returned.
   */
  public static ContentTrait forValue(final String value) {
    // A null value throws NullPointerException instead of returning null, so callers must tell
    // "missing" apart from "unknown".
    Preconditions.checkNotNull(value);

    // Matching is exact and case-sensitive against the wire string, not the constant name.
    for (ContentTrait type : ContentTrait.values()) {
      if (type.getValue().equals(value)) {
        return type;
      }
    }
    return null;
  }

  @Override
  public String getValue() {
    return strValue;
  }
}
