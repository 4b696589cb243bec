package SelvaLin.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutableLoadTimeClientInformation extends LoadTimeClientInformation {
  private final String loadTimeMilliseconds;

  /**
   * Callers pass a value the builder has already checked for null.
   */
  private ImmutableLoadTimeClientInformation(String loadTimeMilliseconds) {
    this.loadTimeMilliseconds = loadTimeMilliseconds;
  }

  /**
   * @return The value of the {@code loadTimeMilliseconds} attribute
   */
  @JsonProperty("loadTimeMilliseconds")
  @Override
  public String loadTimeMilliseconds() {
    return loadTimeMilliseconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoadTimeClientInformation#loadTimeMilliseconds() loadTimeMilliseconds} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for loadTimeMilliseconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoadTimeClientInformation withLoadTimeMilliseconds(String value) {
    // Compared before the null check, so passing null throws a NullPointerException from
    // requireNonNull.
    if (this.loadTimeMilliseconds.equals(value)) return this;
    String newValue = requireNonNull(value, "loadTimeMilliseconds");
    return new ImmutableLoadTimeClientInformation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLoadTimeClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLoadTimeClientInformation
        && equalTo((ImmutableLoadTimeClientInformation) another);
  }

  private boolean equalTo(ImmutableLoadTimeClientInformation another) {
    // The field is never null after build, so equals is called on it directly.
    return loadTimeMilliseconds.equals(another.loadTimeMilliseconds);
  }

  /**
   * Computes a hash code from attributes: {@code loadTimeMilliseconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and adds h*32 plus the string hash, matching equals, which compares only this
    // string.
    int h = 5381;
    h += (h << 5) + loadTimeMilliseconds.hashCode();
    return h;
  }

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * Prints the immutable value {@code LoadTimeClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LoadTimeClientInformation{"
        + "loadTimeMilliseconds=" + loadTimeMilliseconds
        + "}";
  }

  /**
   * Mutable holder Jackson fills from JSON; fromJson turns it into the immutable value, and its
   * accessor throws because it is not a real value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends LoadTimeClientInformation {
    String loadTimeMilliseconds;
    @JsonProperty("loadTimeMilliseconds")
    public void setLoadTimeMilliseconds(String loadTimeMilliseconds) {
      this.loadTimeMilliseconds = loadTimeMilliseconds;
    }
    @Override public String loadTimeMilliseconds() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableLoadTimeClientInformation fromJson(Json json) {
    Builder builder = builder();
    // A missing field is not passed on, so build() then throws IllegalStateException naming
    // loadTimeMilliseconds.
    if (json.loadTimeMilliseconds != null) {
      builder.loadTimeMilliseconds(json.loadTimeMilliseconds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LoadTimeClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoadTimeClientInformation instance
   */
  public static ImmutableLoadTimeClientInformation copyOf(LoadTimeClientInformation instance) {
    // An instance that is already immutable is returned as is.
    if (instance instanceof ImmutableLoadTimeClientInformation) {
      return (ImmutableLoadTimeClientInformation) instance;
    }
    return ImmutableLoadTimeClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLoadTimeClientInformation ImmutableLoadTimeClientInformation}.
   * <pre>
   * ImmutableLoadTimeClientInformation.builder()
   *    .loadTimeMilliseconds(String) // required {@link LoadTimeClientInformation#loadTimeMilliseconds() loadTimeMilliseconds}
   *    .build();
   * </pre>
   * @return A new ImmutableLoadTimeClientInformation builder
   */
  public static ImmutableLoadTimeClientInformation.Builder builder() {
    return new ImmutableLoadTimeClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLoadTimeClientInformation ImmutableLoadTimeClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_LOAD_TIME_MILLISECONDS = 0x1L;
    /**
     * The single required attribute starts unset, as bit 0x1.
     */
    private long initBits = 0x1L;

    private String loadTimeMilliseconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LoadTimeClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LoadTimeClientInformation instance) {
      requireNonNull(instance, "instance");
      // Throws if the source returns null, since the setter rejects null.
      loadTimeMilliseconds(instance.loadTimeMilliseconds());
      return this;
    }

    /**
     * Initializes the value for the {@link LoadTimeClientInformation#loadTimeMilliseconds() loadTimeMilliseconds} attribute.
     * @param loadTimeMilliseconds The value for loadTimeMilliseconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("loadTimeMilliseconds")
    public final Builder loadTimeMilliseconds(String loadTimeMilliseconds) {
      this.loadTimeMilliseconds = requireNonNull(loadTimeMilliseconds, "loadTimeMilliseconds");
      // Clearing the bit lets build() succeed.
      initBits &= ~INIT_BIT_LOAD_TIME_MILLISECONDS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLoadTimeClientInformation ImmutableLoadTimeClientInformation}.
     * @return An immutable instance of LoadTimeClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLoadTimeClientInformation build() {
      // A nonzero value means loadTimeMilliseconds was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLoadTimeClientInformation(loadTimeMilliseconds);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LOAD_TIME_MILLISECONDS) != 0) attributes.add("loadTimeMilliseconds");
      return "Cannot build LoadTimeClientInformation, some of required attributes are not set " + attributes;
    }
  }
}
