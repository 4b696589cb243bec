/*
 * Defines the fixed set of reason codes with the text used for each in JSON, and looks a constant
 * up by that text.
 */
package com.amazon.avtitleactionaggregationservice.model.download;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum NonDownloadableReasonEnum implements NamedEnum {
  UNKNOWN_REASON("UNKNOWN_REASON"),

  FEATURE_NOT_SUPPORTED_BY_CLIENT("FEATURE_NOT_SUPPORTED_BY_CLIENT"),

  NOT_STREAMABLE("NOT_STREAMABLE"),

  TITLE_NOT_DOWNLOADABLE("TITLE_NOT_DOWNLOADABLE"),

  DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME("DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME"),

  NO_ENTITLEMENT("NO_ENTITLEMENT"),

  GEO_POLICY_REJECTION("GEO_POLICY_REJECTION"),

  TERMS_AND_CONDITIONS_NOT_ACCEPTED("TERMS_AND_CONDITIONS_NOT_ACCEPTED"),

  VIDEO_DEFINITION_NOT_ALLOWED("VIDEO_DEFINITION_NOT_ALLOWED"),

  DOWNLOAD_LIMIT_EXCEEDED("DOWNLOAD_LIMIT_EXCEEDED"),

  IDENTIFIER_NOT_FOUND("IDENTIFIER_NOT_FOUND");

  /**
   * Each constant's text equals its own name.
   */
  private final String strValue;

  NonDownloadableReasonEnum(final String strValue) {
      this.strValue = strValue;
  }

  /**
   * Linear scan over all constants: forValue("NO_ENTITLEMENT") returns NO_ENTITLEMENT, text
   * matching no constant returns null, and null input throws NullPointerException from the
   * precondition.
   */
  public static NonDownloadableReasonEnum forValue(final String value) {
      Preconditions.checkNotNull(value);
      for (final NonDownloadableReasonEnum e : NonDownloadableReasonEnum.values()) {
        if (e.strValue.equals(value)) {
          return e;
        }
      }
      return null;
  }

  /**
   * Returns the text paired with the constant, the inverse of forValue.
   */
  @Override
  public String getValue() {
      return strValue;
  }
}
