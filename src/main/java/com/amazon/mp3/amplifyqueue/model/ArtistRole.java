/*
 * Pairs an artist role type with a sequence number, both kept as Strings. The staged builder
 * requires type and then sequenceNumber, each non-null, before build. equals compares both fields,
 * and hashCode hashes their joined text.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ArtistRole {
  private String type;
  /**
   * Held as a String, so no numeric range or format is checked anywhere in this class.
   */
  private String sequenceNumber;

  private ArtistRole(String type, String sequenceNumber) {
    this.type = type;
    this.sequenceNumber = sequenceNumber;
  }

  public static TypeStep builder() {
    return new Builder();
  }

  public interface TypeStep {
    SequenceNumberStep type(String type);
  }

  public interface SequenceNumberStep {
    BuildStep sequenceNumber(String sequenceNumber);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link ArtistRole} instance.
     *
     * @return ArtistRole representing the mutable object
     */
    ArtistRole build();
  }

  public String getType() {
    return type;
  }

  public String getSequenceNumber() {
    return sequenceNumber;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ArtistRole that = (ArtistRole) obj;
    // Both fields compared null-safely. Two roles are equal only when type and sequence number
    // both match.
    return ObjectsCompat.equals(this.getType(), that.getType())
            && ObjectsCompat.equals(this.getSequenceNumber(), that.getSequenceNumber());
  }

  @Override
  public int hashCode() {
    // Fields are joined without a separator. Type "A" with sequence "12" and type "A1" with
    // sequence "2" both give "A12" and the same hash, while equals still tells them apart.
    return (getType() + getSequenceNumber()).hashCode();
  }

  public static class Builder implements TypeStep, SequenceNumberStep, BuildStep {

    private String type;
    private String sequenceNumber;

    public BuildStep sequenceNumber(String sequenceNumber) {
      // Rejects null. Because this is the last required step, a built role has both values set
      // when reached through the steps.
      Objects.requireNonNull(sequenceNumber);
      this.sequenceNumber = sequenceNumber;
      return this;
    }

    public SequenceNumberStep type(String type) {
      Objects.requireNonNull(type);
      this.type = type;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public ArtistRole build() {
      return new ArtistRole(type, sequenceNumber);
    }
  }

  /**
   * Inner class needing an enclosing ArtistRole. Each override casts the this returned by the
   * Builder setter to keep the narrower chaining type.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder type(String type) {
      return (CopyOfBuilder) super.type(type);
    }

    @Override
    public CopyOfBuilder sequenceNumber(String sequenceNumber) {
      return (CopyOfBuilder) super.sequenceNumber(sequenceNumber);
    }
  }
}
