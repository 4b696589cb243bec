/*
 * Pairs each consumption mode with a string identical to its constant name. forValue finds a mode
 * by exact string comparison and returns null for an unknown string, for example "stream". Null
 * input fails Guava's null check.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ConsumptionType implements NamedEnum {
  STREAM("STREAM"),
  DOWNLOAD("DOWNLOAD"),
  WHISPERCACHE("WHISPERCACHE");

  private final String strValue;

  private ConsumptionType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static ConsumptionType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final ConsumptionType enumValue : ConsumptionType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
