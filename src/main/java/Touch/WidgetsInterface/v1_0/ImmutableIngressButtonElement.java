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
 * Immutable implementation of {@link IngressButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIngressButtonElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableIngressButtonElement.copyOf()}.
 * @see IngressButtonElement
 */
@SuppressWarnings({"all"})
public final class ImmutableIngressButtonElement extends IngressButtonElement {
  // Created by the field initializer before any constructor body runs, so the builder constructor
  // can route reads through it. Both constructors set it to null at the end, and from then on the
  // accessors read the final fields. It is transient, so it is never serialized.
  private transient volatile InitShim initShim = new InitShim();
  
  private final String text;
  private final String icon;
  private final ResourceId resourceId;

  /**
   * Construct a new immutable {@code IngressButtonElement} instance.
   * @param text The value for the {@code text} attribute
   * @param icon The value for the {@code icon} attribute
   * @param disabled The value for the {@code disabled} attribute
   * @param onItemSelected The value for the {@code onItemSelected} attribute
   * @param resourceId The value for the {@code resourceId} attribute
   * @param widgetId The value for the {@code widgetId} attribute
   * @param onViewed The value for the {@code onViewed} attribute
   */
  private ImmutableIngressButtonElement(
      String text,
      String icon,
      Boolean disabled,
      List<Method> onItemSelected,
      ResourceId resourceId,
      String widgetId,
      List<Method> onViewed) {
    // This constructor takes values that are already checked and already unmodifiable, so it skips
    // the shim. Only the with* methods call it, and they pass fields from an instance that is
    // fully built.
    this.text = text;
    this.icon = icon;
    this.disabled = disabled;
    this.onItemSelected = onItemSelected;
    this.resourceId = resourceId;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }
  
  // These stage values track each derived attribute. INITIALIZING marks a supertype default that
  // is still being computed, which lets a re-entrant read be caught as a cycle instead of
  // recursing.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  
  // Holds the attributes that can fall back to a supertype default (disabled, onItemSelected,
  // widgetId, onViewed) while the object is being built. A supertype default may call other
  // accessors. Those calls land here and get either the explicit builder value or a lazily
  // computed default.
  private final class InitShim {
    private int disabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean disabled;
  
    Boolean disabled() {
      // A read that arrives while this attribute is still initializing means the supertype
      // defaults depend on each other in a loop.
      if (disabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (disabledBuildStage == STAGE_UNINITIALIZED) {
        disabledBuildStage = STAGE_INITIALIZING;
        // The supertype default must not be null. A null default fails the build with a
        // NullPointerException naming the attribute.
        this.disabled = requireNonNull(ImmutableIngressButtonElement.super.disabled(), "disabled");
        disabledBuildStage = STAGE_INITIALIZED;
      }
      return this.disabled;
    }
  
    /**
     * Explicit builder values are stored as already initialized, so the supertype default is never
     * called for them.
     */
    void disabled(Boolean disabled) {
      this.disabled = disabled;
      disabledBuildStage = STAGE_INITIALIZED;
    }
  
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;
  
    List<Method> onItemSelected() {
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The supertype list is copied and must have no null elements. An empty result becomes the
        // shared empty list.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableIngressButtonElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }
  
    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }
  
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;
  
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableIngressButtonElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }
  
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
  
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;
  
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableIngressButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }
  
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
  
    /**
     * Lists every attribute caught mid-initialization. For example, a disabled default that reads
     * widgetId, whose default in turn reads disabled, reports both names.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build IngressButtonElement, attribute initializers form cycle" + attributes;
    }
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
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }
  
  private final Boolean disabled;
  
  /**
   * @return The value of the {@code disabled} attribute
   */
  @JsonProperty("disabled")
  @Override
  public Boolean disabled() {
    // The shim is non-null only while the builder constructor runs, for example when a supertype
    // default reads this accessor. Once construction ends, the final field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.disabled()
        : this.disabled;
  }
  
  private final List<Method> onItemSelected;
  
  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
  }
  
  /**
   * @return The value of the {@code resourceId} attribute
   */
  @JsonProperty("resourceId")
  @Override
  public ResourceId resourceId() {
    return resourceId;
  }
  
  private final String widgetId;
  
  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }
  
  private final List<Method> onViewed;
  
  /**
   * @return The value of the {@code onViewed} attribute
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
   * Copy the current immutable object by setting a value for the {@link IngressButtonElement#text() text} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIngressButtonElement withText(String value) {
    // Null-tolerant comparison. Setting the same text, including null when the text is already
    // null, returns this same instance.
    if (equals(this.text, value)) return this;
    return new ImmutableIngressButtonElement(value, this.icon, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link IngressButtonElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIngressButtonElement withIcon(String value) {
    if (equals(this.icon, value)) return this;
    return new ImmutableIngressButtonElement(this.text, value, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link IngressButtonElement#disabled() disabled} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for disabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIngressButtonElement withDisabled(Boolean value) {
    // Null is rejected before the comparison, so the field keeps its non-null rule.
    Boolean newValue = requireNonNull(value, "disabled");
    if (this.disabled.equals(newValue)) return this;
    return new ImmutableIngressButtonElement(this.text, this.icon, newValue, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link IngressButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIngressButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // This is a reference check only. An equal list in a different object is still copied into a
    // new instance.
    if (this.onItemSelected == elements) return this;
    // The fresh list belongs only to the new instance, so it is wrapped without a second copy.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link IngressButtonElement#onItemSelected() onItemSelected}.
   * @param elements An array of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIngressButtonElement withOnItemSelected(Method... elements) {
    // The varargs form always builds a new instance, even when the elements match the current
    // ones.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link IngressButtonElement#resourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIngressButtonElement withResourceId(ResourceId value) {
    // Reference comparison, so an equal but distinct ResourceId still makes a new instance.
    if (this.resourceId == value) return this;
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, this.onItemSelected, value, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link IngressButtonElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIngressButtonElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    // The value is null-checked before it is stored.
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, this.onItemSelected, this.resourceId, newValue, this.onViewed);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link IngressButtonElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIngressButtonElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link IngressButtonElement#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIngressButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIngressButtonElement(this.text, this.icon, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableIngressButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIngressButtonElement
        && equalTo((ImmutableIngressButtonElement) another);
  }
  
  // Fields are compared directly because initShim is null after construction. Text, icon and
  // resourceId may be null. The other fields never are.
  private boolean equalTo(ImmutableIngressButtonElement another) {
    return equals(text, another.text)
        && equals(icon, another.icon)
        && disabled.equals(another.disabled)
        && onItemSelected.equals(another.onItemSelected)
        && equals(resourceId, another.resourceId)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }
  
  /**
   * Compute a hash code from attributes: {@code text}, {@code icon}, {@code disabled}, {@code onItemSelected}, {@code resourceId}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step works out to h = h * 33 + attributeHash, starting from 5381. For example, a null
    // text gives 5381 * 33 + 0 = 177573 after the first step. Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + hashCode(text);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + disabled.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(resourceId);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }
  
  /**
   * Prints the immutable value {@code IngressButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IngressButtonElement{"
        + "text=" + text
        + ", icon=" + icon
        + ", disabled=" + disabled
        + ", onItemSelected=" + onItemSelected
        + ", resourceId=" + resourceId
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }
  
  /**
   * Creates an immutable copy of a {@link IngressButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IngressButtonElement instance
   */
  public static ImmutableIngressButtonElement copyOf(IngressButtonElement instance) {
    // An existing immutable instance is returned as is, with no copy.
    if (instance instanceof ImmutableIngressButtonElement) {
      return (ImmutableIngressButtonElement) instance;
    }
    return ImmutableIngressButtonElement.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableIngressButtonElement ImmutableIngressButtonElement}.
   * <pre>
   * ImmutableIngressButtonElement.builder()
   *    .text(String | null) // nullable {@link IngressButtonElement#text() text}
   *    .icon(String | null) // nullable {@link IngressButtonElement#icon() icon}
   *    .disabled(Boolean) // {@link IngressButtonElement#disabled() disabled}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link IngressButtonElement#onItemSelected() onItemSelected} elements
   *    .resourceId(ResourceId | null) // nullable {@link IngressButtonElement#resourceId() resourceId}
   *    .widgetId(String) // {@link IngressButtonElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link IngressButtonElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableIngressButtonElement builder
   */
  public static ImmutableIngressButtonElement.Builder builder() {
    return new ImmutableIngressButtonElement.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableIngressButtonElement ImmutableIngressButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * These bits tell an untouched list apart from one that was set explicitly, even to empty.
     * Only a set list overrides the supertype default.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;
    
    private String text;
    private String icon;
    private Boolean disabled;
    /**
     * The builder owns and reuses these lists. build() copies them, so changing the builder later
     * does not affect instances already built.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();
    private ResourceId resourceId;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();
    
    private Builder() {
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code ButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ButtonElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code IngressButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IngressButtonElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * All three public overloads land here, so an instance that implements several interfaces is
     * read in a single pass. Null text, icon and resourceId leave existing builder values in
     * place. List elements are appended to what the builder already holds, not replaced.
     */
    private void from(Object object) {
      if (object instanceof IngressButtonElement) {
        IngressButtonElement instance = (IngressButtonElement) object;
        {
          String iconValue = instance.icon();
          if (iconValue != null) {
            icon(iconValue);
          }
        }
        {
          String textValue = instance.text();
          if (textValue != null) {
            text(textValue);
          }
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId and disabled are taken without a null guard. A null from the source fails at
        // once in the setter.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        {
          ResourceId resourceIdValue = instance.resourceId();
          if (resourceIdValue != null) {
            resourceId(resourceIdValue);
          }
        }
        disabled(instance.disabled());
      }
    }
    
    /**
     * Initializes the value for the {@link IngressButtonElement#text() text} attribute.
     * @param text The value for text (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = text;
      return this;
    }
    
    /**
     * Initializes the value for the {@link IngressButtonElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }
    
    /**
     * Initializes the value for the {@link IngressButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      // A null is rejected here, so an unset disabled can only come from the supertype default.
      this.disabled = requireNonNull(disabled, "disabled");
      return this;
    }
    
    /**
     * Adds one element to {@link IngressButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }
    
    /**
     * Adds elements to {@link IngressButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      // A null element throws partway through. Elements added before it stay in the list, and the
      // set bit is not raised.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link IngressButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears first, so this replaces the list. The set bit is raised even when the iterable is
      // empty, which stops the supertype default from applying.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }
    
    /**
     * Adds elements to {@link IngressButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }
    
    /**
     * Initializes the value for the {@link IngressButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
      return this;
    }
    
    /**
     * Initializes the value for the {@link IngressButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }
    
    /**
     * Adds one element to {@link IngressButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Adds elements to {@link IngressButtonElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link IngressButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }
    
    /**
     * Adds elements to {@link IngressButtonElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableIngressButtonElement ImmutableIngressButtonElement}.
     * @return An immutable instance of IngressButtonElement
     */
    public ImmutableIngressButtonElement build() {
      return new ImmutableIngressButtonElement(this);
    }
    
    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }
    
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }
  
  // Explicit builder values are pushed into the shim first. The reads that follow then call
  // supertype defaults only for attributes that were never set, and those defaults can see the
  // explicit values through the accessors.
  private ImmutableIngressButtonElement(Builder builder) {
    this.text = builder.text;
    this.icon = builder.icon;
    this.resourceId = builder.resourceId;
    if (builder.disabled != null) {
      initShim.disabled(builder.disabled);
    }
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is copied because the builder keeps it and may still change it.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Forces every attribute to resolve in this order before the shim is discarded. Any cycle or
    // null default fails here, inside build().
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }
  
  // An empty Collection returns the shared empty list right away. With checkNulls set, a null
  // element throws a NullPointerException with the message "element". With skipNulls set, nulls
  // are dropped first.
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
  
  // Lists of size 0 and 1 map to compact immutable lists. When clone is false, the caller gives up
  // the list, so it is trimmed and wrapped instead of copied.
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
  
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }
  
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }
  
  // Throws a NullPointerException whose message is the attribute name, so the failing field shows
  // in the error.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends IngressButtonElement {
    Boolean disabled;
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Records whether the key was present in the JSON. An absent list key keeps the supertype
     * default, while an explicit empty array overrides it.
     */
    boolean onItemSelectedIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    String text;
    String icon;
    ResourceId resourceId;
    
    @Override
    public Boolean disabled() { throw new UnsupportedOperationException(); }
    
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    
    @Override
    public String text() { throw new UnsupportedOperationException(); }
    
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    
    @Override
    public ResourceId resourceId() { throw new UnsupportedOperationException(); }
    
    @JsonProperty("disabled")
    public void setDisabled(Boolean disabled) {
      this.disabled = disabled;
    }
    
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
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
    
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    
    @JsonProperty("resourceId")
    public void setResourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
    }
  }
  
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableIngressButtonElement fromJson(Json json) {
    ImmutableIngressButtonElement.Builder builder = ImmutableIngressButtonElement.builder();
    // Null or absent JSON values are not passed to the builder. Those attributes then take their
    // supertype defaults, and build() fails if such a default is null.
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.disabled != null) {
      builder.disabled(json.disabled);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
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
