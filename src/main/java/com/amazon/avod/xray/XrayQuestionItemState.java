/*
 * Closed set of question states, each tied to the lowercase string used for it in JSON.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum XrayQuestionItemState
  implements NamedEnum
{
  CANCELLED("cancelled"),
  ACTIVE("active"),
  INACTIVE("inactive"),
  RESOLVED("resolved");

  /**
   * Scans the constants linearly; a null argument throws, and a string matching no constant
   * returns null.
   */
  public static XrayQuestionItemState forValue(String value) {
    Preconditions.checkNotNull(value);
    for (XrayQuestionItemState v : values()) {
      if (v.getValue().equals(value)) {
        return v;
      }
    }
    return null;
  }

  private final String strValue;

  XrayQuestionItemState(String strValue) {
    this.strValue = strValue;
  }


  public String getValue() {
    return this.strValue;
  }
}
