package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Wire strings are case-sensitive, for example "contentDiscovery" matches but "contentdiscovery"
 * gives null.
 */
public enum RestrictableAction implements NamedEnum {
  PLAYBACK("playback"),
  CONTENT_DISCOVERY("contentDiscovery"),
  PURCHASE("purchase");


      private final String strValue;
    
      private RestrictableAction(final String sValue) {
        strValue = sValue;
      }

    
      /**
       * Get corresponding enum for given "String" value.
       * For unknown value returns "null".
       *
       * @param sValue corresponding String value for enum.
       * @return corresponding enum or null.
       */
      public static RestrictableAction forValue(final String sValue) {
        // Throws NullPointerException for a null argument. Only non-null unknown strings produce a
        // null result.
        Preconditions.checkNotNull(sValue);
    
        for (final RestrictableAction eType : values()) {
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
