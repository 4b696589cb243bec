package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value with a required non-null title and a nullable icon.
 */
public final class ImmutableSwipeablePageLabelElement extends SwipeablePageLabelElement {
  private final String title;
  private final String icon;

  private ImmutableSwipeablePageLabelElement(String title, String icon) {
    this.title = title;
    this.icon = icon;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePageLabelElement#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePageLabelElement withTitle(String value) {
    // This.title is never null, so equals is safe here; a null value gives false and then hits the
    // null check below.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return new ImmutableSwipeablePageLabelElement(newValue, this.icon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePageLabelElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePageLabelElement withIcon(String value) {
    // Uses the null-tolerant helper because icon may be null on either side.
    if (equals(this.icon, value)) return this;
    return new ImmutableSwipeablePageLabelElement(this.title, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSwipeablePageLabelElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSwipeablePageLabelElement
        && equalTo((ImmutableSwipeablePageLabelElement) another);
  }

  private boolean equalTo(ImmutableSwipeablePageLabelElement another) {
    // Title is known non-null, so it is compared directly; icon goes through the null-safe helper.
    return title.equals(another.title)
        && equals(icon, another.icon);
  }

  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code icon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + field hash, so attribute order matters; the same title with a
    // null icon and with a non-null icon will usually hash differently.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + hashCode(icon);
    return h;
  }

  /**
   * A null icon contributes 0 to the hash.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SwipeablePageLabelElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SwipeablePageLabelElement{title=" + title + ", icon=" + icon + "}";
  }

  /**
   * Creates an immutable copy of a {@link SwipeablePageLabelElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SwipeablePageLabelElement instance
   */
  public static ImmutableSwipeablePageLabelElement copyOf(SwipeablePageLabelElement instance) {
    // An instance of this class is already immutable, so it is returned without building a copy.
    if (instance instanceof ImmutableSwipeablePageLabelElement) {
      return (ImmutableSwipeablePageLabelElement) instance;
    }
    return ImmutableSwipeablePageLabelElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSwipeablePageLabelElement ImmutableSwipeablePageLabelElement}.
   * <pre>
   * ImmutableSwipeablePageLabelElement.builder()
   *    .title(String) // required {@link SwipeablePageLabelElement#title() title}
   *    .icon(String | null) // nullable {@link SwipeablePageLabelElement#icon() icon}
   *    .build();
   * </pre>
   * @return A new ImmutableSwipeablePageLabelElement builder
   */
  public static ImmutableSwipeablePageLabelElement.Builder builder() {
    return new ImmutableSwipeablePageLabelElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSwipeablePageLabelElement ImmutableSwipeablePageLabelElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   * <pre>
   * ImmutableSwipeablePageLabelElement.builder()
   *    .title(String) // required {@link SwipeablePageLabelElement#title() title}
   *    .icon(String | null) // nullable {@link SwipeablePageLabelElement#icon() icon}
   *    .build();
   * </pre>
   */
  public static final class Builder {
    /**
     * The bit stays set in initBits until title is assigned; build fails while any bit remains.
     */
    private static final long INIT_BIT_TITLE = 0x1L;
    /**
     * Starts with the title bit set because title is required.
     */
    private long initBits = 0x1L;

    private String title;
    private String icon;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SwipeablePageLabelElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SwipeablePageLabelElement instance) {
      requireNonNull(instance, "instance");
      title(instance.title());
      String iconValue = instance.icon();
      // A null icon from the source leaves any icon already set on this builder in place.
      if (iconValue != null) {
        icon(iconValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeablePageLabelElement#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      // Rejects null before clearing the bit, so a failed call leaves title marked as unset.
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeablePageLabelElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      // Null is accepted and overwrites any icon set earlier.
      this.icon = icon;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSwipeablePageLabelElement ImmutableSwipeablePageLabelElement}.
     * @return An immutable instance of SwipeablePageLabelElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSwipeablePageLabelElement build() {
      // A nonzero value means title was never set, and the message lists it.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSwipeablePageLabelElement(title, icon);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      return "Cannot build SwipeablePageLabelElement, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Jackson binding target whose setters only record values; build validation happens in fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SwipeablePageLabelElement {
    String title;
    String icon;

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }

    /**
     * The accessors throw because this type exists only to carry parsed fields into fromJson.
     */
    @Override
    public String title() { throw new UnsupportedOperationException(); } // Should not be called on Json
    @Override
    public String icon() { throw new UnsupportedOperationException(); } // Should not be called on Json
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSwipeablePageLabelElement fromJson(Json json) {
    ImmutableSwipeablePageLabelElement.Builder builder = ImmutableSwipeablePageLabelElement.builder();
    // A missing or null title is skipped, so build then throws IllegalStateException naming title
    // instead of a NullPointerException.
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    return builder.build();
  }
}
