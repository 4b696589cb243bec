/*
 * Enumerates reasons why content may not be consumable, each with a string form equal to its name.
 * forValue converts a string back by scanning every constant for an exact, case-sensitive match.
 */
package com.amazon.atv.playbackauthority.service;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum NotConsumableReasonType implements NamedEnum {
  FEATURE_NOT_SUPPORTED_BY_CLIENT("FEATURE_NOT_SUPPORTED_BY_CLIENT"),
  DEVICE_RESTRICTED("DEVICE_RESTRICTED"),
  CHILD_PROFILE_AD_SUPPRESSION("CHILD_PROFILE_AD_SUPPRESSION"),
  NOT_STREAMABLE("NOT_STREAMABLE"),
  NO_ENTITLEMENTS("NO_ENTITLEMENTS"),
  DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME("DEVICE_NOT_AUTHORIZED_FOR_LOWER_TIER_PRIME"),
  GEO_POLICY_REJECTION("GEO_POLICY_REJECTION"),
  TERMS_AND_CONDITIONS_NOT_ACCEPTED("TERMS_AND_CONDITIONS_NOT_ACCEPTED"),
  VIDEO_DEFINITION_NOT_ALLOWED("VIDEO_DEFINITION_NOT_ALLOWED"),
  UNKNOWN("UNKNOWN"),
  DOWNLOAD_LIMIT_EXCEEDED("DOWNLOAD_LIMIT_EXCEEDED");

  private final String strValue;

  private NotConsumableReasonType(final String s) {
    this.strValue = s;
  }

  public String getValue() {
    return this.strValue;
  }

  /**
   * An unrecognised string returns null, not UNKNOWN. Callers that want UNKNOWN as a fallback have
   * to map null to it themselves. A null argument throws NullPointerException before the scan
   * starts.
   */
  public static NotConsumableReasonType forValue(final String value) {
    Preconditions.checkNotNull(value);
    for(final NotConsumableReasonType enumValue : NotConsumableReasonType.values()) {
      if(enumValue.strValue.equals(value)) {
        return enumValue;
      }
    }
    return null;
  }
}
