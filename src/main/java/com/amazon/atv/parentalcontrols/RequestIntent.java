package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Each constant carries its wire string, which getValue returns and forValue matches exactly, with
 * case counting.
 */
public enum RequestIntent implements NamedEnum {
  DETAILS_PAGE_DECORATION("details_page_decoration"),
  PLAYBACK("playback"),
  PURCHASE("purchase");


      private final String strValue;
    
      private RequestIntent(final String sValue) {
        strValue = sValue;
      }

    
      /**
       * Get corresponding enum for given "String" value.
       * For unknown value returns "null".
       *
       * @param sValue corresponding String value for enum.
       * @return corresponding enum or null.
       */
      public static RequestIntent forValue(final String sValue) {
        Preconditions.checkNotNull(sValue);
    
        // Linear scan over three constants. An unmatched string returns null rather than throwing.
        for (final RequestIntent eType : values()) {
          if (eType.strValue.equals(sValue)) {
            return eType;
          }
        }
        return null;
      }

    @Override
    public String getValue() {
      return strValue;
    }


}
