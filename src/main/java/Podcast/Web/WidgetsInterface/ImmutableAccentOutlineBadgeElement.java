package Podcast.Web.WidgetsInterface;

import CoreInterface.v1_0.Method;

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
 * Immutable value with a required non-null text and a selection-method list that cannot be
 * modified, built through Builder or by Jackson via fromJson.
 */
public final class ImmutableAccentOutlineBadgeElement extends AccentOutlineBadgeElement {
  private final String text;
  private final List<Method> onItemSelected;

  private ImmutableAccentOutlineBadgeElement(String text, List<Method> onItemSelected) {
    this.text = text;
    this.onItemSelected = onItemSelected;
  }

  private ImmutableAccentOutlineBadgeElement(ImmutableAccentOutlineBadgeElement.Builder builder) {
    this.text = builder.text;
    // With no list set on the builder, the base default from BadgeElement is used. A set list is
    // copied (clone=true), so later edits to the builder cannot reach this instance.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * @return The value of the {@code text} attribute
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * @return an immutable list of methods
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AccentOutlineBadgeElement#text() text} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccentOutlineBadgeElement withText(String value) {
    // Calling this with null throws a NullPointerException from equals, since text is never null;
    // requireNonNull below is only reached when the values differ.
    if (this.text.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "text");
    return new ImmutableAccentOutlineBadgeElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AccentOutlineBadgeElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccentOutlineBadgeElement withOnItemSelected(Method... elements) {
    // Arrays.asList wraps the caller's array, and createSafeList then copies it, so later writes
    // to that array do not change the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAccentOutlineBadgeElement(this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AccentOutlineBadgeElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccentOutlineBadgeElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only an identical reference skips the copy; an equal but distinct list still builds a new
    // instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAccentOutlineBadgeElement(this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAccentOutlineBadgeElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAccentOutlineBadgeElement
        && equalTo((ImmutableAccentOutlineBadgeElement) another);
  }

  private boolean equalTo(ImmutableAccentOutlineBadgeElement another) {
    return text.equals(another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes each field as h = h*33 + fieldHash, starting from 5381. For example, a text hash of 1
    // gives 5381*33 + 1 = 177574 before the list is folded in.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AccentOutlineBadgeElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AccentOutlineBadgeElement{"
        + "text=" + text
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableAccentOutlineBadgeElement ImmutableAccentOutlineBadgeElement}.
   * <pre>
   * ImmutableAccentOutlineBadgeElement.builder()
   *    .text(String) // required
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method)
   *    .build();
   * </pre>
   * @return A new ImmutableAccentOutlineBadgeElement builder
   */
  public static ImmutableAccentOutlineBadgeElement.Builder builder() {
    return new ImmutableAccentOutlineBadgeElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAccentOutlineBadgeElement ImmutableAccentOutlineBadgeElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The init and opt bits are kept in separate words, so both can use 0x1 without clashing.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * Starts with the text bit set; text() clears it, and build() refuses while any bit remains.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String text;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AccentOutlineBadgeElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAccentOutlineBadgeElement.Builder from(AccentOutlineBadgeElement instance) {
      Objects.requireNonNull(instance, "instance");
      // Elements are appended to any already in the builder, while text is overwritten.
      from((Object) instance);
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BadgeElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAccentOutlineBadgeElement.Builder from(BadgeElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Object} instance. 
     * Is used to prevent multiple clash copy-paste methods. 
     * @param object The instance from which to copy values
     */
    private void from(Object object) {
      if (object instanceof BadgeElement) {
        BadgeElement instance = (BadgeElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        text(instance.text());
      }
    }

    /**
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final ImmutableAccentOutlineBadgeElement.Builder text(String text) {
      this.text = Objects.requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final ImmutableAccentOutlineBadgeElement.Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends; Jackson binds "onItemSelected" through this setter.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAccentOutlineBadgeElement.Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      // Marks the list as explicitly set, even when the call adds nothing, so the constructor
      // keeps this list rather than the base default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAccentOutlineBadgeElement.Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAccentOutlineBadgeElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableAccentOutlineBadgeElement.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableAccentOutlineBadgeElement ImmutableAccentOutlineBadgeElement}.
     * @return An immutable instance of AccentOutlineBadgeElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableAccentOutlineBadgeElement build() {
      // A nonzero value means text was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAccentOutlineBadgeElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();

      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build AccentOutlineBadgeElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Binding target for fromJson; its getters throw, so it only carries parsed values into the
   * builder.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends AccentOutlineBadgeElement {
    String text;
    List<Method> onItemSelected = Collections.emptyList();

    @Override
    public String text() { throw new UnsupportedOperationException();}

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException();}

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    /**
     * Tells an absent JSON property apart from one that was present, so only a present one
     * replaces the default list.
     */
    boolean onItemSelectedIsSet;

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
  }

  /**
   * A missing or null "text" leaves the builder's init bit set, and build() then throws
   * IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAccentOutlineBadgeElement fromJson(Json json) {
    ImmutableAccentOutlineBadgeElement.Builder builder = ImmutableAccentOutlineBadgeElement.builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Copies the input into a new list and throws a NullPointerException on null elements when
   * checkNulls is set. An empty Collection returns the shared empty list without copying.
   */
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use compact JDK lists. With clone=false the list passed in is wrapped as is, so
   * the caller must not keep or change it afterwards.
   */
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
}
