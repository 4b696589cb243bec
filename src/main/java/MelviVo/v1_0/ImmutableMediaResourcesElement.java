package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Immutable value for MediaResourcesElement. Both strings are optional and may be null, so every
 * comparison is null-safe.
 */
@SuppressWarnings({"all"})
public final class ImmutableMediaResourcesElement extends MediaResourcesElement {
  private final String nowPlayingLabel;
  private final String miniPlayerDescription;

  private ImmutableMediaResourcesElement(
      String nowPlayingLabel,
      String miniPlayerDescription) {
    this.nowPlayingLabel = nowPlayingLabel;
    this.miniPlayerDescription = miniPlayerDescription;
  }

  /**
   * @return The value of the {@code nowPlayingLabel} attribute
   */
  @JsonProperty("nowPlayingLabel")
  @Override
  public String nowPlayingLabel() {
    return nowPlayingLabel;
  }

  /**
   * @return The value of the {@code miniPlayerDescription} attribute
   */
  @JsonProperty("miniPlayerDescription")
  @Override
  public String miniPlayerDescription() {
    return miniPlayerDescription;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaResourcesElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaResourcesElement
        && equalTo((ImmutableMediaResourcesElement) another);
  }

  // Either field may be null, so the null-safe helper is used for both.
  private boolean equalTo(ImmutableMediaResourcesElement another) {
    return equals(nowPlayingLabel, another.nowPlayingLabel)
        && equals(miniPlayerDescription, another.miniPlayerDescription);
  }

  /**
   * Computes a hash code from attributes: {@code nowPlayingLabel}, {@code miniPlayerDescription}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Nulls hash as 0, so an instance with both fields null always has hash 5381*33*33 = 5617305.
    int h = 5381;
    h += (h << 5) + hashCode(nowPlayingLabel);
    h += (h << 5) + hashCode(miniPlayerDescription);
    return h;
  }

  /**
   * Prints the immutable value {@code MediaResourcesElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaResourcesElement{"
        + "nowPlayingLabel=" + nowPlayingLabel
        + ", miniPlayerDescription=" + miniPlayerDescription
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaResourcesElement#nowPlayingLabel() nowPlayingLabel} attribute.
   * A null-safe equals check is used to compare attribute values.
   * @param value A new value for nowPlayingLabel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaResourcesElement withNowPlayingLabel(String value) {
    // The null-safe check makes withNowPlayingLabel(null) on an already-null label return this.
    // Otherwise null is stored.
    if (equals(this.nowPlayingLabel, value)) return this;
    return new ImmutableMediaResourcesElement(value, this.miniPlayerDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaResourcesElement#miniPlayerDescription() miniPlayerDescription} attribute.
   * A null-safe equals check is used to compare attribute values.
   * @param value A new value for miniPlayerDescription
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaResourcesElement withMiniPlayerDescription(String value) {
    if (equals(this.miniPlayerDescription, value)) return this;
    return new ImmutableMediaResourcesElement(this.nowPlayingLabel, value);
  }

  /**
   * Creates an immutable copy of a {@link MediaResourcesElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaResourcesElement instance
   */
  public static ImmutableMediaResourcesElement copyOf(MediaResourcesElement instance) {
    if (instance instanceof ImmutableMediaResourcesElement) {
      return (ImmutableMediaResourcesElement) instance;
    }
    return ImmutableMediaResourcesElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaResourcesElement ImmutableMediaResourcesElement}.
   * <pre>
   * ImmutableMediaResourcesElement.builder()
   *    .nowPlayingLabel(String | null) // nullable {@link MediaResourcesElement#nowPlayingLabel() nowPlayingLabel}
   *    .miniPlayerDescription(String | null) // nullable {@link MediaResourcesElement#miniPlayerDescription() miniPlayerDescription}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaResourcesElement builder
   */
  public static ImmutableMediaResourcesElement.Builder builder() {
    return new ImmutableMediaResourcesElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaResourcesElement ImmutableMediaResourcesElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private String nowPlayingLabel;
    private String miniPlayerDescription;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaResourcesElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaResourcesElement.Builder from(MediaResourcesElement instance) {
      // Null source values are skipped, so they never overwrite values already in the builder.
      requireNonNull(instance, "instance");
      String nowPlayingLabelValue = instance.nowPlayingLabel();
      if (nowPlayingLabelValue != null) {
        nowPlayingLabel(nowPlayingLabelValue);
      }
      String miniPlayerDescriptionValue = instance.miniPlayerDescription();
      if (miniPlayerDescriptionValue != null) {
        miniPlayerDescription(miniPlayerDescriptionValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MediaResourcesElement#nowPlayingLabel() nowPlayingLabel} attribute.
     * @param nowPlayingLabel The value for nowPlayingLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nowPlayingLabel")
    public final ImmutableMediaResourcesElement.Builder nowPlayingLabel(String nowPlayingLabel) {
      this.nowPlayingLabel = nowPlayingLabel;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaResourcesElement#miniPlayerDescription() miniPlayerDescription} attribute.
     * @param miniPlayerDescription The value for miniPlayerDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("miniPlayerDescription")
    public final ImmutableMediaResourcesElement.Builder miniPlayerDescription(String miniPlayerDescription) {
      this.miniPlayerDescription = miniPlayerDescription;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaResourcesElement ImmutableMediaResourcesElement}.
     * @return An immutable instance of MediaResourcesElement
     */
    public ImmutableMediaResourcesElement build() {
      // Nothing is required, so build() never throws and an empty builder yields an instance with
      // both fields null.
      return new ImmutableMediaResourcesElement(nowPlayingLabel, miniPlayerDescription);
    }
  }

  // Jackson target holding the raw JSON values. Its accessors throw because it only feeds
  // fromJson.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends MediaResourcesElement {
    String nowPlayingLabel;
    String miniPlayerDescription;

    @JsonProperty("nowPlayingLabel")
    public void setNowPlayingLabel(String nowPlayingLabel) {
      this.nowPlayingLabel = nowPlayingLabel;
    }

    @JsonProperty("miniPlayerDescription")
    public void setMiniPlayerDescription(String miniPlayerDescription) {
      this.miniPlayerDescription = miniPlayerDescription;
    }

    @Override
    public String nowPlayingLabel() { throw new UnsupportedOperationException(); }
    @Override
    public String miniPlayerDescription() { throw new UnsupportedOperationException(); }
  }

  // The null checks only skip setters that already accept null, so the result is the same as
  // copying both fields directly.
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaResourcesElement fromJson(Json json) {
    ImmutableMediaResourcesElement.Builder builder = ImmutableMediaResourcesElement.builder();
    if (json.nowPlayingLabel != null) {
      builder.nowPlayingLabel(json.nowPlayingLabel);
    }
    if (json.miniPlayerDescription != null) {
      builder.miniPlayerDescription(json.miniPlayerDescription);
    }
    return builder.build();
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
