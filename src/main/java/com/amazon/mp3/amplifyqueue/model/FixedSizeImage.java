/*
 * Immutable description of one image at a fixed size: a required image URL plus an optional file
 * format, height and width. builder() returns a Builder that first demands the URL and then offers
 * the optional setters and build(). equals and hashCode cover all four fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

@SuppressWarnings("all")
public final class FixedSizeImage {
  private final String fileFormat;
  private final Integer heightInPixels;
  private final Integer widthInPixels;
  private final String imageUrl;

  /**
   * Stores the values as given; only imageUrl is null-checked, in the builder. The pixel sizes are
   * boxed Integers, so they can stay null when never set.
   */
  private FixedSizeImage(String fileFormat, Integer heightInPixels, Integer widthInPixels, String imageUrl) {
      this.fileFormat = fileFormat;
      this.heightInPixels = heightInPixels;
      this.widthInPixels = widthInPixels;
      this.imageUrl = imageUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FixedSizeImage image = (FixedSizeImage) o;
    return ObjectsCompat.equals(getFileFormat(), image.getFileFormat())
        && ObjectsCompat.equals(getHeightInPixels(), image.getHeightInPixels())
        && ObjectsCompat.equals(getWidthInPixels(), image.getWidthInPixels())
        && ObjectsCompat.equals(getImageUrl(), image.getImageUrl());
  }

  public String getFileFormat() {
    return fileFormat;
  }

  public Integer getHeightInPixels() {
    return heightInPixels;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Integer getWidthInPixels() {
    return widthInPixels;
  }

  // Hash of the concatenated string forms of all fields
  @Override
  public int hashCode() {
    // Concatenates the fields with no separator: format "jpg", height 300, width 200 and url "u"
    // hash the string "jpg300200u", and unset fields add "null".
    return (getFileFormat() + getHeightInPixels() + getWidthInPixels() + getImageUrl()).hashCode();
  }

  /**
   * The only stage before BuildStep, so the image URL is the one value a caller following the
   * types must supply.
   */
  public interface ImageUrlStep {
    BuildStep imageUrl(String imageUrl);
  }
  
  public interface BuildStep {
    BuildStep fileFormat(String fileFormat);
    BuildStep heightInPixels(Integer heightInPixels);
    BuildStep widthInPixels(Integer widthInPixels);
    FixedSizeImage build();
  }
  
  /**
   * A single object serves both stages, returning this from every setter. The stage order comes
   * from return types only, so a directly created Builder can call build() with imageUrl still
   * null.
   */
  public static class Builder implements ImageUrlStep, BuildStep {
    private String fileFormat;
    private Integer heightInPixels;
    private Integer widthInPixels;
    private String imageUrl;
    
    @Override
    public BuildStep fileFormat(String fileFormat) {
      // Optional setters take null, and each call overwrites the earlier value.
      this.fileFormat = fileFormat;
      return this;
    }
    
    @Override
    public BuildStep heightInPixels(Integer heightInPixels) {
      this.heightInPixels = heightInPixels;
      return this;
    }
    
    @Override
    public BuildStep widthInPixels(Integer widthInPixels) {
      this.widthInPixels = widthInPixels;
      return this;
    }
    
    @Override
    public BuildStep imageUrl(String imageUrl) {
        // Rejects null with NullPointerException before the field is assigned.
        Objects.requireNonNull(imageUrl);
      this.imageUrl = imageUrl;
      return this;
    }
    
    @Override
    public FixedSizeImage build() {
        // Creates a new FixedSizeImage from the current values on each call, so later setter calls
        // leave built images unchanged.
        return new FixedSizeImage(
          fileFormat,
          heightInPixels,
          widthInPixels,
          imageUrl);
    }
  }
  
  /**
   * Narrows each setter's return type to CopyOfBuilder; the casts hold because the inherited
   * setters return this. Being non-static, it needs an enclosing FixedSizeImage instance.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder fileFormat(String fileFormat) {
      return (CopyOfBuilder) super.fileFormat(fileFormat);
    }
    
    @Override
    public CopyOfBuilder heightInPixels(Integer heightInPixels) {
      return (CopyOfBuilder) super.heightInPixels(heightInPixels);
    }
    
    @Override
    public CopyOfBuilder imageUrl(String imageUrl) {
      return (CopyOfBuilder) super.imageUrl(imageUrl);
    }
    
    @Override
    public CopyOfBuilder widthInPixels(Integer widthInPixels) {
      return (CopyOfBuilder) super.widthInPixels(widthInPixels);
    }
  }
  
  /**
   * Starts a new chain at the image URL step.
   */
  public static ImageUrlStep builder() {
      return new Builder();
  }
}
