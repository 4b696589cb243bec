package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Value type with no attributes, so every instance is equal to every other and shares one fixed
 * hash code and string form.
 */
public final class ImmutableSeparatorElement extends SeparatorElement {

  /**
   * The builder carries no state, so nothing is read from it.
   */
  private ImmutableSeparatorElement(Builder builder) {
  }

  /**
   * Creates an immutable copy of a {@link SeparatorElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SeparatorElement instance
   */
  public static ImmutableSeparatorElement copyOf(SeparatorElement instance) {
    // An instance of this class is already immutable, so it is returned without building a copy.
    if (instance instanceof ImmutableSeparatorElement) {
      return (ImmutableSeparatorElement) instance;
    }
    return ImmutableSeparatorElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSeparatorElement ImmutableSeparatorElement}.
   * <pre>
   * ImmutableSeparatorElement.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableSeparatorElement builder
   */
  public static ImmutableSeparatorElement.Builder builder() {
    return new ImmutableSeparatorElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSeparatorElement ImmutableSeparatorElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   * <pre>
   * ImmutableSeparatorElement.builder()
   *    .build();
   * </pre>
   */
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SeparatorElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SeparatorElement instance) {
      // Checks only for null; there are no attributes to copy.
      requireNonNull(instance, "instance");
      return this;
    }


    /**
     * Builds a new {@link ImmutableSeparatorElement ImmutableSeparatorElement}.
     * @return An immutable instance of SeparatorElement
     */
    public ImmutableSeparatorElement build() {
      return new ImmutableSeparatorElement(this);
    }
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSeparatorElement
        && equalTo((ImmutableSeparatorElement) another);
  }

  private boolean equalTo(ImmutableSeparatorElement another) {
    // With no attributes to compare, any two instances of this class are equal.
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals, which treats all instances as equal.
    return 1425793962;
  }

  /**
   * Prints the immutable value {@code SeparatorElement}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SeparatorElement{}";
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Jackson binding target only; with no properties, any JSON object maps to an empty value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SeparatorElement {
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSeparatorElement fromJson(Json json) {
    // Nothing in the bound JSON is read, so every input yields an equal instance.
    ImmutableSeparatorElement.Builder builder = ImmutableSeparatorElement.builder();
    return builder.build();
  }
}
