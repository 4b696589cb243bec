package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;

/**
 * Immutable implementation of {@link NavigationBarSpacerElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNavigationBarSpacerElement.builder()}.
 */
@SuppressWarnings("all")
public final class ImmutableNavigationBarSpacerElement extends NavigationBarSpacerElement {
  /**
   * Non-null only while a constructor runs; lets accessors called during construction resolve
   * defaults from the superclass on demand. Both constructors set it to null before returning, so
   * afterwards accessors read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  
  private final String widgetId;
  private final java.util.List<Method> onViewed;

  /**
   * Used by the with-methods, whose values are already checked and unmodifiable, so no shim is
   * needed.
   */
  private ImmutableNavigationBarSpacerElement(
      String widgetId,
      java.util.List<Method> onViewed) {
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Order matters: values from the builder are pushed into the shim first, so that when the shim
   * resolves any remaining default, the superclass code sees the builder values through the
   * accessors.
   */
  private ImmutableNavigationBarSpacerElement(ImmutableNavigationBarSpacerElement.Builder builder) {
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // Only an explicit add or set marks onViewed as given; an untouched builder leaves it to the
    // superclass default, while an explicitly empty list stays empty.
    if (builder.onViewedIsSet()) {
      // Copies the builder's list (clone is true) so later use of the same builder cannot change
      // this instance.
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

   /**
   * @return The computed-at-construction value of {@code widgetId}; never null
   */
  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.widgetId()
        : this.widgetId;
  }

   /**
   * @return The computed-at-construction value of {@code onViewed}
   */
  @Override
  @JsonProperty("onViewed")
  public java.util.List<Method> onViewed() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onViewed()
        : this.onViewed;
  }

   /**
   * Returns a modified copy of the {@code this} object.
   * <p><em>{@code ImmutableNavigationBarSpacerElement.withWidgetId("foo")} (applied to a different instance)</em>
   * @param newWidgetId A new value for widgetId (can overwrite)
   * @return A modified copy or {@code this} object
   */
  public final ImmutableNavigationBarSpacerElement withWidgetId(String newWidgetId) {
    // Returning this for an equal value avoids a copy; a null argument reaches the requireNonNull
    // below because equals(null) is false.
    if (this.widgetId.equals(newWidgetId)) return this;
    String newValue = requireNonNull(newWidgetId, "widgetId");
    return new ImmutableNavigationBarSpacerElement(newValue, this.onViewed);
  }

   /**
   * Returns a modified copy of the {@code this} object.
   * <p><em>{@code ImmutableNavigationBarSpacerElement.withOnViewed(Iterable)} (applied the different collections)</em>
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigationBarSpacerElement withOnViewed(Iterable<? extends Method> elements) {
    // Only the identical list object short-circuits; an equal but different iterable still
    // produces a new instance.
    if (this.onViewed == elements) return this;
    // Null elements throw a NullPointerException instead of being skipped.
    java.util.List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNavigationBarSpacerElement(this.widgetId, newValue);
  }

   /**
   * Returns a modified copy of the {@code this} object.
   * <p><em>{@code ImmutableNavigationBarSpacerElement.withOnViewed(Iterable)} (applied the different array elements)</em>
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigationBarSpacerElement withOnViewed(Method... elements) {
    java.util.List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableNavigationBarSpacerElement(this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNavigationBarSpacerElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNavigationBarSpacerElement
        && equalTo((ImmutableNavigationBarSpacerElement) another);
  }

  private boolean equalTo(ImmutableNavigationBarSpacerElement another) {
    return widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each attribute folds in as h*33 + hash, starting from 5381; equals compares the same two
    // attributes, keeping the two consistent.
    int h = 5381;
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NavigationBarSpacerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "NavigationBarSpacerElement{"
        + "widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable instance from the JSON transformation DTO.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNavigationBarSpacerElement fromJson(Json json) {
    // Attributes absent from the JSON are left unset so build() applies the superclass defaults; a
    // missing widgetId with no default makes build() throw.
    ImmutableNavigationBarSpacerElement.Builder builder = ImmutableNavigationBarSpacerElement.builder();
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NavigationBarSpacerElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NavigationBarSpacerElement instance
   */
  public static ImmutableNavigationBarSpacerElement copyOf(NavigationBarSpacerElement instance) {
    // An instance of this class is returned unchanged, since its state cannot change.
    if (instance instanceof ImmutableNavigationBarSpacerElement) {
      return (ImmutableNavigationBarSpacerElement) instance;
    }
    return ImmutableNavigationBarSpacerElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNavigationBarSpacerElement ImmutableNavigationBarSpacerElement}.
   * <pre>
   * ImmutableNavigationBarSpacerElement.builder()
   *    .widgetId(String) // required {@link NavigationBarSpacerElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link NavigationBarSpacerElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableNavigationBarSpacerElement builder
   */
  public static ImmutableNavigationBarSpacerElement.Builder builder() {
    return new ImmutableNavigationBarSpacerElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNavigationBarSpacerElement ImmutableNavigationBarSpacerElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Records whether onViewed was touched at all, as an empty list alone cannot tell "set to
     * empty" from "never set".
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long optBits;

    private String widgetId;
    private java.util.List<Method> onViewed = new java.util.ArrayList<Method>();

    private Builder() {
    }

   /**
   * Fill a builder with attribute values from the provided {@code NavigationBarSpacerElement} instance.
   * Regular attribute values will be replaced with those from the given instance.
   * @param instance The instance from which to copy values
   * @return {@code this} builder for use in a chained invocation
   */
    public final Builder from(NavigationBarSpacerElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

   /**
   * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
   * Regular attribute values will be replaced with those from the given instance.
   * @param instance The instance from which to copy values
   * @return {@code this} builder for use in a chained invocation
   */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Both public overloads funnel here; the single instanceof check covers any WidgetElement,
     * including a NavigationBarSpacerElement.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // Appends rather than replaces, so elements already added to this builder are kept.
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@code widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return (Builder) this;
    }

    /**
     * Adds one element to {@code onViewed}.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@code onViewed}.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Sets or replaces all elements for {@code onViewed}.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clearing first makes this a replacement; addAllOnViewed then sets the flag even for an
      // empty iterable.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@code onViewed}.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      // An element that is null throws partway through, leaving the earlier elements already
      // added.
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutableNavigationBarSpacerElement ImmutableNavigationBarSpacerElement}.
     * @return An immutable instance of NavigationBarSpacerElement
     */
    public ImmutableNavigationBarSpacerElement build() {
      return new ImmutableNavigationBarSpacerElement(this);
    }
  }

  private static <T> T requireNonNull(T instance, String attributeName) {
    if (instance == null) {
      throw new NullPointerException(attributeName);
    }
    return instance;
  }

  private static <T> java.util.List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    java.util.ArrayList<T> list;
    if (iterable instanceof java.util.Collection<?>) {
      int size = ((java.util.Collection<?>) iterable).size();
      // An empty collection returns a shared empty list without iterating; non-collections are
      // always walked.
      if (size == 0) {
        return java.util.Collections.emptyList();
      }
      list = new java.util.ArrayList<T>();
    } else {
      list = new java.util.ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With clone false the given list is wrapped, not copied, so callers pass only lists nothing
   * else holds. Sizes 0 and 1 get compact immutable lists either way.
   */
  private static <T> java.util.List<T> createUnmodifiableList(boolean clone, java.util.List<T> list) {
    switch(list.size()) {
    case 0: return java.util.Collections.emptyList();
    case 1: return java.util.Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return java.util.Collections.unmodifiableList(new java.util.ArrayList<T>(list));
      } else {
        if (list instanceof java.util.ArrayList<?>) {
          ((java.util.ArrayList<?>) list).trimToSize();
        }
        return java.util.Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * A transformation DTO.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings("all")
  static final class Json extends NavigationBarSpacerElement {
    String widgetId;
    /**
     * Kept separate from the list so that a JSON "onViewed" key, even with an empty array, counts
     * as set, while an absent key leaves the default in effect.
     */
    boolean onViewedIsSet;
    java.util.List<Method> onViewed = java.util.Collections.emptyList();
    /**
     * This DTO only carries parsed fields for fromJson; its accessors are never meant to be
     * called.
     */
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<Method> onViewed() { throw new UnsupportedOperationException(); }
    
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    
    @JsonProperty("onViewed")
    public void setOnViewed(java.util.List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }
  
  /**
   * Per-attribute stages: 0 not yet computed, -1 being computed (used to detect cycles), 1 holding
   * a value.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      // Re-entry while this attribute is still being computed means a default initializer depends,
      // directly or through the other attribute, on itself.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // Falls back to the superclass default when the builder gave no widgetId; a null default
        // fails here with a NullPointerException naming "widgetId".
        this.widgetId = requireNonNull(ImmutableNavigationBarSpacerElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }
    
    /**
     * A value from the builder counts as initialized, so the superclass default is never consulted
     * for it.
     */
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private java.util.List<Method> onViewed;

    java.util.List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied with null elements rejected, so a default list
        // containing null fails construction.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableNavigationBarSpacerElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }
    
    void onViewed(java.util.List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      java.util.List<String> attributes = new java.util.ArrayList<String>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build NavigationBarSpacerElement, attribute initializers form cycle" + attributes;
    }
  }
}
