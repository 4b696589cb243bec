package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

/**
 * Immutable value whose activeImage and image are both optional and may be null; no attribute is
 * required.
 */
public final class ImmutableImageResources extends ImageResources {
  private final Image activeImage;
  private final Image image;

  private ImmutableImageResources(
      Image activeImage,
      Image image) {
    this.activeImage = activeImage;
    this.image = image;
  }

  /**
   * @return The value of the {@code activeImage} attribute
   */
  @JsonProperty("activeImage")
  @Override
  public Image activeImage() {
    return activeImage;
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public Image image() {
    return image;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableImageResources} that have equal
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableImageResources
        && equalTo((ImmutableImageResources) another);
  }

  private boolean equalTo(ImmutableImageResources another) {
    // Both attributes use the null-tolerant helper because either may be null.
    return equals(image, another.image)
        && equals(activeImage, another.activeImage);
  }

  private static boolean equals(Object a, Object b) {
    // Two nulls are equal; a null never equals a non-null value.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code activeImage}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h * 33 + hash from 5381, with null counting as 0: both null gives (5381 * 33) * 33 =
    // 5859909.
    int h = 5381;
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(activeImage);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code ImageResources} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ImageResources{"
        + "image=" + image
        + ", activeImage=" + activeImage
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImageResources#activeImage() activeImage} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for activeImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImageResources withActiveImage(Image value) {
    // Only the same reference returns this; an equal but distinct Image still yields a new copy.
    if (this.activeImage == value) return this;
    return new ImmutableImageResources(value, this.image);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImageResources#image() image} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImageResources withImage(Image value) {
    // Passing null clears image in the copy, which is allowed because the attribute is optional.
    if (this.image == value) return this;
    return new ImmutableImageResources(this.activeImage, value);
  }

  /**
   * Creates an immutable copy of a {@link ImageResources} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ImageResources instance
   */
  public static ImmutableImageResources copyOf(ImageResources instance) {
    if (instance instanceof ImmutableImageResources) {
      return (ImmutableImageResources) instance;
    }
    return ImmutableImageResources.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableImageResources ImmutableImageResources}.
   * <pre>
   * ImmutableImageResources.builder()
   *    .activeImage(Touch.WidgetsInterface.v1_0.ImageResources.Image) // optional {@link ImageResources#activeImage() activeImage}
   *    .image(Touch.WidgetsInterface.v1_0.ImageResources.Image) // optional {@link ImageResources#image() image}
   *    .build();
   * </pre>
   * @return A new ImmutableImageResources builder
   */
  public static ImmutableImageResources.Builder builder() {
    return new ImmutableImageResources.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableImageResources ImmutableImageResources}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    private Image activeImage;
    private Image image;

    private Builder() {
    }

    /**
     * Builds a new {@link ImmutableImageResources ImmutableImageResources}.
     * @return An immutable instance of ImageResources
     */
    public ImmutableImageResources build() {
      // No init bits to check: every attribute is optional, so an empty builder builds an instance
      // with both images null.
      return new ImmutableImageResources(activeImage, image);
    }

    /**
     * Initializes the value for the {@link ImageResources#activeImage() activeImage} attribute.
     * @param activeImage The value for activeImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("activeImage")
    public final Builder activeImage(Image activeImage) {
      this.activeImage = activeImage;
      return this;
    }

    /**
     * Initializes the value for the {@link ImageResources#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(Image image) {
      this.image = image;
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImageResources} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ImageResources instance) {
      requireNonNull(instance, "instance");
      // A null image in the source does not clear a value already set on this builder; only
      // non-null values overwrite.
      Image imageValue = instance.image();
      if (imageValue != null) {
        image(imageValue);
      }
      Image activeImageValue = instance.activeImage();
      if (activeImageValue != null) {
        activeImage(activeImageValue);
      }
      return this;
    }
  }

  // Json value type, for deserialization only
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  static final class Json extends ImageResources {
    Image activeImage;
    Image image;
    @JsonProperty("activeImage")
    public void setActiveImage(Image activeImage) {
      this.activeImage = activeImage;
    }
    @JsonProperty("image")
    public void setImage(Image image) {
      this.image = image;
    }
    @Override
    public Image activeImage() { throw new UnsupportedOperationException(); }
    @Override
    public Image image() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it is used by JSON framework
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableImageResources fromJson(Json json) {
    ImmutableImageResources.Builder builder = ImmutableImageResources.builder();
    // Null checks mirror from(): absent JSON keys leave the builder defaults, which are also null.
    if (json.activeImage != null) {
      builder.activeImage(json.activeImage);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }
}
