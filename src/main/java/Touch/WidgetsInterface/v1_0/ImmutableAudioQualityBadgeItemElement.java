package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableAudioQualityBadgeItemElement extends AudioQualityBadgeItemElement {
  private final String imageUrl;
  private final String description;

  // Takes both values as given, with no null checks, because both attributes are optional.
  private ImmutableAudioQualityBadgeItemElement(String imageUrl, String description) {
    this.imageUrl = imageUrl;
    this.description = description;
  }

  /**
   * @return The value of the {@code imageUrl} attribute
   */
  @JsonProperty("imageUrl")
  @Override
  public String imageUrl() {
    return imageUrl;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String description() {
    return description;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudioQualityBadgeItemElement#imageUrl() imageUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageUrl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAudioQualityBadgeItemElement withImageUrl(String value) {
    // The null-safe comparison lets a null value replace a present one, and returns this when both
    // are null.
    if (equals(this.imageUrl, value)) return this;
    return new ImmutableAudioQualityBadgeItemElement(value, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudioQualityBadgeItemElement#description() description} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAudioQualityBadgeItemElement withDescription(String value) {
    if (equals(this.description, value)) return this;
    return new ImmutableAudioQualityBadgeItemElement(this.imageUrl, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAudioQualityBadgeItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAudioQualityBadgeItemElement
        && equalTo((ImmutableAudioQualityBadgeItemElement) another);
  }

  private boolean equalTo(ImmutableAudioQualityBadgeItemElement another) {
    // Both attributes may be null, so both are compared with the null-safe helper.
    return equals(imageUrl, another.imageUrl)
        && equals(description, another.description);
  }

  /**
   * Compute a hash code from attributes: {@code imageUrl}, {@code description}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h*33 + hash for each attribute, starting at 5381. A null attribute contributes
    // 0.
    int h = 5381;
    h += (h << 5) + hashCode(imageUrl);
    h += (h << 5) + hashCode(description);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code AudioQualityBadgeItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AudioQualityBadgeItemElement{"
        + "imageUrl=" + imageUrl
        + ", description=" + description
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AudioQualityBadgeItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AudioQualityBadgeItemElement instance
   */
  public static ImmutableAudioQualityBadgeItemElement copyOf(AudioQualityBadgeItemElement instance) {
    // An instance of this immutable type cannot change, so it is returned without copying.
    if (instance instanceof ImmutableAudioQualityBadgeItemElement) {
      return (ImmutableAudioQualityBadgeItemElement) instance;
    }
    return ImmutableAudioQualityBadgeItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAudioQualityBadgeItemElement ImmutableAudioQualityBadgeItemElement}.
   * <pre>
   * ImmutableAudioQualityBadgeItemElement.builder()
   *    .imageUrl(String) // optional {@link AudioQualityBadgeItemElement#imageUrl() imageUrl}
   *    .description(String) // optional {@link AudioQualityBadgeItemElement#description() description}
   *    .build();
   * </pre>
   * @return A new ImmutableAudioQualityBadgeItemElement builder
   */
  public static ImmutableAudioQualityBadgeItemElement.Builder builder() {
    return new ImmutableAudioQualityBadgeItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAudioQualityBadgeItemElement ImmutableAudioQualityBadgeItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private String imageUrl;
    private String description;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BadgeItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BadgeItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AudioQualityBadgeItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AudioQualityBadgeItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Null values from the source are skipped, so a value already on the builder stays in place.
     * Description is copied before imageUrl, which has no effect because the two are independent.
     */
    private void from(Object object) {
      if (object instanceof BadgeItemElement) {
        BadgeItemElement instance = (BadgeItemElement) object;
        String descriptionValue = instance.description();
        if (descriptionValue != null) {
          description(descriptionValue);
        }
        String imageUrlValue = instance.imageUrl();
        if (imageUrlValue != null) {
          imageUrl(imageUrlValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link AudioQualityBadgeItemElement#imageUrl() imageUrl} attribute.
     * @param imageUrl The value for imageUrl 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageUrl")
    public final Builder imageUrl(String imageUrl) {
      // Accepts null, which clears a value set earlier.
      this.imageUrl = imageUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link AudioQualityBadgeItemElement#description() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final Builder description(String description) {
      this.description = description;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAudioQualityBadgeItemElement ImmutableAudioQualityBadgeItemElement}.
     * @return An immutable instance of AudioQualityBadgeItemElement
     */
    public ImmutableAudioQualityBadgeItemElement build() {
      // Attributes never set remain null on the built instance.
      return new ImmutableAudioQualityBadgeItemElement(imageUrl, description);
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  @JsonDeserialize
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends AudioQualityBadgeItemElement {
    /**
     * These fields stay null when the key is absent or explicitly null in the JSON, and fromJson
     * treats both cases the same.
     */
    String imageUrl;
    String description;
    @JsonProperty("imageUrl")
    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    /**
     * This holder only carries parsed values into fromJson, so its accessors throw if called.
     */
    @Override
    public String imageUrl() { throw new UnsupportedOperationException(); }
    @Override
    public String description() { throw new UnsupportedOperationException(); }
  }

  // Jackson builds a Json holder and this method copies only its non-null values through the
  // builder.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAudioQualityBadgeItemElement fromJson(Json json) {
    Builder builder = ImmutableAudioQualityBadgeItemElement.builder();
    if (json.imageUrl != null) {
      builder.imageUrl(json.imageUrl);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    return builder.build();
  }
}
