package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for a label: the text is required and must be non-null, and the icons list is
 * never null and never holds nulls. Instances come from the builder, from the with-methods or from
 * JSON through fromJson.
 */
@SuppressWarnings({"all"})
public final class ImmutableLabelElement extends LabelElement {
  private final List<String> icons;
  private final String text;

  private ImmutableLabelElement(ImmutableLabelElement.Builder builder) {
    this.text = builder.text;
    if (builder.iconsIsSet()) {
      // The builder's list is copied whenever it has two or more items, so later builder calls
      // cannot reach into this instance.
      this.icons = createUnmodifiableList(true, builder.icons);
    } else {
      // With no icon calls on the builder, the default from the supertype's icons() initializer is
      // copied and null-checked here. Any icons call, even with an empty iterable, sets the opt
      // bit and replaces that default.
      this.icons = createUnmodifiableList(false, createSafeList(super.icons(), true, false));
    }
  }

  // Used by the with-methods. The values passed in must already be unmodifiable and non-null,
  // because this constructor does no checks.
  private ImmutableLabelElement(List<String> icons, String text) {
    this.icons = icons;
    this.text = text;
  }

  /**
   * The icon names.
   */
  @JsonProperty("icons")
  @Override
  public List<String> icons() {
    return icons;
  }

  /**
   * The label text.<br>
   * <strong>Required</strong>.
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabelElement#icons() icons} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The value for icons
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabelElement withIcons(Iterable<String> elements) {
    // The same-reference check only matches when the argument is this instance's own list. An
    // equal but distinct list still makes a new copy.
    if (this.icons == elements) return this;
    // The list is rebuilt with null checks, so a null element throws NullPointerException and this
    // instance is left unchanged.
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLabelElement(newValue, this.text);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LabelElement#icons() icons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLabelElement withIcons(String... elements) {
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLabelElement(newValue, this.text);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabelElement#text() text} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabelElement withText(String value) {
    // The equals check runs before the null check, and text is never null, so a null value reaches
    // requireNonNull and throws.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableLabelElement(this.icons, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLabelElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLabelElement
        && equalTo((ImmutableLabelElement) another);
  }

  private boolean equalTo(ImmutableLabelElement another) {
    return icons.equals(another.icons)
        && text.equals(another.text);
  }

  /**
   * Computes a hash code from attributes: {@code icons}, {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash mixing is h = h*33 + part. Starting at 5381, an attribute hash of 0 gives 5381 + 172192
    // = 177573. The result can overflow and wrap, which does no harm.
    int h = 5381;
    h += (h << 5) + icons.hashCode();
    h += (h << 5) + text.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LabelElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LabelElement{"
        + "icons=" + icons
        + ", text=" + text
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link LabelElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LabelElement instance
   */
  public static ImmutableLabelElement copyOf(LabelElement instance) {
    // An instance that is already immutable is returned as it is, with no copy made.
    if (instance instanceof ImmutableLabelElement) {
      return (ImmutableLabelElement) instance;
    }
    return ImmutableLabelElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLabelElement ImmutableLabelElement}.
   * @return A new ImmutableLabelElement builder
   */
  public static ImmutableLabelElement.Builder builder() {
    return new ImmutableLabelElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLabelElement ImmutableLabelElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * This opt bit lives in optBits and the init bit lives in initBits, so the two sharing the
     * value 0x1 do not collide.
     */
    private static final long OPT_BIT_ICONS = 0x1L;
    private long optBits;
    /**
     * Starts with the text bit set. Only text() clears it, and build() refuses while it is still
     * set.
     */
    private long initBits = 0x1L;

    private List<String> icons = new ArrayList<String>();
    private String text;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LabelElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLabelElement.Builder from(LabelElement instance) {
      requireNonNull(instance, "instance");
      // Icons are added to whatever the builder already holds rather than replacing them, and this
      // marks icons as explicitly set.
      addAllIcons(instance.icons());
      text(instance.text());
      return this;
    }

    /**
     * Initializes the value for the {@link LabelElement#icons() icons} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link LabelElement#icons() icons}.
     * @param icons The elements for icons
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icons")
    public final ImmutableLabelElement.Builder icons(Iterable<String> icons) {
      // Clears first so this call replaces the list. The add that follows then sets the opt bit,
      // even when the iterable is empty.
      this.icons.clear();
      return addAllIcons(icons);
    }

    /**
     * Adds elements to {@link LabelElement#icons() icons} list.
     * @param element A icons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLabelElement.Builder addIcons(String element) {
      this.icons.add(requireNonNull(element, "icons element"));
      optBits |= OPT_BIT_ICONS;
      return this;
    }

    /**
     * Adds elements to {@link LabelElement#icons() icons} list.
     * @param elements An array of icons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLabelElement.Builder addIcons(String... elements) {
      for (String element : elements) {
        this.icons.add(requireNonNull(element, "icons element"));
      }
      optBits |= OPT_BIT_ICONS;
      return this;
    }

    /**
     * Adds elements to {@link LabelElement#icons() icons} list.
     * @param elements An iterable of icons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLabelElement.Builder addAllIcons(Iterable<String> elements) {
      for (String element : elements) {
        this.icons.add(requireNonNull(element, "icons element"));
      }
      optBits |= OPT_BIT_ICONS;
      return this;
    }

    private boolean iconsIsSet() {
      return (optBits & OPT_BIT_ICONS) != 0;
    }

    /**
     * Initializes the value for the {@link LabelElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final ImmutableLabelElement.Builder text(String text) {
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLabelElement ImmutableLabelElement}.
     * @return An immutable instance of LabelElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableLabelElement build() {
      // Any bit still set here names a required attribute that was never given a value.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLabelElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build LabelElement, some of required attributes are not set " + attributes;
    }
  }

  // With checkNulls set, a null element throws NullPointerException. A Collection of size 0
  // returns the shared immutable empty list without being iterated.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Empty and single-item lists are turned into compact immutable lists. With clone false, the
  // caller's list is wrapped in place, so the caller must not keep it and change it later.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * JSON representation with support for deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends LabelElement {
    /**
     * Jackson fills this holder through the setters. The accessors throw, so only fromJson reads
     * the fields directly.
     */
    List<String> icons = Collections.emptyList();
    String text;
    boolean iconsIsSet;
    @Override
    public List<String> icons() { throw new UnsupportedOperationException(); }
    @JsonProperty("icons")
    public void setIcons(List<String> elements) {
      this.icons = elements;
      this.iconsIsSet = elements != null;
    }
    @Override
    public String text() { throw new UnsupportedOperationException(); }
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  static ImmutableLabelElement fromJson(Json json) {
    ImmutableLabelElement.Builder builder = ImmutableLabelElement.builder();
    // Icons go to the builder only when "icons" was present in the JSON, so a missing key keeps
    // the supertype's default. An explicit null for "icons" keeps it too.
    if (json.iconsIsSet) {
      builder.icons(json.icons);
    }
    // A missing text skips this call, and build() then throws IllegalStateException naming "text".
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }
}
