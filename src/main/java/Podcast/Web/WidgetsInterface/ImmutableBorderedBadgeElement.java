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
public final class ImmutableBorderedBadgeElement extends BorderedBadgeElement {
  private final String text;
  private final List<Method> onItemSelected;

  private ImmutableBorderedBadgeElement(String text, List<Method> onItemSelected) {
    this.text = text;
    this.onItemSelected = onItemSelected;
  }

  private ImmutableBorderedBadgeElement(ImmutableBorderedBadgeElement.Builder builder) {
    this.text = builder.text;
    // With no list set on the builder, the base default from BadgeElement is used. A set list is
    // copied, so the builder cannot change it later.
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
   * Copy the current immutable object by setting a value for the {@link BorderedBadgeElement#text() text} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBorderedBadgeElement withText(String value) {
    // A null value throws a NullPointerException from equals before requireNonNull is reached.
    if (this.text.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "text");
    return new ImmutableBorderedBadgeElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BorderedBadgeElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBorderedBadgeElement withOnItemSelected(Method... elements) {
    // The array is copied, so later writes to the caller's array do not reach the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableBorderedBadgeElement(this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BorderedBadgeElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBorderedBadgeElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only an identical reference skips the copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableBorderedBadgeElement(this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBorderedBadgeElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBorderedBadgeElement
        && equalTo((ImmutableBorderedBadgeElement) another);
  }

  private boolean equalTo(ImmutableBorderedBadgeElement another) {
    return text.equals(another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes each field as h = h*33 + fieldHash, starting from 5381; a text hash of 1 gives 177574
    // at this step.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BorderedBadgeElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BorderedBadgeElement{"
        + "text=" + text
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableBorderedBadgeElement ImmutableBorderedBadgeElement}.
   * <pre>
   * ImmutableBorderedBadgeElement.builder()
   *    .text(String) // required
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method)
   *    .build();
   * </pre>
   * @return A new ImmutableBorderedBadgeElement builder
   */
  public static ImmutableBorderedBadgeElement.Builder builder() {
    return new ImmutableBorderedBadgeElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBorderedBadgeElement ImmutableBorderedBadgeElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The init and opt bits are kept in separate words, so the same 0x1 value does not clash.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * The text bit stays set until text() is called, and build() throws while it remains.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String text;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BorderedBadgeElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBorderedBadgeElement.Builder from(BorderedBadgeElement instance) {
      Objects.requireNonNull(instance, "instance");
      // The list is appended to, while text is overwritten.
      from((Object) instance);
      return (ImmutableBorderedBadgeElement.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BadgeElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBorderedBadgeElement.Builder from(BadgeElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableBorderedBadgeElement.Builder) this;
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
    public final ImmutableBorderedBadgeElement.Builder text(String text) {
      this.text = Objects.requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return (ImmutableBorderedBadgeElement.Builder) this;
    }

    /**
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final ImmutableBorderedBadgeElement.Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the current elements; this is the Jackson setter for "onItemSelected".
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBorderedBadgeElement.Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      // Marks the list as set even when it is empty, so the base default is not used.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableBorderedBadgeElement.Builder) this;
    }

    /**
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBorderedBadgeElement.Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableBorderedBadgeElement.Builder) this;
    }

    /**
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBorderedBadgeElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (ImmutableBorderedBadgeElement.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableBorderedBadgeElement ImmutableBorderedBadgeElement}.
     * @return An immutable instance of BorderedBadgeElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableBorderedBadgeElement build() {
      // A nonzero value means text was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBorderedBadgeElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();

      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build BorderedBadgeElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Binding target for fromJson only; its getters throw.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends BorderedBadgeElement {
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
     * Records whether the JSON contained "onItemSelected" at all.
     */
    boolean onItemSelectedIsSet;

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
  }

  /**
   * A missing "text" leaves the builder incomplete, so build() throws IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableBorderedBadgeElement fromJson(Json json) {
    ImmutableBorderedBadgeElement.Builder builder = ImmutableBorderedBadgeElement.builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Copies the input and rejects null elements when checkNulls is set. An empty Collection returns
   * the shared empty list.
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
   * With clone=false the given list is wrapped, not copied, so the caller must give it up.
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
