package Watch.SearchTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link SearchKeywordClientInformation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSearchKeywordClientInformation.builder()}.
 */
public final class ImmutableSearchKeywordClientInformation
    extends SearchKeywordClientInformation {
  private final String keyword;

  private ImmutableSearchKeywordClientInformation(String keyword) {
    this.keyword = keyword;
  }

  /**
   * @return The value of the {@code keyword} attribute
   */
  @JsonProperty("keyword")
  @Override
  public String keyword() {
    return keyword;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchKeywordClientInformation#keyword() keyword} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keyword
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSearchKeywordClientInformation withKeyword(String value) {
    // keyword is never null on a built instance, so equals can be called on it; a null value then
    // fails in requireNonNull below.
    if (this.keyword.equals(value)) return this;
    String newValue = requireNonNull(value, "keyword");
    return new ImmutableSearchKeywordClientInformation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSearchKeywordClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSearchKeywordClientInformation
        && equalTo((ImmutableSearchKeywordClientInformation) another);
  }

  private boolean equalTo(ImmutableSearchKeywordClientInformation another) {
    // No null guard is needed because build() rejects a missing keyword.
    return keyword.equals(another.keyword);
  }

  /**
   * Computes a hash code from attributes: {@code keyword}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same 33*h + hash scheme as the other value types, seeded with 5381.
    int h = 5381;
    h += (h << 5) + keyword.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SearchKeywordClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SearchKeywordClientInformation{");
    builder.append("keyword=").append(keyword);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link SearchKeywordClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SearchKeywordClientInformation instance
   */
  public static ImmutableSearchKeywordClientInformation copyOf(SearchKeywordClientInformation instance) {
    if (instance instanceof ImmutableSearchKeywordClientInformation) {
      return (ImmutableSearchKeywordClientInformation) instance;
    }
    return ImmutableSearchKeywordClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSearchKeywordClientInformation ImmutableSearchKeywordClientInformation}.
   * <pre>
   * ImmutableSearchKeywordClientInformation.builder()
   *    .keyword(String) // required {@link SearchKeywordClientInformation#keyword() keyword}
   *    .build();
   * </pre>
   * @return A new ImmutableSearchKeywordClientInformation builder
   */
  public static ImmutableSearchKeywordClientInformation.Builder builder() {
    return new ImmutableSearchKeywordClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSearchKeywordClientInformation ImmutableSearchKeywordClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has one bit; initBits starts with all bits set and a setter clears
     * its bit.
     */
    private static final long INIT_BIT_KEYWORD = 0x1L;
    private long initBits = 0x1L;

    private String keyword;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SearchKeywordClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SearchKeywordClientInformation instance) {
      requireNonNull(instance, "instance");
      keyword(instance.keyword());
      return this;
    }

    /**
     * Initializes the value for the {@link SearchKeywordClientInformation#keyword() keyword} attribute.
     * @param keyword The value for keyword 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("keyword")
    public final Builder keyword(String keyword) {
      this.keyword = requireNonNull(keyword, "keyword");
      // Calling keyword again keeps the bit cleared, so repeated setting is allowed and the last
      // value wins.
      initBits &= ~INIT_BIT_KEYWORD;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSearchKeywordClientInformation ImmutableSearchKeywordClientInformation}.
     * @return An immutable instance of SearchKeywordClientInformation
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSearchKeywordClientInformation build() {
      // Any remaining set bit means a required attribute was never given, e.g. initBits 0x1 means
      // keyword is missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSearchKeywordClientInformation(keyword);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // The bit check is repeated so the message lists exactly the missing attributes.
      if ((initBits & INIT_BIT_KEYWORD) != 0) attributes.add("keyword");
      return "Cannot build SearchKeywordClientInformation, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends SearchKeywordClientInformation {
    String keyword;
    @JsonProperty("keyword")
    public void setKeyword(String keyword) {
      this.keyword = keyword;
    }
    @Override
    public String keyword() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSearchKeywordClientInformation fromJson(Json json) {
    ImmutableSearchKeywordClientInformation.Builder builder = ImmutableSearchKeywordClientInformation.builder();
    // A missing or null keyword in JSON skips the setter, so build() throws IllegalStateException
    // instead of NullPointerException.
    if (json.keyword != null) {
      builder.keyword(json.keyword);
    }
    return builder.build();
  }
}
