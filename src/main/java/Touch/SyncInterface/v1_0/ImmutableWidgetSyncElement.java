package Touch.SyncInterface.v1_0;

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

/**
 * Immutable value: widgetContext is never null once built and items is always an unmodifiable list
 * with no null elements, while both headers may be null.
 */
public final class ImmutableWidgetSyncElement extends WidgetSyncElement {
  private final WidgetContext widgetContext;
  private final List<WidgetItemSyncElement> items;
  private final String primaryHeader;
  private final String secondaryHeader;

  private ImmutableWidgetSyncElement(
      WidgetContext widgetContext,
      List<WidgetItemSyncElement> items,
      String primaryHeader,
      String secondaryHeader) {
    this.widgetContext = widgetContext;
    this.items = items;
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
  }

  /**
   * @return The value of the {@code widgetContext} attribute
   */
  @JsonProperty("widgetContext")
  @Override
  public WidgetContext widgetContext() {
    return widgetContext;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<WidgetItemSyncElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code primaryHeader} attribute
   */
  @JsonProperty("primaryHeader")
  @Override
  public String primaryHeader() {
    return primaryHeader;
  }

  /**
   * @return The value of the {@code secondaryHeader} attribute
   */
  @JsonProperty("secondaryHeader")
  @Override
  public String secondaryHeader() {
    return secondaryHeader;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetSyncElement#widgetContext() widgetContext} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetContext
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetSyncElement withWidgetContext(WidgetContext value) {
    // Reference check only; a null value skips it, reaches requireNonNull and throws, unless the
    // field were already null.
    if (this.widgetContext == value) return this;
    WidgetContext newValue = requireNonNull(value, "widgetContext");
    return new ImmutableWidgetSyncElement(newValue, this.items, this.primaryHeader, this.secondaryHeader);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetSyncElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetSyncElement withItems(WidgetItemSyncElement... elements) {
    // Copies the varargs array, so later writes to the caller's array do not reach this instance;
    // a null element throws NullPointerException("element").
    List<WidgetItemSyncElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetSyncElement(this.widgetContext, newValue, this.primaryHeader, this.secondaryHeader);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetSyncElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetSyncElement withItems(Iterable<? extends WidgetItemSyncElement> elements) {
    // Shallow check: passing this instance's own list returns this, but an equal list with another
    // identity still makes a copy.
    if (this.items == elements) return this;
    // clone is false because createSafeList already returned a fresh list that nothing else holds.
    List<WidgetItemSyncElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableWidgetSyncElement(this.widgetContext, newValue, this.primaryHeader, this.secondaryHeader);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetSyncElement#primaryHeader() primaryHeader} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetSyncElement withPrimaryHeader(String value) {
    // Null-tolerant equality, so setting null over a null header returns this.
    if (equals(this.primaryHeader, value)) return this;
    return new ImmutableWidgetSyncElement(this.widgetContext, this.items, value, this.secondaryHeader);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetSyncElement#secondaryHeader() secondaryHeader} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetSyncElement withSecondaryHeader(String value) {
    if (equals(this.secondaryHeader, value)) return this;
    return new ImmutableWidgetSyncElement(this.widgetContext, this.items, this.primaryHeader, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWidgetSyncElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWidgetSyncElement
        && equalTo((ImmutableWidgetSyncElement) another);
  }

  private boolean equalTo(ImmutableWidgetSyncElement another) {
    // widgetContext is dereferenced without a null check because every constructor path rejects a
    // null context.
    return widgetContext.equals(another.widgetContext)
        && items.equals(another.items)
        && equals(primaryHeader, another.primaryHeader)
        && equals(secondaryHeader, another.secondaryHeader);
  }

  /**
   * Static helper for nullable fields; the instance equals(Object) above handles a single
   * argument, so the two do not clash.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code widgetContext}, {@code items}, {@code primaryHeader}, {@code secondaryHeader}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Shift-and-add hash seeded with 5381: each step computes h = h*33 + field hash, wrapping on
    // int overflow, so field order changes the result.
    int h = 5381;
    h += (h << 5) + widgetContext.hashCode();
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(primaryHeader);
    h += (h << 5) + hashCode(secondaryHeader);
    return h;
  }

  /**
   * A null header contributes 0, which equals the hash of an empty string, so these two collide.
   */
  private static int hashCode(Object a) {
    return (a == null) ? 0 : a.hashCode();
  }

  /**
   * Prints the immutable value {@code WidgetSyncElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WidgetSyncElement{"
        + "widgetContext=" + widgetContext
        + ", items=" + items
        + ", primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + "}";
  }

  /**
   * Holder that Jackson binds JSON properties into before an immutable instance is built.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends WidgetSyncElement {
    WidgetContext widgetContext;
    /**
     * Defaults to empty so a JSON object without "items" yields an empty list rather than null.
     */
    List<WidgetItemSyncElement> items = Collections.emptyList();
    String primaryHeader;
    String secondaryHeader;

    Json() {
    }

    @JsonProperty("widgetContext")
    public void setWidgetContext(WidgetContext widgetContext) {
      this.widgetContext = widgetContext;
    }

    @JsonProperty("items")
    public void setItems(List<WidgetItemSyncElement> items) {
      this.items = items;
    }

    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }

    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }

    /**
     * The holder only carries data for fromJson; its accessors are never meant to be read and
     * throw if called.
     */
    @Override
    public WidgetContext widgetContext() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetItemSyncElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the values Jackson bound into a {@link Json} holder.
   * @param json The bound JSON holder
   * @return An immutable WidgetSyncElement instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableWidgetSyncElement fromJson(Json json) {
    ImmutableWidgetSyncElement.Builder builder = ImmutableWidgetSyncElement.builder();
    if (json.widgetContext != null) {
      builder.widgetContext(json.widgetContext);
    }
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link WidgetSyncElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WidgetSyncElement instance
   */
  public static ImmutableWidgetSyncElement copyOf(WidgetSyncElement instance) {
    // Already immutable, so the instance is shared rather than copied.
    if (instance instanceof ImmutableWidgetSyncElement) {
      return (ImmutableWidgetSyncElement) instance;
    }
    return ImmutableWidgetSyncElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableWidgetSyncElement ImmutableWidgetSyncElement}.
   * @return A new ImmutableWidgetSyncElement builder
   */
  public static ImmutableWidgetSyncElement.Builder builder() {
    return new ImmutableWidgetSyncElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWidgetSyncElement ImmutableWidgetSyncElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_WIDGET_CONTEXT = 0x1L;
    private long initBits = 0x1L;

    private WidgetContext widgetContext;
    private List<WidgetItemSyncElement> items = new ArrayList<WidgetItemSyncElement>();
    private String primaryHeader;
    private String secondaryHeader;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetSyncElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetSyncElement instance) {
      requireNonNull(instance, "instance");
      // Throws if the source has a null widgetContext; items are appended to any already in the
      // builder, not replaced.
      widgetContext(instance.widgetContext());
      addAllItems(instance.items());
      String primaryHeaderValue = instance.primaryHeader();
      if (primaryHeaderValue != null) {
        primaryHeader(primaryHeaderValue);
      }
      String secondaryHeaderValue = instance.secondaryHeader();
      if (secondaryHeaderValue != null) {
        secondaryHeader(secondaryHeaderValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetSyncElement#widgetContext() widgetContext} attribute.
     * @param widgetContext The value for widgetContext 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetContext")
    public final Builder widgetContext(WidgetContext widgetContext) {
      this.widgetContext = requireNonNull(widgetContext, "widgetContext");
      // Clears the required bit; calling this again only replaces the value.
      initBits &= ~INIT_BIT_WIDGET_CONTEXT;
      return this;
    }

    /**
     * Adds one element to {@link WidgetSyncElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(WidgetItemSyncElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link WidgetSyncElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(WidgetItemSyncElement... elements) {
      for (WidgetItemSyncElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WidgetSyncElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends WidgetItemSyncElement> elements) {
      // Clears before adding, so this replaces the list, while addItems and addAllItems append.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link WidgetSyncElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends WidgetItemSyncElement> elements) {
      for (WidgetItemSyncElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetSyncElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetSyncElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWidgetSyncElement ImmutableWidgetSyncElement}.
     * @return An immutable instance of WidgetSyncElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableWidgetSyncElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // clone is true because the builder keeps its own list and may go on changing it after
      // build().
      return new ImmutableWidgetSyncElement(widgetContext, createUnmodifiableList(true, items), primaryHeader, secondaryHeader);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_WIDGET_CONTEXT) != 0) attributes.add("widgetContext");
      return "Cannot build WidgetSyncElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns a fresh list the caller owns; an empty Collection short-circuits to the shared empty
   * list. With checkNulls a null element throws NullPointerException("element"); with skipNulls
   * nulls are dropped first.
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
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use the compact JDK lists. With clone false the given list is wrapped rather
   * than copied, so the caller must not keep or change it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trims spare capacity because the wrapped list is kept for the life of the instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }
}
