package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable implementation of {@link DescriptiveTextWidgetItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDescriptiveTextWidgetItemElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableDescriptiveTextWidgetItemElement
    extends DescriptiveTextWidgetItemElement {

  // primaryText is required and never null; secondaryText is optional and may be null.
  private final String primaryText;
  private final String secondaryText;

  private ImmutableDescriptiveTextWidgetItemElement(
      String primaryText,
      String secondaryText) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
  
  /**
   * Returns the value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }
  
  /**
   * Returns the value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableDescriptiveTextWidgetItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDescriptiveTextWidgetItemElement
        && equalTo((ImmutableDescriptiveTextWidgetItemElement) another);
  }
  
  private boolean equalTo(ImmutableDescriptiveTextWidgetItemElement another) {
    // primaryText is dereferenced directly because build() and withPrimaryText never let it be
    // null.
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText);
  }
  
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }
  
  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code secondaryText}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same scheme as the other value classes: h starts at 5381, then h += h*32 + hash for each
    // field; int overflow wraps.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    return h;
  }
  
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
  
  /**
   * Prints the immutable value {@code DescriptiveTextWidgetItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DescriptiveTextWidgetItemElement{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + "}";
  }
  
  /**
   * Builds instances of type {@code ImmutableDescriptiveTextWidgetItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private String primaryText;
    private String secondaryText;
    /**
     * Starts with the primaryText bit set; primaryText(...) clears it, and build() refuses while
     * any bit is still set.
     */
    private long initBits = 0x1L;
    
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code DescriptiveTextWidgetItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DescriptiveTextWidgetItemElement instance) {
      requireNonNull(instance, "instance");
      // Throws NullPointerException if the source returns a null primaryText.
      primaryText(instance.primaryText());
      String secondaryTextValue = instance.secondaryText();
      // A null secondaryText in the source leaves any existing value in this builder unchanged.
      if (secondaryTextValue != null) {
        secondaryText(secondaryTextValue);
      }
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveTextWidgetItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clearing the bit marks primaryText as supplied; setting it again is allowed and just
      // replaces the value.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveTextWidgetItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }
    
    /**
     * Builds a new {@link ImmutableDescriptiveTextWidgetItemElement ImmutableDescriptiveTextWidgetItemElement}.
     * @return An immutable instance of DescriptiveTextWidgetItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDescriptiveTextWidgetItemElement build() {
      // Throws IllegalStateException naming each missing required attribute, here only
      // primaryText.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDescriptiveTextWidgetItemElement(primaryText, secondaryText);
    }
    
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build DescriptiveTextWidgetItemElement, some of required attributes are not set " + attributes;
    }
  }
  
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json
      extends DescriptiveTextWidgetItemElement {
    /**
     * Holds raw JSON values; a missing or null primaryText stays null and makes build() throw
     * IllegalStateException.
     */
    String primaryText;
    String secondaryText;
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
  }
  
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableDescriptiveTextWidgetItemElement fromJson(Json json) {
    Builder builder = ImmutableDescriptiveTextWidgetItemElement.builder();
    // A JSON null primaryText is skipped, not passed on, so it fails in build() with
    // IllegalStateException and not with NullPointerException.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    return builder.build();
  }
  
  /**
   * Creates an immutable copy of a {@link DescriptiveTextWidgetItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DescriptiveTextWidgetItemElement instance
   */
  public static ImmutableDescriptiveTextWidgetItemElement copyOf(DescriptiveTextWidgetItemElement instance) {
    if (instance instanceof ImmutableDescriptiveTextWidgetItemElement) {
      return (ImmutableDescriptiveTextWidgetItemElement) instance;
    }
    return ImmutableDescriptiveTextWidgetItemElement.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableDescriptiveTextWidgetItemElement ImmutableDescriptiveTextWidgetItemElement}.
   * @return A new ImmutableDescriptiveTextWidgetItemElement builder
   */
  public static ImmutableDescriptiveTextWidgetItemElement.Builder builder() {
    return new ImmutableDescriptiveTextWidgetItemElement.Builder();
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code primaryText}) replaced with specified value
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetItemElement withPrimaryText(String value) {
    // Compares before the null check, so a null value reaches requireNonNull and throws
    // NullPointerException.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableDescriptiveTextWidgetItemElement(newValue, this.secondaryText);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code secondaryText}) replaced with specified value
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetItemElement withSecondaryText(String value) {
    // Returns this when the values match, including both null; otherwise it builds a new instance.
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableDescriptiveTextWidgetItemElement(this.primaryText, value);
  }

  private static <T> T requireNonNull(T object, String message) {
    return Objects.requireNonNull(object, message);
  }
}
