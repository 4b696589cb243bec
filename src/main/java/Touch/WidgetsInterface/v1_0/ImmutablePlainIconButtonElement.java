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

public final class ImmutablePlainIconButtonElement
    extends PlainIconButtonElement {
  /**
   * Non-null only while the Builder-based constructor runs; it routes reads of defaulted
   * attributes through the shim so a default computed by the supertype can call other accessors
   * and see values already set by the builder. It is cleared once every field is assigned, and
   * afterwards accessors read the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  private final IconButtonElement.Style style;
  private final String icon;
  private final String iconDescription;
  private final ImageResources iconResources;
  private final boolean shouldToggle;
  private final boolean isActive;
  private final Boolean disabled;
  private final List<Method> onItemSelected;
  private final ResourceId resourceId;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Used by the with* copy methods. All values are already final and checked, so the shim is
   * discarded immediately.
   */
  private ImmutablePlainIconButtonElement(
      IconButtonElement.Style style,
      String icon,
      String iconDescription,
      ImageResources iconResources,
      boolean shouldToggle,
      boolean isActive,
      Boolean disabled,
      List<Method> onItemSelected,
      ResourceId resourceId,
      String widgetId,
      List<Method> onViewed) {
    this.style = style;
    this.icon = icon;
    this.iconDescription = iconDescription;
    this.iconResources = iconResources;
    this.shouldToggle = shouldToggle;
    this.isActive = isActive;
    this.disabled = disabled;
    this.onItemSelected = onItemSelected;
    this.resourceId = resourceId;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Attributes with defaults or required checks are resolved through initShim, in a fixed order,
   * while initShim is still set. Only then are the final fields assigned and the shim dropped.
   * Moving "this.initShim = null" earlier would make the accessors read unassigned fields during
   * default computation.
   */
  private ImmutablePlainIconButtonElement(Builder builder) {
    this.style = builder.style;
    this.icon = builder.icon;
    this.iconDescription = builder.iconDescription;
    this.iconResources = builder.iconResources;
    this.resourceId = builder.resourceId;
    // Only explicitly set values are pushed into the shim. Unset ones fall back to the supertype
    // default when read below.
    if (builder.shouldToggleIsSet()) {
      initShim.shouldToggle(builder.shouldToggle);
    }
    if (builder.isActiveIsSet()) {
      initShim.isActive(builder.isActive);
    }
    if (builder.disabled != null) {
      initShim.disabled(builder.disabled);
    }
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is still mutable and reused, so it is copied (clone = true) rather than
      // wrapped.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads trigger default computation for any attribute the builder left unset. They can
    // throw IllegalStateException on a cycle or NullPointerException for a null required default.
    this.shouldToggle = initShim.shouldToggle();
    this.isActive = initShim.isActive();
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  /**
   * @return The value of the {@code style} attribute
   */
  @JsonProperty("style")
  @Override
  public IconButtonElement.Style style() {
    return style;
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
   * @return The value of the {@code iconDescription} attribute
   */
  @JsonProperty("iconDescription")
  @Override
  public String iconDescription() {
    return iconDescription;
  }

  /**
   * @return The value of the {@code iconResources} attribute
   */
  @JsonProperty("iconResources")
  @Override
  public ImageResources iconResources() {
    return iconResources;
  }

  /**
   * @return The value of the {@code shouldToggle} attribute
   */
  @JsonProperty("shouldToggle")
  @Override
  public boolean shouldToggle() {
    // Read the volatile field once. The null check and the subsequent use then see the same
    // reference even if construction finishes in between.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldToggle()
        : this.shouldToggle;
  }

  /**
   * @return The value of the {@code isActive} attribute
   */
  @JsonProperty("isActive")
  @Override
  public boolean isActive() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isActive()
        : this.isActive;
  }

  /**
   * @return The value of the {@code disabled} attribute
   */
  @JsonProperty("disabled")
  @Override
  public Boolean disabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.disabled()
        : this.disabled;
  }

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
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#disabled() disabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for disabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withDisabled(Boolean value) {
    // Requires the current disabled to be non-null, which construction through the builder
    // guarantees. A null argument throws from requireNonNull below, unless
    // this.disabled.equals(null) has already returned false.
    if (this.disabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "disabled");
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        newValue,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withIcon(String value) {
    // Null-tolerant comparison: withIcon(null) on an instance whose icon is null returns this.
    if (equals(this.icon, value)) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        value,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#iconDescription() iconDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconDescription (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withIconDescription(String value) {
    if (equals(this.iconDescription, value)) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        value,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withIconResources(ImageResources value) {
    // Reference comparison only. An equal but distinct ImageResources still produces a new copy.
    if (this.iconResources == value) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        value,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withIsActive(boolean value) {
    if (this.isActive == value) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        value,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlainIconButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The non-null elements for onItemSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlainIconButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Skips copying only when given the exact list instance already held. Any other iterable, even
    // one with equal contents, is copied, and a null element throws NullPointerException.
    if (this.onItemSelected == elements) return this;
    // createSafeList produces a fresh list, so it can be wrapped without another copy (clone =
    // false).
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        newValue,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlainIconButtonElement#onItemSelected() onItemSelected}.
   * @param elements An array of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlainIconButtonElement withOnItemSelected(Method... elements) {
    // The varargs form has no identity shortcut and always returns a new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        newValue,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#resourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withResourceId(ResourceId value) {
    if (this.resourceId == value) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        value,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#shouldToggle() shouldToggle} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldToggle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withShouldToggle(boolean value) {
    if (this.shouldToggle == value) return this;
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        value,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#style() style} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for style (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withStyle(IconButtonElement.Style value) {
    // Style is compared by reference, so an equal but distinct value still produces a copy.
    if (this.style == value) return this;
    return new ImmutablePlainIconButtonElement(
        value,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainIconButtonElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainIconButtonElement withWidgetId(String value) {
    // widgetId is never null on a constructed instance, so equals is called on it directly. A null
    // argument fails in requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        newValue,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlainIconButtonElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The non-null elements for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlainIconButtonElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlainIconButtonElement#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlainIconButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlainIconButtonElement(
        this.style,
        this.icon,
        this.iconDescription,
        this.iconResources,
        this.shouldToggle,
        this.isActive,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlainIconButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlainIconButtonElement
        && equalTo((ImmutablePlainIconButtonElement) another);
  }

  /**
   * disabled, onItemSelected, widgetId and onViewed are dereferenced directly because construction
   * guarantees they are non-null. The other reference attributes may be null and use the null-safe
   * helper.
   */
  private boolean equalTo(ImmutablePlainIconButtonElement another) {
    return equals(style, another.style)
        && equals(icon, another.icon)
        && equals(iconDescription, another.iconDescription)
        && equals(iconResources, another.iconResources)
        && shouldToggle == another.shouldToggle
        && isActive == another.isActive
        && disabled.equals(another.disabled)
        && onItemSelected.equals(another.onItemSelected)
        && equals(resourceId, another.resourceId)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code style}, {@code icon}, {@code iconDescription}, {@code iconResources}, {@code shouldToggle}, {@code isActive}, {@code disabled}, {@code onItemSelected}, {@code resourceId}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and for each attribute computes h = h*33 + attributeHash, since h += (h << 5)
    // + x equals h*33 + x; int overflow simply wraps. The booleans contribute 1231 or 1237, the
    // same values as Boolean.hashCode. The attribute order here must stay consistent for hashes to
    // be stable.
    int h = 5381;
    h += (h << 5) + hashCode(style);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + hashCode(iconDescription);
    h += (h << 5) + hashCode(iconResources);
    h += (h << 5) + (shouldToggle ? 1231 : 1237);
    h += (h << 5) + (isActive ? 1231 : 1237);
    h += (h << 5) + disabled.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(resourceId);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlainIconButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlainIconButtonElement{"
        + "style=" + style
        + ", icon=" + icon
        + ", iconDescription=" + iconDescription
        + ", iconResources=" + iconResources
        + ", shouldToggle=" + shouldToggle
        + ", isActive=" + isActive
        + ", disabled=" + disabled
        + ", onItemSelected=" + onItemSelected
        + ", resourceId=" + resourceId
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Mutable holder Jackson fills through the annotated setters. fromJson turns it into the
   * immutable type. Its accessors throw because only the fields are read.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends PlainIconButtonElement {
    IconButtonElement.Style style;
    String icon;
    String iconDescription;
    ImageResources iconResources;
    boolean shouldToggle;
    /**
     * Records whether the JSON contained the property, so a missing primitive is left to the
     * default instead of being forced to false.
     */
    boolean shouldToggleIsSet;
    boolean isActive;
    boolean isActiveIsSet;
    Boolean disabled;
    /**
     * Starts empty so the field is never null when the property is absent. The IsSet flag still
     * decides whether it reaches the builder.
     */
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    ResourceId resourceId;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    @Override
    public IconButtonElement.Style style() { throw new UnsupportedOperationException(); }
    @JsonProperty("style")
    public void setStyle(IconButtonElement.Style style) {
      this.style = style;
    }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    @Override
    public String iconDescription() { throw new UnsupportedOperationException(); }
    @JsonProperty("iconDescription")
    public void setIconDescription(String iconDescription) {
      this.iconDescription = iconDescription;
    }
    @Override
    public ImageResources iconResources() { throw new UnsupportedOperationException(); }
    @JsonProperty("iconResources")
    public void setIconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
    }
    @Override
    public boolean shouldToggle() { throw new UnsupportedOperationException(); }
    @JsonProperty("shouldToggle")
    public void setShouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      this.shouldToggleIsSet = true;
    }
    @Override
    public boolean isActive() { throw new UnsupportedOperationException(); }
    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
      this.isActive = isActive;
      this.isActiveIsSet = true;
    }
    @Override
    public Boolean disabled() { throw new UnsupportedOperationException(); }
    @JsonProperty("disabled")
    public void setDisabled(Boolean disabled) {
      this.disabled = disabled;
    }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    @Override
    public ResourceId resourceId() { throw new UnsupportedOperationException(); }
    @JsonProperty("resourceId")
    public void setResourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
    }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePlainIconButtonElement fromJson(Json json) {
    // Null or absent properties are not passed to the builder. This keeps null-rejecting setters
    // (disabled, widgetId) from throwing on explicit JSON null, and leaves those attributes to the
    // supertype defaults.
    Builder builder = ImmutablePlainIconButtonElement.builder();
    if (json.style != null) {
      builder.style(json.style);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.iconDescription != null) {
      builder.iconDescription(json.iconDescription);
    }
    if (json.iconResources != null) {
      builder.iconResources(json.iconResources);
    }
    if (json.shouldToggleIsSet) {
      builder.shouldToggle(json.shouldToggle);
    }
    if (json.isActiveIsSet) {
      builder.isActive(json.isActive);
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

  /**
   * Creates an immutable copy of a {@link PlainIconButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlainIconButtonElement instance
   */
  public static ImmutablePlainIconButtonElement copyOf(PlainIconButtonElement instance) {
    // Already immutable instances are shared, not copied.
    if (instance instanceof ImmutablePlainIconButtonElement) {
      return (ImmutablePlainIconButtonElement) instance;
    }
    return ImmutablePlainIconButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlainIconButtonElement ImmutablePlainIconButtonElement}.
   * @return A new ImmutablePlainIconButtonElement builder
   */
  public static ImmutablePlainIconButtonElement.Builder builder() {
    return new ImmutablePlainIconButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlainIconButtonElement ImmutablePlainIconButtonElement}.
   */
  public static final class Builder {
    /**
     * One bit per attribute that has a supertype default. A set bit means the caller supplied a
     * value; an unset bit lets the constructor fall back to the default. For example, after
     * shouldToggle(...) and addOnViewed(...), optBits == 0x9.
     */
    private static final long OPT_BIT_SHOULD_TOGGLE = 0x1L;
    private static final long OPT_BIT_IS_ACTIVE = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long optBits;

    private IconButtonElement.Style style;
    private String icon;
    private String iconDescription;
    private ImageResources iconResources;
    private boolean shouldToggle;
    private boolean isActive;
    private Boolean disabled;
    /**
     * The builder owns these mutable lists. build copies them, so the builder can be reused after
     * build.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();
    private ResourceId resourceId;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IconButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IconButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlainIconButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlainIconButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Checks each interface independently, not with else-if, because one object may implement
     * several. All matching groups are then copied. Nullable attributes are copied only when
     * non-null, so existing builder values are kept. widgetId and disabled are passed straight
     * through and throw if the source returns null.
     */
    private void from(Object object) {
      if (object instanceof IconButtonElement) {
        IconButtonElement instance = (IconButtonElement) object;
        String iconValue = instance.icon();
        if (iconValue != null) {
          icon(iconValue);
        }
        shouldToggle(instance.shouldToggle());
        IconButtonElement.Style styleValue = instance.style();
        if (styleValue != null) {
          style(styleValue);
        }
        ImageResources iconResourcesValue = instance.iconResources();
        if (iconResourcesValue != null) {
          iconResources(iconResourcesValue);
        }
        String iconDescriptionValue = instance.iconDescription();
        if (iconDescriptionValue != null) {
          iconDescription(iconDescriptionValue);
        }
        isActive(instance.isActive());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // Appends rather than replaces, so calling from twice accumulates list elements.
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        ResourceId resourceIdValue = instance.resourceId();
        if (resourceIdValue != null) {
          resourceId(resourceIdValue);
        }
        disabled(instance.disabled());
      }
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#style() style} attribute.
     * @param style The value for style (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final Builder style(IconButtonElement.Style style) {
      this.style = style;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#iconDescription() iconDescription} attribute.
     * @param iconDescription The value for iconDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconDescription")
    public final Builder iconDescription(String iconDescription) {
      this.iconDescription = iconDescription;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#shouldToggle() shouldToggle} attribute.
     * @param shouldToggle The value for shouldToggle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldToggle")
    public final Builder shouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      optBits |= OPT_BIT_SHOULD_TOGGLE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#isActive() isActive} attribute.
     * @param isActive The value for isActive 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isActive")
    public final Builder isActive(boolean isActive) {
      this.isActive = isActive;
      optBits |= OPT_BIT_IS_ACTIVE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      // Null is rejected here, even though the field type is Boolean.
      this.disabled = requireNonNull(disabled, "disabled");
      return this;
    }

    /**
     * Adds one element to {@link PlainIconButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PlainIconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      // Elements added before a null one remain in the list when the NullPointerException is
      // thrown, and the set bit is not updated.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlainIconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. Passing an empty iterable still marks the
      // attribute as set, so the result is an empty list rather than the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link PlainIconButtonElement#onItemSelected() onItemSelected} list.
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
     * Initializes the value for the {@link PlainIconButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link PlainIconButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link PlainIconButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PlainIconButtonElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link PlainIconButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PlainIconButtonElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutablePlainIconButtonElement ImmutablePlainIconButtonElement}.
     * @return An immutable instance of PlainIconButtonElement
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutablePlainIconButtonElement build() {
      return new ImmutablePlainIconButtonElement(this);
    }

    private boolean shouldToggleIsSet() {
      return (optBits & OPT_BIT_SHOULD_TOGGLE) != 0;
    }

    private boolean isActiveIsSet() {
      return (optBits & OPT_BIT_IS_ACTIVE) != 0;
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }

  /**
   * Per-attribute state machine used only during construction from a Builder. Each attribute is
   * either UNINITIALIZED, INITIALIZING while the supertype default runs, or INITIALIZED once a
   * value is fixed. Reading an attribute whose stage is INITIALIZING means its default depends on
   * itself, possibly through another default, and throws IllegalStateException.
   */
  private final class InitShim {
    private int shouldToggleBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldToggle;

    boolean shouldToggle() {
      // Re-entering while the default is still being computed means the defaults form a cycle.
      // Failing here stops infinite recursion.
      if (shouldToggleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldToggleBuildStage == STAGE_UNINITIALIZED) {
        // Mark the attribute as in progress before calling the supertype default, so any recursive
        // read through the accessor reaches the cycle check above.
        shouldToggleBuildStage = STAGE_INITIALIZING;
        this.shouldToggle = ImmutablePlainIconButtonElement.super.shouldToggle();
        shouldToggleBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldToggle;
    }

    /**
     * A value supplied by the builder wins. It is marked INITIALIZED, so the supertype default is
     * never consulted for this attribute.
     */
    void shouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      shouldToggleBuildStage = STAGE_INITIALIZED;
    }

    private int isActiveBuildStage = STAGE_UNINITIALIZED;
    private boolean isActive;

    boolean isActive() {
      if (isActiveBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isActiveBuildStage == STAGE_UNINITIALIZED) {
        isActiveBuildStage = STAGE_INITIALIZING;
        this.isActive = ImmutablePlainIconButtonElement.super.isActive();
        isActiveBuildStage = STAGE_INITIALIZED;
      }
      return this.isActive;
    }

    void isActive(boolean isActive) {
      this.isActive = isActive;
      isActiveBuildStage = STAGE_INITIALIZED;
    }

    private int disabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean disabled;

    Boolean disabled() {
      if (disabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (disabledBuildStage == STAGE_UNINITIALIZED) {
        disabledBuildStage = STAGE_INITIALIZING;
        // A supertype default for disabled must not be null. The final field is later dereferenced
        // by equals, hashCode and withDisabled.
        this.disabled = requireNonNull(ImmutablePlainIconButtonElement.super.disabled(), "disabled");
        disabledBuildStage = STAGE_INITIALIZED;
      }
      return this.disabled;
    }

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
        // The default list is copied with nulls rejected and wrapped unmodifiable, so a mutable
        // list returned by the supertype cannot change this instance later.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutablePlainIconButtonElement.super.onItemSelected(), true, false));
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
        // Like disabled, widgetId is required. A null default fails here with the attribute name
        // in the message.
        this.widgetId = requireNonNull(ImmutablePlainIconButtonElement.super.widgetId(), "widgetId");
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutablePlainIconButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, so the message names all members of the
     * cycle. For example, two defaults that read each other give "...form cycle[isActive,
     * disabled]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldToggleBuildStage == STAGE_INITIALIZING) attributes.add("shouldToggle");
      if (isActiveBuildStage == STAGE_INITIALIZING) attributes.add("isActive");
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build PlainIconButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Copies the iterable into a new list. With checkNulls a null element throws, and with skipNulls
   * it is dropped instead. An empty Collection returns the shared immutable empty list without
   * iterating.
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
   * Sizes 0 and 1 use compact immutable lists. Larger lists are either copied (clone = true) when
   * the caller still holds the list, or trimmed and wrapped in place when the list is freshly made
   * and owned here.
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

  /**
   * Null-safe equality: two nulls are equal; otherwise a.equals(b).
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Returns its argument so checks can be used inline in assignments. The name becomes the
   * exception message.
   */
  private static <T> T requireNonNull(T object, String name) {
    Objects.requireNonNull(object, name);
    return object;
  }
}
