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
 * Immutable implementation of {@link TextButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTextButtonElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableTextButtonElement.copyOf()}.
 */
public final class ImmutableTextButtonElement extends TextButtonElement {
  private final TextButtonElement.Style style;
  private final String text;
  private final String activeText;
  private final String icon;
  private final ImageResources iconResources;
  private final ResourceId resourceId;
  private final String widgetId;
  private final boolean shouldToggle;
  private final boolean isActive;
  private final Boolean disabled;
  private final List<Method> onItemSelected;
  private final List<Method> onViewed;

  private ImmutableTextButtonElement(Builder builder) {
    this.style = builder.style;
    this.text = builder.text;
    this.activeText = builder.activeText;
    this.icon = builder.icon;
    this.iconResources = builder.iconResources;
    this.resourceId = builder.resourceId;
    // Explicit builder values are pushed into the shim before any getter runs. A superclass
    // default that reads another attribute then sees the value from the builder, not its own
    // default.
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
      // This is cloned because the builder keeps its own list and could go on to build more
      // instances from it.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // The order of these reads matters only for defaults that depend on each other. Each read
    // either returns a set value or computes the default once.
    this.shouldToggle = initShim.shouldToggle();
    this.isActive = initShim.isActive();
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From this point the accessors return the final fields. The shim's memory can be reclaimed.
    this.initShim = null;
  }

  /**
   * This constructor is used by the with-methods. Every value is taken as already checked and
   * final, so no defaults are computed.
   */
  private ImmutableTextButtonElement(
      TextButtonElement.Style style,
      String text,
      String activeText,
      String icon,
      ImageResources iconResources,
      boolean shouldToggle,
      boolean isActive,
      Boolean disabled,
      List<Method> onItemSelected,
      ResourceId resourceId,
      String widgetId,
      List<Method> onViewed) {
    this.style = style;
    this.text = text;
    this.activeText = activeText;
    this.icon = icon;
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

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds lazily computed attribute values only while the builder constructor runs. It is set to
   * null at the end of every constructor, so the accessors read the final fields afterwards. It is
   * volatile so that other threads see the null written at the end of construction.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves defaults for attributes the builder left unset by calling the superclass accessor.
   * Each attribute has a stage flag: UNINITIALIZED, then INITIALIZING while the default is
   * computed, then INITIALIZED. A default that reads an attribute still in INITIALIZING fails with
   * a cycle error rather than recursing forever.
   */
  private final class InitShim {
    private int shouldToggleBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldToggle;

    boolean shouldToggle() {
      // Re-entry while this default is being computed means two defaults depend on each other, so
      // this throws instead of overflowing the stack.
      if (shouldToggleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldToggleBuildStage == STAGE_UNINITIALIZED) {
        shouldToggleBuildStage = STAGE_INITIALIZING;
        this.shouldToggle = ImmutableTextButtonElement.super.shouldToggle();
        shouldToggleBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldToggle;
    }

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
        this.isActive = ImmutableTextButtonElement.super.isActive();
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
        // A default for disabled must not be null. A null default fails here, during construction,
        // rather than later in equals or hashCode.
        this.disabled = requireNonNull(ImmutableTextButtonElement.super.disabled(), "disabled");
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
        // The superclass default is copied and checked for null elements. Because the copy is
        // private, it is wrapped without a second clone.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableTextButtonElement.super.onItemSelected(), true, false));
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
        // A default for widgetId must not be null, for the same reason as disabled. equals,
        // hashCode and withWidgetId dereference it without checks.
        this.widgetId = requireNonNull(ImmutableTextButtonElement.super.widgetId(), "widgetId");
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableTextButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldToggleBuildStage == STAGE_INITIALIZING) attributes.add("shouldToggle");
      if (isActiveBuildStage == STAGE_INITIALIZING) attributes.add("isActive");
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build TextButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code style} attribute
   */
  @JsonProperty("style")
  @Override
  public TextButtonElement.Style style() {
    return style;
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
   * @return The value of the {@code activeText} attribute
   */
  @JsonProperty("activeText")
  @Override
  public String activeText() {
    return activeText;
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
    // The shim is read once into a local. A concurrent null write between the check and the call
    // then cannot cause a NullPointerException.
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#style() style} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for style (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withStyle(TextButtonElement.Style value) {
    if (this.style == value) return this;
    return new ImmutableTextButtonElement(
        value,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#text() text} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withText(String value) {
    String newValue = requireNonNull(value, "text");
    // text is never null after build, because it is required and null-checked, so equals needs no
    // null guard.
    if (this.text.equals(newValue)) return this;
    return new ImmutableTextButtonElement(
        this.style,
        newValue,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#activeText() activeText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for activeText (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withActiveText(String value) {
    if (equals(this.activeText, value)) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        value,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withIcon(String value) {
    if (equals(this.icon, value)) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withIconResources(ImageResources value) {
    if (this.iconResources == value) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#shouldToggle() shouldToggle} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldToggle
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withShouldToggle(boolean value) {
    if (this.shouldToggle == value) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withIsActive(boolean value) {
    if (this.isActive == value) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#disabled() disabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for disabled
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withDisabled(Boolean value) {
    // disabled is never null after build, because the builder or the shim default rejects null. A
    // null argument compares unequal here and then fails in requireNonNull.
    if (this.disabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "disabled");
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object with elements that replace the content of {@link TextButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTextButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only reference identity short-circuits. Passing an equal but different list still makes a
    // new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object with elements that replace the content of {@link TextButtonElement#onItemSelected() onItemSelected}.
   * @param elements An array of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTextButtonElement withOnItemSelected(Method... elements) {
    // The varargs form has no identity check, so it always returns a new instance. A null element
    // fails in createSafeList with "element".
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#resourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withResourceId(ResourceId value) {
    if (this.resourceId == value) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object by setting a value for the {@link TextButtonElement#widgetId() widgetId} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTextButtonElement withWidgetId(String value) {
    String newValue = requireNonNull(value, "widgetId");
    if (this.widgetId.equals(newValue)) return this;
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object with elements that replace the content of {@link TextButtonElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTextButtonElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * Copy the current immutable object with elements that replace the content of {@link TextButtonElement#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTextButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTextButtonElement(
        this.style,
        this.text,
        this.activeText,
        this.icon,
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
   * This instance is equal to all instances of {@code ImmutableTextButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTextButtonElement
        && equalTo((ImmutableTextButtonElement) another);
  }

  /**
   * text, disabled, onItemSelected, widgetId and onViewed are compared without null guards. The
   * constructors guarantee these are non-null.
   */
  private boolean equalTo(ImmutableTextButtonElement another) {
    return equals(style, another.style)
        && text.equals(another.text)
        && equals(activeText, another.activeText)
        && equals(icon, another.icon)
        && equals(iconResources, another.iconResources)
        && shouldToggle == another.shouldToggle
        && isActive == another.isActive
        && disabled.equals(another.disabled)
        && onItemSelected.equals(another.onItemSelected)
        && equals(resourceId, another.resourceId)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code style}, {@code text}, {@code activeText}, {@code icon}, {@code iconResources}, {@code shouldToggle}, {@code isActive}, {@code disabled}, {@code onItemSelected}, {@code resourceId}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style mix: h = h*33 + fieldHash for each field. It starts at 5381. For
    // example, after one field with hash 0, h = 5381*33 = 177573. Overflow wraps silently, and
    // that is acceptable for hashing.
    int h = 5381;
    h += (h << 5) + hashCode(style);
    h += (h << 5) + text.hashCode();
    h += (h << 5) + hashCode(activeText);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + hashCode(iconResources);
    // 1231 and 1237 match Boolean.hashCode for true and false, so a boolean hashes the same way as
    // its boxed form.
    h += (h << 5) + (shouldToggle ? 1231 : 1237);
    h += (h << 5) + (isActive ? 1231 : 1237);
    h += (h << 5) + disabled.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(resourceId);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code TextButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TextButtonElement{"
        + "style=" + style
        + ", text=" + text
        + ", activeText=" + activeText
        + ", icon=" + icon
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
   * Creates an immutable copy of a {@link TextButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TextButtonElement instance
   */
  public static ImmutableTextButtonElement copyOf(TextButtonElement instance) {
    // Instances of this class are already immutable, so the same object is returned without
    // copying.
    if (instance instanceof ImmutableTextButtonElement) {
      return (ImmutableTextButtonElement) instance;
    }
    return ImmutableTextButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTextButtonElement ImmutableTextButtonElement}.
   * @return A new ImmutableTextButtonElement builder
   */
  public static ImmutableTextButtonElement.Builder builder() {
    return new ImmutableTextButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTextButtonElement ImmutableTextButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The INIT bits track required attributes that are still unset. Bit 0x1 is text, and initBits
     * starts with it raised. The OPT bits are a separate mask that records which defaulted
     * attributes were set explicitly. That is why both masks can reuse 0x1.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long OPT_BIT_SHOULD_TOGGLE = 0x1L;
    private static final long OPT_BIT_IS_ACTIVE = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    /**
     * This starts with every required bit set. Each required setter clears its bit, and build
     * fails while any bit remains.
     */
    private long initBits = 0x1L;
    private long optBits;

    private TextButtonElement.Style style;
    private String text;
    private String activeText;
    private String icon;
    private ImageResources iconResources;
    private boolean shouldToggle;
    private boolean isActive;
    private Boolean disabled;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private ResourceId resourceId;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TextButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TextButtonElement instance) {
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
     * This copies attributes from each supertype the object implements. An object that implements
     * several types is handled by all the matching branches. List attributes are appended, not
     * replaced. Null optional values are skipped so that they do not overwrite values already in
     * the builder.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        ResourceId resourceIdValue = instance.resourceId();
        if (resourceIdValue != null) {
          resourceId(resourceIdValue);
        }
        // This passes the source value straight in. A source whose disabled() returns null makes
        // the builder throw.
        disabled(instance.disabled());
      }
      if (object instanceof TextButtonElement) {
        TextButtonElement instance = (TextButtonElement) object;
        shouldToggle(instance.shouldToggle());
        String activeTextValue = instance.activeText();
        if (activeTextValue != null) {
          activeText(activeTextValue);
        }
        String iconValue = instance.icon();
        if (iconValue != null) {
          icon(iconValue);
        }
        Style styleValue = instance.style();
        if (styleValue != null) {
          style(styleValue);
        }
        text(instance.text());
        ImageResources iconResourcesValue = instance.iconResources();
        if (iconResourcesValue != null) {
          iconResources(iconResourcesValue);
        }
        isActive(instance.isActive());
      }
    }

    /**
     * Initializes the value for the {@link TextButtonElement#style() style} attribute.
     * @param style The value for style (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final Builder style(TextButtonElement.Style style) {
      this.style = style;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      // Clears the required bit for text so that build() can succeed.
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#activeText() activeText} attribute.
     * @param activeText The value for activeText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("activeText")
    public final Builder activeText(String activeText) {
      this.activeText = activeText;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#shouldToggle() shouldToggle} attribute.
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
     * Initializes the value for the {@link TextButtonElement#isActive() isActive} attribute.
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
     * Initializes the value for the {@link TextButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      // disabled is boxed but still required to be non-null. Leaving it unset keeps
      // builder.disabled null, and then the shim computes the default.
      this.disabled = requireNonNull(disabled, "disabled");
      return this;
    }

    /**
     * Adds one element to {@link TextButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link TextButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link TextButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // The list is cleared before adding, so this call replaces the elements. The add methods
      // append.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link TextButtonElement#onItemSelected() onItemSelected} list.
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
     * Initializes the value for the {@link TextButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link TextButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link TextButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link TextButtonElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link TextButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link TextButtonElement#onViewed() onViewed} list.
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

    /**
     * Builds a new {@link ImmutableTextButtonElement ImmutableTextButtonElement}.
     * @return An immutable instance of TextButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTextButtonElement build() {
      // Any bit still set names a required attribute that was never given. The message lists those
      // attributes.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTextButtonElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build TextButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON representation for {@link TextButtonElement} abstract value type.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends TextButtonElement {
    Style style;
    String text;
    String activeText;
    String icon;
    ImageResources iconResources;
    boolean shouldToggle;
    boolean isActive;
    Boolean disabled;
    List<Method> onItemSelected = Collections.emptyList();
    ResourceId resourceId;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    /**
     * These flags tell an absent JSON field apart from one sent with the default value. Only
     * fields that were present are passed to the builder, and absent ones fall back to the
     * superclass defaults.
     */
    boolean shouldToggleIsSet;
    boolean isActiveIsSet;
    boolean onItemSelectedIsSet;
    boolean onViewedIsSet;

    @JsonProperty("style")
    public void setStyle(Style style) {
      this.style = style;
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    @JsonProperty("activeText")
    public void setActiveText(String activeText) {
      this.activeText = activeText;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }

    @JsonProperty("iconResources")
    public void setIconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
    }

    @JsonProperty("shouldToggle")
    public void setShouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      this.shouldToggleIsSet = true;
    }

    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
      this.isActive = isActive;
      this.isActiveIsSet = true;
    }

    @JsonProperty("disabled")
    public void setDisabled(Boolean disabled) {
      this.disabled = disabled;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }

    @JsonProperty("resourceId")
    public void setResourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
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

    @Override
    public Style style() { throw new UnsupportedOperationException(); }
    @Override
    public String text() { throw new UnsupportedOperationException(); }
    @Override
    public String activeText() { throw new UnsupportedOperationException(); }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources iconResources() { throw new UnsupportedOperationException(); }
    @Override
    public boolean shouldToggle() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isActive() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean disabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public ResourceId resourceId() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTextButtonElement fromJson(Json json) {
    // Null JSON fields are skipped, so they act as absent. If text is missing, build() throws
    // IllegalStateException.
    ImmutableTextButtonElement.Builder builder = ImmutableTextButtonElement.builder();
    if (json.style != null) {
      builder.style(json.style);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.activeText != null) {
      builder.activeText(json.activeText);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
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
   * This makes a fresh ArrayList from any Iterable. An empty Collection returns the shared empty
   * list without iterating. If checkNulls is set, a null element throws a NullPointerException
   * naming "element". If skipNulls is set, null elements are dropped before that check.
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
   * Returns 0 and 1 element lists as shared empty or singleton lists. With clone true a list of
   * two or more is copied first, so later changes to the builder's list do not reach the instance.
   * With clone false the given list is wrapped as is, so callers pass only a list nobody else
   * holds, such as the fresh one from createSafeList.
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
   * Returns its argument, so a null check and an assignment fit in one expression.
   */
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
