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
 * Immutable implementation of {@link DescriptiveTextWidgetElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDescriptiveTextWidgetElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableDescriptiveTextWidgetElement
    extends DescriptiveTextWidgetElement {

  private final List<DescriptiveTextWidgetItemElement> textWidgetItems;
  private final String interpunct;
  private final String footer;
  private final String widgetId;
  private final List<Method> onViewed;

  // Copies the builder's item list, so later changes to the builder never reach this instance.
  private ImmutableDescriptiveTextWidgetElement(ImmutableDescriptiveTextWidgetElement.Builder builder) {
    this.textWidgetItems = createUnmodifiableList(true, builder.textWidgetItems);
    this.interpunct = builder.interpunct;
    this.footer = builder.footer;
    // A widgetId given to the builder overrides the superclass default; when absent, the shim
    // calls the superclass widgetId() and fails on null.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // The onViewed flag is set by any add or replace call, even one with no elements, so an
    // explicit empty list still replaces the superclass default.
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim here runs any default initializers while construction is still in
    // progress, so a cycle between them fails here and not on some later call.
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim tells the accessors that the final fields are now filled in; until then
    // they read through the shim.
    this.initShim = null;
  }

  // Used by the with-methods, which pass lists that are already unmodifiable and values already
  // checked, so nothing is copied or validated here.
  private ImmutableDescriptiveTextWidgetElement(
        List<DescriptiveTextWidgetItemElement> textWidgetItems,
      
      String interpunct,
      
        String footer,
      
      String widgetId,
      
        List<Method> onViewed
    ) {
    this.textWidgetItems = textWidgetItems;
    this.interpunct = interpunct;
    this.footer = footer;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }
  
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  
  // Non-null only during construction; volatile so the accessors see the cleared value and then
  // read the final fields.
  private transient volatile InitShim initShim = new InitShim();
  
  // Computes each defaulted attribute at most once and detects cycles: a default that reads
  // itself, directly or through another default, finds its stage INITIALIZING and throws
  // IllegalStateException.
  private final class InitShim {
    @SuppressWarnings("hiding")
    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // A null default from the superclass is rejected, so widgetId is never null on a built
        // instance.
        this.widgetId = requireNonNull(ImmutableDescriptiveTextWidgetElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }
    
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    
    @SuppressWarnings("hiding")
    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The default list is copied with nulls rejected; an empty or single-element result
        // becomes a compact unmodifiable list.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableDescriptiveTextWidgetElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }
    
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * The message names every attribute still INITIALIZING, that is, the members of the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build DescriptiveTextWidgetElement, attribute initializers form cycle" + attributes;
    }
  }
  
  /**
   * Returns the value of the {@code textWidgetItems} attribute
   */
  @JsonProperty("textWidgetItems")
  @Override
  public List<DescriptiveTextWidgetItemElement> textWidgetItems() {
    return textWidgetItems;
  }
  
  /**
   * Returns the value of the {@code interpunct} attribute
   */
  @JsonProperty("interpunct")
  @Override
  public String interpunct() {
    return interpunct;
  }
  
  /**
   * Returns the value of the {@code footer} attribute
   */
  @JsonProperty("footer")
  @Override
  public String footer() {
    return footer;
  }
  
  /**
   * Returns the value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    // Falls back to the shim while the constructor is still running, for example when a superclass
    // default calls this accessor.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }
  
  /**
   * Returns the value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableDescriptiveTextWidgetElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDescriptiveTextWidgetElement
        && equalTo((ImmutableDescriptiveTextWidgetElement) another);
  }
  
  private boolean equalTo(ImmutableDescriptiveTextWidgetElement another) {
    // widgetId and the two lists are never null after construction; interpunct and footer may be
    // null, so they use the null-tolerant helper.
    return textWidgetItems.equals(another.textWidgetItems)
        && equals(interpunct, another.interpunct)
        && equals(footer, another.footer)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }
  
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }
  
  /**
   * Computes a hash code from attributes: {@code textWidgetItems}, {@code interpunct}, {@code footer}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and adds h*32 plus each attribute hash for every field; int overflow wraps,
    // which is harmless for a hash.
    int h = 5381;
    h += (h << 5) + textWidgetItems.hashCode();
    h += (h << 5) + hashCode(interpunct);
    h += (h << 5) + hashCode(footer);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }
  
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
  
  /**
   * Prints the immutable value {@code DescriptiveTextWidgetElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DescriptiveTextWidgetElement{"
        + "textWidgetItems=" + textWidgetItems
        + ", interpunct=" + interpunct
        + ", footer=" + footer
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }
  
  /**
   * Builds instances of type {@code ImmutableDescriptiveTextWidgetElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Records whether onViewed was supplied, because an empty list alone cannot tell "not set"
     * apart from "set to empty".
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private List<DescriptiveTextWidgetItemElement> textWidgetItems = new ArrayList<DescriptiveTextWidgetItemElement>();
    private String interpunct;
    private String footer;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();
    private long optBits;
    
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code DescriptiveTextWidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DescriptiveTextWidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Takes Object so a value that implements both types passes through both branches and is
     * copied in full; the branches are independent ifs, not else-ifs.
     */
    private void from(Object object) {
      if (object instanceof DescriptiveTextWidgetElement) {
        DescriptiveTextWidgetElement instance = (DescriptiveTextWidgetElement) object;
        String interpunctValue = instance.interpunct();
        // A null interpunct or footer in the source never clears a value already set in this
        // builder.
        if (interpunctValue != null) {
          interpunct(interpunctValue);
        }
        String footerValue = instance.footer();
        if (footerValue != null) {
          footer(footerValue);
        }
        addAllTextWidgetItems(instance.textWidgetItems());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // Throws NullPointerException if the source returns a null widgetId.
        widgetId(instance.widgetId());
        // Appends to the onViewed list and marks it set, even when the source list is empty.
        addAllOnViewed(instance.onViewed());
      }
    }
    
    /**
     * Adds one element to {@link DescriptiveTextWidgetElement#textWidgetItems() textWidgetItems} list.
     * @param element A textWidgetItems element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTextWidgetItems(DescriptiveTextWidgetItemElement element) {
      this.textWidgetItems.add(requireNonNull(element, "textWidgetItems element"));
      return this;
    }
    
    /**
     * Adds elements to {@link DescriptiveTextWidgetElement#textWidgetItems() textWidgetItems} list.
     * @param elements An array of textWidgetItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTextWidgetItems(DescriptiveTextWidgetItemElement... elements) {
      // Throws on the first null element; elements before it stay added.
      for (DescriptiveTextWidgetItemElement element : elements) {
        this.textWidgetItems.add(requireNonNull(element, "textWidgetItems element"));
      }
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link DescriptiveTextWidgetElement#textWidgetItems() textWidgetItems} list.
     * @param elements An iterable of textWidgetItems elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("textWidgetItems")
    public final Builder textWidgetItems(Iterable<? extends DescriptiveTextWidgetItemElement> elements) {
      // Clears first, so passing the builder's own list would leave it empty.
      this.textWidgetItems.clear();
      return addAllTextWidgetItems(elements);
    }
    
    /**
     * Adds elements to {@link DescriptiveTextWidgetElement#textWidgetItems() textWidgetItems} list.
     * @param elements An iterable of textWidgetItems elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllTextWidgetItems(Iterable<? extends DescriptiveTextWidgetItemElement> elements) {
      for (DescriptiveTextWidgetItemElement element : elements) {
        this.textWidgetItems.add(requireNonNull(element, "textWidgetItems element"));
      }
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveTextWidgetElement#interpunct() interpunct} attribute.
     * @param interpunct The value for interpunct 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("interpunct")
    public final Builder interpunct(String interpunct) {
      this.interpunct = interpunct;
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveTextWidgetElement#footer() footer} attribute.
     * @param footer The value for footer 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("footer")
    public final Builder footer(String footer) {
      this.footer = footer;
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveTextWidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Rejects null right away, unlike interpunct and footer, which accept null.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }
    
    /**
     * Adds one element to {@link DescriptiveTextWidgetElement#onViewed() onViewed} list.
     * @param element An onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Adds elements to {@link DescriptiveTextWidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link DescriptiveTextWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Marks onViewed as set even when the new elements are empty, so build() uses an empty list
      // and not the default.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }
    
    /**
     * Adds elements to {@link DescriptiveTextWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements to set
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
     * Checks whether the value has been set for the {@link DescriptiveTextWidgetElement#onViewed() onViewed} attribute.
     * @return {@code true} if set
     */
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
    
    /**
     * Builds a new {@link ImmutableDescriptiveTextWidgetElement ImmutableDescriptiveTextWidgetElement}.
     * @return An immutable instance of DescriptiveTextWidgetElement
     */
    public ImmutableDescriptiveTextWidgetElement build() {
      return new ImmutableDescriptiveTextWidgetElement(this);
    }
  }
  
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json
      extends DescriptiveTextWidgetElement {
    /**
     * Defaults to empty, but an explicit JSON null replaces it with null, and fromJson skips that
     * case.
     */
    List<DescriptiveTextWidgetItemElement> textWidgetItems = Collections.emptyList();
    String interpunct;
    String footer;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    /**
     * Tells an absent JSON field apart from one that is present, so the superclass default applies
     * only when the field is missing.
     */
    boolean onViewedIsSet;
    @Override
    public List<DescriptiveTextWidgetItemElement> textWidgetItems() { throw new UnsupportedOperationException(); }
    @Override
    public String interpunct() { throw new UnsupportedOperationException(); }
    @Override
    public String footer() { throw new UnsupportedOperationException(); }
    /**
     * This class only holds parsed JSON fields for fromJson; its accessors are not meant to be
     * called.
     */
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("textWidgetItems")
    public void setTextWidgetItems(List<DescriptiveTextWidgetItemElement> textWidgetItems) {
      this.textWidgetItems = textWidgetItems;
    }
    @JsonProperty("interpunct")
    public void setInterpunct(String interpunct) {
      this.interpunct = interpunct;
    }
    @JsonProperty("footer")
    public void setFooter(String footer) {
      this.footer = footer;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }
  
  // Jackson binds the JSON to the Json holder first, then this method builds the value through the
  // builder, so the builder's null checks and defaults apply.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableDescriptiveTextWidgetElement fromJson(Json json) {
    Builder builder = ImmutableDescriptiveTextWidgetElement.builder();
    if (json.textWidgetItems != null) {
      builder.addAllTextWidgetItems(json.textWidgetItems);
    }
    if (json.interpunct != null) {
      builder.interpunct(json.interpunct);
    }
    if (json.footer != null) {
      builder.footer(json.footer);
    }
    // A missing widgetId is left for the superclass default; the build fails only if that default
    // is also null.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
  
  /**
   * Creates an immutable copy of a {@link DescriptiveTextWidgetElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DescriptiveTextWidgetElement instance
   */
  public static ImmutableDescriptiveTextWidgetElement copyOf(DescriptiveTextWidgetElement instance) {
    // Returns the instance unchanged, since it is already immutable.
    if (instance instanceof ImmutableDescriptiveTextWidgetElement) {
      return (ImmutableDescriptiveTextWidgetElement) instance;
    }
    return ImmutableDescriptiveTextWidgetElement.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableDescriptiveTextWidgetElement ImmutableDescriptiveTextWidgetElement}.
   * @return A new ImmutableDescriptiveTextWidgetElement builder
   */
  public static ImmutableDescriptiveTextWidgetElement.Builder builder() {
    return new ImmutableDescriptiveTextWidgetElement.Builder();
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code textWidgetItems}) replaced with specified value
   * @param value A new value for textWidgetItems
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withTextWidgetItems(DescriptiveTextWidgetItemElement... value) {
    List<DescriptiveTextWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableDescriptiveTextWidgetElement(newValue, this.interpunct, this.footer, this.widgetId, this.onViewed);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code textWidgetItems}) replaced with specified value
   * @param elements An iterable of textWidgetItems elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withTextWidgetItems(Iterable<? extends DescriptiveTextWidgetItemElement> elements) {
    // Returns this only when the same list object is passed; an equal but different list still
    // yields a new copy.
    if (this.textWidgetItems == elements) return this;
    List<DescriptiveTextWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDescriptiveTextWidgetElement(newValue, this.interpunct, this.footer, this.widgetId, this.onViewed);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code interpunct}) replaced with specified value
   * @param value A new value for interpunct
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withInterpunct(String value) {
    if (equals(this.interpunct, value)) return this;
    return new ImmutableDescriptiveTextWidgetElement(this.textWidgetItems, value, this.footer, this.widgetId, this.onViewed);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code footer}) replaced with specified value
   * @param value A new value for footer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withFooter(String value) {
    if (equals(this.footer, value)) return this;
    return new ImmutableDescriptiveTextWidgetElement(this.textWidgetItems, this.interpunct, value, this.widgetId, this.onViewed);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code widgetId}) replaced with specified value
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withWidgetId(String value) {
    // Compares before the null check, so a null value reaches requireNonNull and throws
    // NullPointerException.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableDescriptiveTextWidgetElement(this.textWidgetItems, this.interpunct, this.footer, newValue, this.onViewed);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code onViewed}) replaced with specified value
   * @param value A new value for onViewed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withOnViewed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableDescriptiveTextWidgetElement(this.textWidgetItems, this.interpunct, this.footer, this.widgetId, newValue);
  }
  
  /**
   * A copy of the this instance - with regular attribute ({@code onViewed}) replaced with specified value
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveTextWidgetElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDescriptiveTextWidgetElement(this.textWidgetItems, this.interpunct, this.footer, this.widgetId, newValue);
  }

  // Copies the elements with nulls rejected; an empty Collection short-circuits to the shared
  // empty list, and any other Iterable is walked in full.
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

  // clone=true copies lists the caller may still change; clone=false takes ownership of a fresh
  // list and trims its spare capacity. With 0 or 1 elements no ArrayList is kept.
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
    return Objects.requireNonNull(object, message);
  }
}
