/*
 * Gives each content kind a string form equal to its name. forValue reverses that by linear,
 * case-sensitive search, returning null on no match and throwing NullPointerException when handed
 * null.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ContentType implements NamedEnum {
  MOVIE("MOVIE"),
  TV("TV"),
  LIVE("LIVE");

  private final String strValue;

  private ContentType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  public static ContentType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final ContentType enumValue : ContentType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
