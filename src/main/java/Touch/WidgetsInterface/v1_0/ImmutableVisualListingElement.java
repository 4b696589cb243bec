package Touch.WidgetsInterface.v1_0;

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
 * Immutable value for a visual listing. Lists are unmodifiable and elements non-null.
 * onEndOfWidget, widgetId and onViewed fall back to the superclass defaults when the builder
 * leaves them unset.
 */
public final class ImmutableVisualListingElement
    extends VisualListingElement {
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;

  /**
   * Holds attribute values only while the constructor runs. A superclass default may call another
   * accessor on this half-built object, so those calls go through the shim. It is set to null once
   * all fields are assigned, and then accessors read the fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String primaryHeader;
  private final String secondaryHeader;
  private final String widgetId;

  // Unmodifiable Collections
  private final List<VerticalItemElement> items;
  private final List<Method> onEndOfWidget;
  private final List<Method> onViewed;

  /**
   * Values given to the builder are stored in the shim first. Reading them back then either
   * returns the given value or computes the superclass default. Defaults come only after every
   * explicit value is in place, so a default that reads another attribute sees the value that was
   * set.
   */
  private ImmutableVisualListingElement(Builder builder) {
    // Copies the list, because the builder's list stays mutable and the builder can be reused
    // after build().
    this.items = createUnmodifiableList(true, builder.items);
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    if (builder.onEndOfWidgetIsSet()) {
      // The set-bit is checked, not emptiness, so an explicitly empty list still replaces the
      // superclass default.
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    // A null builder widgetId means never set, so the superclass default is used. The shim rejects
    // a null default.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From here on, accessors return the final fields instead of asking the shim.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. Arguments are stored as given, so callers must pass lists that
   * are already unmodifiable and null-checked.
   */
  private ImmutableVisualListingElement(
      List<VerticalItemElement> items,
      List<Method> onEndOfWidget,
      String primaryHeader,
      String secondaryHeader,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.onEndOfWidget = onEndOfWidget;
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<VerticalItemElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code onEndOfWidget} attribute
   */
  @JsonProperty("onEndOfWidget")
  @Override
  public List<Method> onEndOfWidget() {
    // The shim is read into a local once, so a concurrent clear of the volatile field cannot cause
    // a null dereference between the check and the call.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onEndOfWidget()
        : this.onEndOfWidget;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onViewed()
        : this.onViewed;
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
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.widgetId()
        : this.widgetId;
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#items() items} attribute with
   * the specified values.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withItems(VerticalItemElement... elements) {
    // createSafeList already returns a fresh list, so no second copy is made before wrapping. A
    // null element throws NullPointerException.
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualListingElement(newValue, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualListingElement#items() items} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withItems(Iterable<? extends VerticalItemElement> elements) {
    // Returns this only when the exact same list instance is passed. An equal but distinct list
    // still produces a copy.
    if (this.items == elements) return this;
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualListingElement(newValue, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#onEndOfWidget() onEndOfWidget} attribute with
   * the specified values.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withOnEndOfWidget(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualListingElement(this.items, newValue, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualListingElement#onEndOfWidget() onEndOfWidget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEndOfWidget elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withOnEndOfWidget(Iterable<? extends Method> elements) {
    if (this.onEndOfWidget == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualListingElement(this.items, newValue, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#onViewed() onViewed} attribute with
   * the specified values.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualListingElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#primaryHeader() primaryHeader} attribute with the specified
   * value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * {@code null} is accepted.
   * @param value The value to set for the {@code primaryHeader} attribute
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withPrimaryHeader(String value) {
    // Compares with equals, so an equal header yields this object and no new instance. Null is
    // allowed here.
    if (Objects.equals(this.primaryHeader, value)) return this;
    return new ImmutableVisualListingElement(this.items, this.onEndOfWidget, value, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#secondaryHeader() secondaryHeader} attribute with the specified
   * value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * {@code null} is accepted.
   * @param value The value to set for the {@code secondaryHeader} attribute
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualListingElement withSecondaryHeader(String value) {
    if (Objects.equals(this.secondaryHeader, value)) return this;
    return new ImmutableVisualListingElement(this.items, this.onEndOfWidget, this.primaryHeader, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link VisualListingElement#widgetId() widgetId} attribute with the specified
   * value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualListingElement withWidgetId(String value) {
    // A null value throws NullPointerException here, before requireNonNull is reached.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableVisualListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, newValue, this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVisualListingElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVisualListingElement
        && equalTo((ImmutableVisualListingElement) another);
  }

  private boolean equalTo(ImmutableVisualListingElement another) {
    // The headers use the null-safe helper because they may be null. The lists and widgetId are
    // never null after construction.
    return items.equals(another.items)
        && onEndOfWidget.equals(another.onEndOfWidget)
        && equals(primaryHeader, another.primaryHeader)
        && equals(secondaryHeader, another.secondaryHeader)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code onEndOfWidget}, {@code primaryHeader}, {@code secondaryHeader}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + hash, starting at 5381. For example, an items hash of 1
    // gives 5381 * 33 + 1 = 177574 after the first step. Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfWidget.hashCode();
    h += (h << 5) + hashCode(primaryHeader);
    h += (h << 5) + hashCode(secondaryHeader);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Null hashes to 0, matching the null-tolerant equals.
   */
  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code VisualListingElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VisualListingElement{"
        + "items=" + items
        + ", onEndOfWidget=" + onEndOfWidget
        + ", primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Returns the given instance if it is already an {@code ImmutableVisualListingElement}, otherwise an immutable copy of it.
   * @return An immutable instance of VisualListingElement
   */
  public static ImmutableVisualListingElement copyOf(VisualListingElement instance) {
    // No copy is made for an instance that is already immutable. Its lists cannot change.
    if (instance instanceof ImmutableVisualListingElement) {
      return (ImmutableVisualListingElement) instance;
    }
    return ImmutableVisualListingElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVisualListingElement ImmutableVisualListingElement}.
   * @return A new ImmutableVisualListingElement builder
   */
  public static ImmutableVisualListingElement.Builder builder() {
    return new ImmutableVisualListingElement.Builder();
  }

  /**
   * @param <T> The resulting iterable type of items
   * @param checkNulls {@code true} to reject {@code null} elements
   * @param skipNulls {@code true} to leave out {@code null} elements
   * @param elements An iterable of items
   * @return A new list of items
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
    // An empty collection returns the shared empty list without iterating. Other iterables are
    // always walked.
    ArrayList<T> list;
    if (elements instanceof Collection<?>) {
      int size = ((Collection<?>) elements).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : elements) {
      // With skipNulls true, nulls are dropped. Otherwise, with checkNulls true, the first null
      // throws NullPointerException naming "element".
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * @param <T> The parameterized element type
   * @param copy {@code true} to copy the list before wrapping it
   * @param list A list to optimize immutable copy
   * @return An immutable list of the specified elements
   */
  private static <T> List<T> createUnmodifiableList(boolean copy, List<T> list) {
    // Size 0 and size 1 get compact immutable forms, so no copy is needed even when copy is true.
    switch(list.size()) {
      case 0: return Collections.emptyList();
      case 1: {
        return Collections.singletonList(list.get(0));
      }
      default:
        // With copy false, the caller's list is wrapped directly after trimming. That is only
        // valid when no one else holds a reference to it.
        if (copy) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableVisualListingElement ImmutableVisualListingElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits record whether a list was touched at all. This lets an empty but set list differ from
     * an unset one, which would take the superclass default.
     */
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    /**
     * The items list has no set-bit, so an unset items list always becomes an empty list and never
     * a superclass default.
     */
    private List<VerticalItemElement> items = new ArrayList<VerticalItemElement>();
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private String primaryHeader;
    private String secondaryHeader;
    private String widgetId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ListingElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ListingElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code VisualListingElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VisualListingElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * One object may implement several of these interfaces. Each matching block copies its own
     * attributes, so every attribute is copied once.
     */
    private void from(Object object) {
      if (object instanceof VisualListingElement) {
        VisualListingElement instance = (VisualListingElement) object;
        // Lists are appended to what the builder already holds, not replaced, and this marks
        // onEndOfWidget as set even when the source list is empty.
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllItems(instance.items());
      }
      if (object instanceof ListingElement) {
        ListingElement instance = (ListingElement) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        // A null header in the source leaves any header already in the builder unchanged.
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        String primaryHeaderValue = instance.primaryHeader();
        if (primaryHeaderValue != null) {
          primaryHeader(primaryHeaderValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId is required here, so a source whose widgetId is null throws
        // NullPointerException.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Adds one element to {@link VisualListingElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement element) {
      // A null element throws NullPointerException with the message "items element", and the list
      // is left unchanged.
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link VisualListingElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement... elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link VisualListingElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends VerticalItemElement> elements) {
      // Clears the list before adding. If an element is null, the list keeps only the elements
      // added before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link VisualListingElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends VerticalItemElement> elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link VisualListingElement#onEndOfWidget() onEndOfWidget} list.
     * @param element A onEndOfWidget element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method element) {
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      // Marks the list as set even if later additions fail, so the superclass default is not used.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Adds elements to {@link VisualListingElement#onEndOfWidget() onEndOfWidget} list.
     * @param elements An array of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link VisualListingElement#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> elements) {
      // Clearing and re-adding still sets the bit, so passing an empty iterable forces an empty
      // list.
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(elements);
    }

    /**
     * Adds elements to {@link VisualListingElement#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      // The bit is set even for an empty iterable, which counts as an explicit empty value.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Adds one element to {@link VisualListingElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link VisualListingElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link VisualListingElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link VisualListingElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualListingElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualListingElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualListingElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Rejects null. Leaving the field null is the only way to ask for the superclass default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Builds a new {@link ImmutableVisualListingElement ImmutableVisualListingElement}.
     * @return An immutable instance of VisualListingElement
     */
    public ImmutableVisualListingElement build() {
      return new ImmutableVisualListingElement(this);
    }

    /**
     * @return whether {@code onEndOfWidget} has been set
     */
    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }

    /**
     * @return whether {@code onViewed} has been set
     */
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }

  /**
   * Per-attribute three-state tracking: 0 means not computed, -1 means computing now, 1 means
   * ready. Entering an attribute that is already at -1 means a default called back into itself.
   */
  private final class InitShim {
    private int onEndOfWidgetBuildStage;
    private List<Method> onEndOfWidget;

    List<Method> onEndOfWidget() {
      // Throwing here stops endless recursion when a superclass default for onEndOfWidget reads
      // onEndOfWidget again, directly or through another attribute.
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // Calls the superclass method directly, because calling this.onEndOfWidget() would return
        // to the shim. The default must not contain null elements.
        this.onEndOfWidget = createUnmodifiableList(false, createSafeList(ImmutableVisualListingElement.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }

    /**
     * A value supplied explicitly marks the attribute ready, so its default is never computed.
     */
    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // A null superclass default throws NullPointerException, because widgetId may never be
        // null.
        this.widgetId = requireNonNull(ImmutableVisualListingElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableVisualListingElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute at stage -1, which names all the attributes in the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build VisualListingElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Used to deserialize instances of {@link ImmutableVisualListingElement ImmutableVisualListingElement}.
   * Do not create or use instances of this class directly from client code.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends VisualListingElement {
    String primaryHeader;
    String secondaryHeader;
    String widgetId;
    /**
     * Lists start empty, so missing JSON properties yield empty lists rather than null.
     */
    List<VerticalItemElement> items = Collections.emptyList();
    boolean onEndOfWidgetIsSet;
    List<Method> onEndOfWidget = Collections.emptyList();
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    /**
     * @param elements A list of items elements
     */
    @JsonProperty("items")
    public void setItems(List<VerticalItemElement> elements) {
      this.items = elements;
    }

    /**
     * @param elements A list of onEndOfWidget elements
     */
    @JsonProperty("onEndOfWidget")
    public void setOnEndOfWidget(List<Method> elements) {
      this.onEndOfWidget = elements;
      // Records that the property was present in the JSON, so that fromJson overrides the
      // superclass default even for an empty array.
      onEndOfWidgetIsSet = elements != null;
    }

    /**
     * @param elements A list of onViewed elements
     */
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> elements) {
      this.onViewed = elements;
      onViewedIsSet = elements != null;
    }

    /**
     * @param primaryHeader The value for primaryHeader (nullable)
     */
    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }

    /**
     * @param secondaryHeader The value for secondaryHeader (nullable)
     */
    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }

    /**
     * @param widgetId The value for widgetId 
     */
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @Override
    public List<VerticalItemElement> items() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }

    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }

    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }

    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson delegating creator: builds an instance from the deserialized {@link Json} holder.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVisualListingElement fromJson(Json json) {
    // Only values present in the JSON reach the builder. Absent onEndOfWidget, onViewed and
    // widgetId fall back to the superclass defaults in the constructor.
    ImmutableVisualListingElement.Builder builder = ImmutableVisualListingElement.builder();
    // An explicit JSON null for items leaves the list empty. A null element inside the list throws
    // NullPointerException.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.onEndOfWidgetIsSet) {
      // Passes through the replace setter, which clears the list first and sets the set-bit.
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
}
