/*
 * Lists seven entitlement kinds, each carrying a string equal to its constant name. forValue looks
 * a kind up by exact, case-sensitive equality over all constants, returning null for an unmatched
 * string such as "Rental" and NullPointerException for null.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum EntitlementType implements NamedEnum {
  THIRD_PARTY_SUBSCRIPTION("THIRD_PARTY_SUBSCRIPTION"),
  AD_SUPPORTED("AD_SUPPORTED"),
  RENTAL("RENTAL"),
  A4K_SUBSCRIPTION("A4K_SUBSCRIPTION"),
  FREE("FREE"),
  PRIME_SUBSCRIPTION("PRIME_SUBSCRIPTION"),
  PURCHASE("PURCHASE");

  private final String strValue;

  private EntitlementType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static EntitlementType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final EntitlementType enumValue : EntitlementType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
