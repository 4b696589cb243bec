/*
 * Lists units by their JSON string value; forValue maps a string back to its constant.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Unit implements NamedEnum {
   percentage("percentage");

   public String getValue() {
      return this.strValue;
   }

   /**
    * Exact, case-sensitive linear match: "percentage" returns percentage, any other string returns
    * null, and a null argument throws NullPointerException.
    */
   public static Unit forValue(String value) {
      Preconditions.checkNotNull(value);
      Unit[] units = values();
      int count = units.length;

      for(int index = 0; index < count; ++index) {
         Unit unit = units[index];
         if(unit.strValue.equals(value)) {
            return unit;
         }
      }

      return null;
   }

   private Unit(String strValue) {
      this.strValue = strValue;
   }

   private final String strValue;
}
