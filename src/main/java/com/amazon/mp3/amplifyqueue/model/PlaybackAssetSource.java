/*
 * Describes where a playback asset comes from: a source type, a raw type string, the source value
 * and an optional expiry in seconds. All four fields take part in equality and hashing, so the
 * same value with a different expiry counts as a different source.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PlaybackAssetSource {
  private  PlaybackAssetSourceTypeEnum type;
  private  String typeEnumValue;
  private  String value;
  private  Integer expiresTimeSeconds;

  public PlaybackAssetSourceTypeEnum getType() {
      return type;
  }

  public String getTypeEnumValue() {
      return typeEnumValue;
  }

  public String getValue() {
      return value;
  }

  public Integer getExpiresTimeSeconds() {
      return expiresTimeSeconds;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PlaybackAssetSource e = (PlaybackAssetSource) obj;
          // The typed and the string form of the type are compared separately, so both must match.
          return ObjectsCompat.equals(getType(), e.getType()) &&
                  ObjectsCompat.equals(getTypeEnumValue(), e.getTypeEnumValue()) &&
                  ObjectsCompat.equals(getValue(), e.getValue()) &&
                  ObjectsCompat.equals(getExpiresTimeSeconds(), e.getExpiresTimeSeconds());
      }
  }

  @Override
  public int hashCode() {
    // expiresTimeSeconds is an Integer, so a missing expiry appends "null"; with only type URL and
    // value "abc" set, the hashed string is "URLnullabcnull".
    return new StringBuilder()
      .append(getType())
      .append(getTypeEnumValue())
      .append(getValue())
      .append(getExpiresTimeSeconds())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, TypeStep, ValueStep {
  }

  public interface BuildStep {
  }

  public interface ValueStep {
  }

  public interface TypeStep {
  }
}
