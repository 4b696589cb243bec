/*
 * Immutable snapshot of what a device is playing: a reference id and its entity type, playback
 * progress in milliseconds with a timestamp, and optional display text and image metadata.
 * builder() starts a staged chain that requires referenceId, type, progressInMs and
 * progressTimestamp in that order, each null-checked, before BuildStep allows the four optional
 * values and build(). build() hands the eight collected fields to the private constructor. equals
 * compares all eight fields, and hashCode hashes their concatenated text.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

public final class DeviceCurrentPlaybackState {
  private final String referenceId;
  /**
   * The builder insists on type but not on typeEnumValue, which may stay null on a built instance.
   */
  private final QueueEntityIdTypeEnum type;
  private final String typeEnumValue;
  /**
   * Boxed Double, required by the builder; equality on it follows Double.equals.
   */
  private final Double progressInMs;
  private final Temporal.Timestamp progressTimestamp;
  private final String title;
  private final String subTitle;
  private final ImageMetadata imageMetadata;
  /**
   * Private, so instances come only from Builder.build(); fields are assigned without further
   * checks.
   */
  private DeviceCurrentPlaybackState(String referenceId, QueueEntityIdTypeEnum type, String typeEnumValue, Double progressInMs, Temporal.Timestamp progressTimestamp, String title, String subTitle, ImageMetadata imageMetadata) {
    this.referenceId = referenceId;
    this.type = type;
    this.typeEnumValue = typeEnumValue;
    this.progressInMs = progressInMs;
    this.progressTimestamp = progressTimestamp;
    this.title = title;
    this.subTitle = subTitle;
    this.imageMetadata = imageMetadata;
  }
  public String getReferenceId() {
      return referenceId;
  }
  
  public QueueEntityIdTypeEnum getType() {
      return type;
  }
  
  public String getTypeEnumValue() {
      return typeEnumValue;
  }
  
  public Double getProgressInMs() {
      return progressInMs;
  }
  
  public Temporal.Timestamp getProgressTimestamp() {
      return progressTimestamp;
  }
  
  public String getTitle() {
      return title;
  }
  
  public String getSubTitle() {
      return subTitle;
  }
  
  public ImageMetadata getImageMetadata() {
      return imageMetadata;
  }
  
  /**
   * First stage; the chain is
   * builder().referenceId(r).type(t).progressInMs(p).progressTimestamp(ts), after which
   * typeEnumValue, title, subTitle and imageMetadata may follow in any order before build().
   */
  public static ReferenceIdStep builder() {
      return new Builder();
  }
  
  public interface ReferenceIdStep {
    TypeStep referenceId(String referenceId);
  }
  

  public interface TypeStep {
    ProgressInMsStep type(QueueEntityIdTypeEnum type);
  }
  

  public interface ProgressInMsStep {
    ProgressTimestampStep progressInMs(Double progressInMs);
  }
  

  public interface ProgressTimestampStep {
    BuildStep progressTimestamp(Temporal.Timestamp progressTimestamp);
  }
  

  public interface BuildStep {
    DeviceCurrentPlaybackState build();
    BuildStep typeEnumValue(String typeEnumValue);
    BuildStep title(String title);
    BuildStep subTitle(String subTitle);
    BuildStep imageMetadata(ImageMetadata imageMetadata);
  }
  

  /**
   * One mutable object implements all five step interfaces and returns itself from every setter,
   * so the step types only restrict which call comes next.
   */
  public static class Builder implements ReferenceIdStep, TypeStep, ProgressInMsStep, ProgressTimestampStep, BuildStep {
    private String referenceId;
    private QueueEntityIdTypeEnum type;
    private String typeEnumValue;
    private Double progressInMs;
    private Temporal.Timestamp progressTimestamp;
    private String title;
    private String subTitle;
    private ImageMetadata imageMetadata;
    /**
     * Builds a new instance from the current fields on every call and validates nothing itself;
     * null checks happen only in the required setters.
     */
    @Override
     public DeviceCurrentPlaybackState build() {
        
        return new DeviceCurrentPlaybackState(
          referenceId,
          type,
          typeEnumValue,
          progressInMs,
          progressTimestamp,
          title,
          subTitle,
          imageMetadata);
    }
    
    @Override
     public TypeStep referenceId(String referenceId) {
        // Throws NullPointerException on null before storing, so a missing required value fails at
        // the setter, not at build().
        Objects.requireNonNull(referenceId);
        this.referenceId = referenceId;
        return this;
    }
    
    @Override
     public ProgressInMsStep type(QueueEntityIdTypeEnum type) {
        Objects.requireNonNull(type);
        this.type = type;
        return this;
    }
    
    @Override
     public ProgressTimestampStep progressInMs(Double progressInMs) {
        // Null is rejected, but any Double passes, including negative values and NaN, because no
        // range check is made.
        Objects.requireNonNull(progressInMs);
        this.progressInMs = progressInMs;
        return this;
    }
    
    @Override
     public BuildStep progressTimestamp(Temporal.Timestamp progressTimestamp) {
        Objects.requireNonNull(progressTimestamp);
        this.progressTimestamp = progressTimestamp;
        return this;
    }
    
    /**
     * Optional setter with no null check; passing null clears an earlier value, and repeated calls
     * overwrite.
     */
    @Override
     public BuildStep typeEnumValue(String typeEnumValue) {
        this.typeEnumValue = typeEnumValue;
        return this;
    }
    
    @Override
     public BuildStep title(String title) {
        this.title = title;
        return this;
    }
    
    @Override
     public BuildStep subTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }
    
    @Override
     public BuildStep imageMetadata(ImageMetadata imageMetadata) {
        this.imageMetadata = imageMetadata;
        return this;
    }
  }
  

  /**
   * Inner, non-static subclass that narrows every setter's return type to CopyOfBuilder, so a
   * chain on it keeps that type throughout; creating one needs an enclosing
   * DeviceCurrentPlaybackState.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
     public CopyOfBuilder referenceId(String referenceId) {
      // The cast succeeds because the inherited setter returns this, which is the CopyOfBuilder
      // instance.
      return (CopyOfBuilder) super.referenceId(referenceId);
    }
    
    @Override
     public CopyOfBuilder type(QueueEntityIdTypeEnum type) {
      return (CopyOfBuilder) super.type(type);
    }
    
    @Override
     public CopyOfBuilder progressInMs(Double progressInMs) {
      return (CopyOfBuilder) super.progressInMs(progressInMs);
    }
    
    @Override
     public CopyOfBuilder progressTimestamp(Temporal.Timestamp progressTimestamp) {
      return (CopyOfBuilder) super.progressTimestamp(progressTimestamp);
    }
    
    @Override
     public CopyOfBuilder typeEnumValue(String typeEnumValue) {
      return (CopyOfBuilder) super.typeEnumValue(typeEnumValue);
    }
    
    @Override
     public CopyOfBuilder title(String title) {
      return (CopyOfBuilder) super.title(title);
    }
    
    @Override
     public CopyOfBuilder subTitle(String subTitle) {
      return (CopyOfBuilder) super.subTitle(subTitle);
    }
    
    @Override
     public CopyOfBuilder imageMetadata(ImageMetadata imageMetadata) {
      return (CopyOfBuilder) super.imageMetadata(imageMetadata);
    }
  }
  
  /**
   * Checks identity, then an exact class match, then all eight fields with ObjectsCompat.equals,
   * where two nulls count as equal.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          DeviceCurrentPlaybackState other = (DeviceCurrentPlaybackState) obj;
          // progressInMs compares through Double.equals, so 0.0 and -0.0 differ while NaN equals
          // NaN; the timestamp and image metadata compare through their own equals.
          return ObjectsCompat.equals(getReferenceId(), other.getReferenceId()) &&
                  ObjectsCompat.equals(getType(), other.getType()) &&
                  ObjectsCompat.equals(getTypeEnumValue(), other.getTypeEnumValue()) &&
                  ObjectsCompat.equals(getProgressInMs(), other.getProgressInMs()) &&
                  ObjectsCompat.equals(getProgressTimestamp(), other.getProgressTimestamp()) &&
                  ObjectsCompat.equals(getTitle(), other.getTitle()) &&
                  ObjectsCompat.equals(getSubTitle(), other.getSubTitle()) &&
                  ObjectsCompat.equals(getImageMetadata(), other.getImageMetadata());
      }
   }
  
  @Override
   public int hashCode() {
      // progressInMs is appended as its decimal text (1500.0 becomes "1500.0") and nulls as
      // "null"; the string built from all eight fields in declaration order is then hashed.
      return new StringBuilder()
        .append(getReferenceId())
        .append(getType())
        .append(getTypeEnumValue())
        .append(getProgressInMs())
        .append(getProgressTimestamp())
        .append(getTitle())
        .append(getSubTitle())
        .append(getImageMetadata())
        .toString()
        .hashCode();
   }
  
}
