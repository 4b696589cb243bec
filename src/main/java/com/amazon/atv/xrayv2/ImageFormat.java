/*
 * Lists the image formats known by their wire string, currently one, and maps a string back to its
 * constant.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ImageFormat implements NamedEnum {
   imageV2("imageV2");

   private final String strValue;

   private ImageFormat(String strValue) {
      this.strValue = strValue;
   }

   public String getValue() {
      return this.strValue;
   }

   /**
    * Case-sensitive linear search over values(): null input throws NullPointerException, and an
    * unknown string returns null.
    */
   public static ImageFormat forValue(String value) {
      Preconditions.checkNotNull(value);
      ImageFormat[] formats = values();
      int count = formats.length;

      for(int index = 0; index < count; ++index) {
         ImageFormat format = formats[index];
         if(format.strValue.equals(value)) {
            return format;
         }
      }

      return null;
   }
}
