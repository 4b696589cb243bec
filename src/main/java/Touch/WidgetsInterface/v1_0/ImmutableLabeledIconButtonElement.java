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

public final class ImmutableLabeledIconButtonElement
    extends LabeledIconButtonElement {
  /**
   * Resolves the defaulted and derived attributes while the constructor runs. Each attribute has a
   * stage flag, so a default computed by the superclass may call another attribute's accessor and
   * get that value on demand. A default that reaches back to itself, directly or through others,
   * is reported as a cycle instead of recursing without end.
   */
  private final class InitShim {
    private Boolean disabled;
    private int disabledBuildStage;
    Boolean disabled() {
      // The flag is still INITIALIZING only when this same accessor was re-entered while its
      // default was being computed, so the defaults depend on each other in a loop.
      if (disabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (disabledBuildStage == STAGE_UNINITIALIZED) {
        // The flag is set before the superclass default is called, so a re-entrant call from
        // inside that default hits the cycle check above.
        disabledBuildStage = STAGE_INITIALIZING;
        // A superclass default of null is rejected here, so the final field is never null when the
        // builder left it unset.
        this.disabled = requireNonNull(ImmutableLabeledIconButtonElement.super.disabled(), "disabled");
        disabledBuildStage = STAGE_INITIALIZED;
      }
      return disabled;
    }
    void disabled(Boolean disabled) {
      this.disabled = disabled;
      disabledBuildStage = STAGE_INITIALIZED;
    }
    private boolean isActive;
    private int isActiveBuildStage;
    boolean isActive() {
      if (isActiveBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isActiveBuildStage == STAGE_UNINITIALIZED) {
        isActiveBuildStage = STAGE_INITIALIZING;
        // The primitive default needs no null check. The flag still guards against a default that
        // reads itself.
        this.isActive = ImmutableLabeledIconButtonElement.super.isActive();
        isActiveBuildStage = STAGE_INITIALIZED;
      }
      return isActive;
    }
    void isActive(boolean isActive) {
      this.isActive = isActive;
      isActiveBuildStage = STAGE_INITIALIZED;
    }
    private List<Method> onItemSelected;
    private int onItemSelectedBuildStage;
    List<Method> onItemSelected() {
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, null elements are rejected, and the copy is wrapped as
        // unmodifiable. The instance therefore never shares a list the superclass could still
        // change.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableLabeledIconButtonElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return onItemSelected;
    }
    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }
    private String widgetId;
    private int widgetIdBuildStage;
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // An unset widgetId falls back to the superclass default, which must not be null.
        this.widgetId = requireNonNull(ImmutableLabeledIconButtonElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return widgetId;
    }
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    private List<Method> onViewed;
    private int onViewedBuildStage;
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // Same copy-and-wrap as onItemSelected, so the stored list is detached from whatever the
        // superclass returned.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableLabeledIconButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return onViewed;
    }
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    private boolean shouldToggle;
    private int shouldToggleBuildStage;
    /**
     * A value set from the builder marks the attribute INITIALIZED, so the superclass default is
     * never consulted for it.
     */
    void shouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      shouldToggleBuildStage = STAGE_INITIALIZED;
    }
    boolean shouldToggle() {
      if (shouldToggleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldToggleBuildStage == STAGE_UNINITIALIZED) {
        shouldToggleBuildStage = STAGE_INITIALIZING;
        this.shouldToggle = ImmutableLabeledIconButtonElement.super.shouldToggle();
        shouldToggleBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldToggle;
    }
    /**
     * Lists every attribute still in INITIALIZING at the moment of failure. These are the members
     * of the cycle, or the chain that led into it.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldToggleBuildStage == STAGE_INITIALIZING) attributes.add("shouldToggle");
      if (isActiveBuildStage == STAGE_INITIALIZING) attributes.add("isActive");
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build LabeledIconButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The three build stages used by InitShim. UNINITIALIZED is zero, so a freshly created shim
   * starts with every attribute unresolved without any explicit setup.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the constructor runs and is nulled at its end. Accessors check it
   * so that defaults evaluated mid-construction see values resolved so far. Volatile makes the
   * null write visible, and transient keeps it out of serialized form.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String label;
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
   * Builder path. The plain values are copied first. Explicitly set optional values are then
   * pushed into the shim, and only after that are all shim values read back. That order lets a
   * superclass default that reads another attribute see the builder's value rather than a second
   * default.
   */
  private ImmutableLabeledIconButtonElement(Builder builder) {
    this.label = builder.label;
    this.style = builder.style;
    this.icon = builder.icon;
    this.iconDescription = builder.iconDescription;
    this.iconResources = builder.iconResources;
    this.resourceId = builder.resourceId;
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
      // The builder's list is cloned, because the builder keeps and may keep mutating its own
      // ArrayList after build.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim resolves each unset attribute from its superclass default, in this
    // order. Any default may pull others on demand.
    this.shouldToggle = initShim.shouldToggle();
    this.isActive = initShim.isActive();
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Once every field is assigned, the shim is dropped, and accessors return the final fields
    // directly from then on.
    this.initShim = null;
  }

  /**
   * Copy path used by the with* methods. The values come from an already built instance or are
   * prepared by the caller, so no defaults are resolved and the lists are stored as given.
   */
  private ImmutableLabeledIconButtonElement(
      String label,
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
    this.label = label;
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
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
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
    // The shim is read into a local once. This is a single volatile read, so the null check and
    // the use cannot see different states. While construction is in progress the value comes from
    // the shim, including any default it computes.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.shouldToggle()
        : this.shouldToggle;
  }

  /**
   * @return The value of the {@code isActive} attribute
   */
  @JsonProperty("isActive")
  @Override
  public boolean isActive() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.isActive()
        : this.isActive;
  }

  /**
   * @return The value of the {@code disabled} attribute
   */
  @JsonProperty("disabled")
  @Override
  public Boolean disabled() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.disabled()
        : this.disabled;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onItemSelected()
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
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.widgetId()
        : this.widgetId;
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
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#label() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withLabel(String value) {
    // label is required. Null is rejected before the equality shortcut, and an equal value returns
    // this instance unchanged.
    String newValue = requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableLabeledIconButtonElement(newValue, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#style() style} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for style
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withStyle(IconButtonElement.Style value) {
    // Reference comparison only. An equal but distinct style still produces a new copy.
    if (this.style == value) return this;
    return new ImmutableLabeledIconButtonElement(this.label, value, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list with the specified elements.
   * Nulls are not permitted as elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withOnItemSelected(Method... elements) {
    // Varargs are always copied and rejected on null elements. No shortcut is taken, so a new
    // instance is returned even if the contents match.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list with the specified elements.
   * The current list will be discarded and replaced with a list from the passed {@code Iterable} object.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * Nulls are not permitted as elements.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // The shortcut applies only when the very same list object is passed back, for example the
    // result of onItemSelected(). An equal list with the same contents still makes a copy.
    if (this.onItemSelected == elements) return this;
    // The result is a fresh list, so later changes to the caller's iterable do not reach the new
    // instance. The element order of the iterable is kept.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#resourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withResourceId(ResourceId value) {
    if (this.resourceId == value) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#icon() icon} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withIcon(String value) {
    // Objects.equals treats two nulls as equal, so clearing an already null icon returns this
    // instance.
    if (Objects.equals(this.icon, value)) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, value, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#iconDescription() iconDescription} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconDescription
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withIconDescription(String value) {
    if (Objects.equals(this.iconDescription, value)) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, value, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withIconResources(ImageResources value) {
    if (this.iconResources == value) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, value, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#shouldToggle() shouldToggle} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldToggle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withShouldToggle(boolean value) {
    if (this.shouldToggle == value) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, value, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withIsActive(boolean value) {
    if (this.isActive == value) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, value, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#disabled() disabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for disabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withDisabled(Boolean value) {
    // The comparison runs on the stored value, which the constructors keep non-null. A new value
    // is rejected on null only when it differs.
    if (this.disabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "disabled");
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, newValue, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LabeledIconButtonElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withWidgetId(String value) {
    // widgetId is never null after construction, so a null argument is rejected before the
    // comparison.
    String newValue = requireNonNull(value, "widgetId");
    if (this.widgetId.equals(newValue)) return this;
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link LabeledIconButtonElement#onViewed() onViewed} list with the specified elements.
   * Nulls are not permitted as elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link LabeledIconButtonElement#onViewed() onViewed} list with the specified elements.
   * The current list will be discarded and replaced with a list from the passed {@code Iterable} object.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * Nulls are not permitted as elements.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLabeledIconButtonElement withOnViewed(Iterable<? extends Method> elements) {
    // Same identity-only shortcut as withOnItemSelected.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLabeledIconButtonElement(this.label, this.style, this.icon, this.iconDescription, this.iconResources, this.shouldToggle, this.isActive, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLabeledIconButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLabeledIconButtonElement
        && equalTo((ImmutableLabeledIconButtonElement) another);
  }

  /**
   * label, disabled, widgetId and both lists are compared directly because construction guarantees
   * they are non-null. The nullable attributes go through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableLabeledIconButtonElement another) {
    return label.equals(another.label)
        && equals(style, another.style)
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
   * Computes a hash code from attributes: {@code label}, {@code style}, {@code icon}, {@code iconDescription}, {@code iconResources}, {@code shouldToggle}, {@code isActive}, {@code disabled}, {@code onItemSelected}, {@code resourceId}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style hash, h = h * 33 + part. Each step adds (h << 5), which is h * 32, plus the
    // part's hash to h. For example, from 5381 with a label hash of 1 the first step gives 5381 +
    // 172192 + 1 = 177574. Overflow simply wraps around. The order of the attributes changes the
    // result, so it must stay in step with equalTo.
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + hashCode(style);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + hashCode(iconDescription);
    h += (h << 5) + hashCode(iconResources);
    // Booleans use the same constants as Boolean.hashCode, 1231 for true and 1237 for false.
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
   * Prints the immutable value {@code LabeledIconButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LabeledIconButtonElement{"
        + "label=" + label
        + ", style=" + style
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
   * Creates an immutable copy of a {@link LabeledIconButtonElement} value.
   * Returns the given instance unchanged if it is already an {@code ImmutableLabeledIconButtonElement}.
   * @param instance The instance to copy
   * @return A copied immutable LabeledIconButtonElement instance
   */
  public static ImmutableLabeledIconButtonElement copyOf(LabeledIconButtonElement instance) {
    // An existing immutable instance is returned as is, with no copy, since it cannot change.
    if (instance instanceof ImmutableLabeledIconButtonElement) {
      return (ImmutableLabeledIconButtonElement) instance;
    }
    // Any other implementation is read through its accessors into a builder. Its label must be
    // non-null, or build fails.
    return ImmutableLabeledIconButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLabeledIconButtonElement ImmutableLabeledIconButtonElement}.
   * <pre>
   * ImmutableLabeledIconButtonElement.builder()
   *    .label(String) // required {@link LabeledIconButtonElement#label() label}
   *    .style(IconButtonElement.Style | null) // nullable {@link LabeledIconButtonElement#style() style}
   *    .icon(String | null) // nullable {@link LabeledIconButtonElement#icon() icon}
   *    .iconDescription(String | null) // nullable {@link LabeledIconButtonElement#iconDescription() iconDescription}
   *    .iconResources(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link LabeledIconButtonElement#iconResources() iconResources}
   *    .shouldToggle(boolean) // optional {@link LabeledIconButtonElement#shouldToggle() shouldToggle}
   *    .isActive(boolean) // optional {@link LabeledIconButtonElement#isActive() isActive}
   *    .disabled(Boolean) // optional {@link LabeledIconButtonElement#disabled() disabled}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link LabeledIconButtonElement#onItemSelected() onItemSelected} elements
   *    .resourceId(Touch.WidgetsInterface.v1_0.ResourceId | null) // nullable {@link LabeledIconButtonElement#resourceId() resourceId}
   *    .widgetId(String) // optional {@link LabeledIconButtonElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link LabeledIconButtonElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableLabeledIconButtonElement builder
   */
  public static ImmutableLabeledIconButtonElement.Builder builder() {
    return new ImmutableLabeledIconButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLabeledIconButtonElement ImmutableLabeledIconButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required and optional attributes use separate bit sets, so bit 0x1 has one meaning in
     * initBits and another in optBits. initBits starts with the label bit set and build refuses
     * while any bit remains. optBits records which optional attributes were given explicitly, so
     * that the constructor knows which ones to take from the builder rather than from the
     * superclass default.
     */
    private static final long INIT_BIT_LABEL = 0x1L;
    private static final long OPT_BIT_SHOULD_TOGGLE = 0x1L;
    private static final long OPT_BIT_IS_ACTIVE = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long initBits = 0x1L;
    private long optBits;

    private String label;
    private IconButtonElement.Style style;
    private String icon;
    private String iconDescription;
    private ImageResources iconResources;
    private boolean shouldToggle;
    private boolean isActive;
    private Boolean disabled;
    /**
     * A mutable list that collects added elements. The constructor clones it, so reusing the
     * builder after build does not affect built instances.
     */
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
     * Fill a builder with attribute values from the provided {@code IconButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IconButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LabeledIconButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LabeledIconButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A single instance may implement several of these interfaces, so each check runs
     * independently and all matching ones copy their attributes. Nullable attributes are copied
     * only when non-null, so they never overwrite a value already set. Lists are appended to, not
     * replaced. Primitive attributes are always copied and also mark themselves as set.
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
      if (object instanceof LabeledIconButtonElement) {
        LabeledIconButtonElement instance = (LabeledIconButtonElement) object;
        label(instance.label());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId must be non-null here, or the NullPointerException thrown by widgetId() aborts
        // the copy.
        widgetId(instance.widgetId());
        this.addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        this.addAllOnItemSelected(instance.onItemSelected());
        ResourceId resourceIdValue = instance.resourceId();
        if (resourceIdValue != null) {
          resourceId(resourceIdValue);
        }
        // A null disabled from the source is rejected here rather than skipped.
        disabled(instance.disabled());
      }
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = requireNonNull(label, "label");
      // Clears the required bit. Setting label again keeps the bit cleared and replaces the value.
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#style() style} attribute.
     * @param style The value for style (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final Builder style(IconButtonElement.Style style) {
      this.style = style;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#iconDescription() iconDescription} attribute.
     * @param iconDescription The value for iconDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconDescription")
    public final Builder iconDescription(String iconDescription) {
      this.iconDescription = iconDescription;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#shouldToggle() shouldToggle} attribute.
     * @param shouldToggle The value for shouldToggle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldToggle")
    public final Builder shouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      // Marks the attribute as explicit, so the superclass default is not used even when the value
      // equals the primitive default false.
      optBits |= OPT_BIT_SHOULD_TOGGLE;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#isActive() isActive} attribute.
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
     * Initializes the value for the {@link LabeledIconButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      // disabled has no set bit. A non-null value alone means it was given, which is why null is
      // refused.
      this.disabled = requireNonNull(disabled, "disabled");
      return this;
    }

    /**
     * Adds one element to {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      // Elements before a null one are already added when the exception is thrown, leaving the
      // builder partly updated.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // The attribute counts as set even if the array is empty. The result is then an explicit
      // empty list, and the superclass default is skipped.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replacement semantics are used for JSON and explicit setters. Clearing first means a
      // repeated property does not accumulate elements.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link LabeledIconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // Setting the bit even for an empty iterable is what lets an explicit empty list override a
      // non-empty superclass default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link LabeledIconButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link LabeledIconButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link LabeledIconButtonElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link LabeledIconButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link LabeledIconButtonElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableLabeledIconButtonElement ImmutableLabeledIconButtonElement}.
     * @return An immutable instance of LabeledIconButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLabeledIconButtonElement build() {
      // Fails while any required bit is still set. The message names the missing attributes.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLabeledIconButtonElement(this);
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

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      return "Cannot build LabeledIconButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Builds instances of type {@code ImmutableLabeledIconButtonElement} strict immutable instance from
   * JSON serialized JSON object representation using construction Builder.
   * @param json JSON representation
   * @return constructed instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLabeledIconButtonElement fromJson(Json json) {
    // JSON input is first collected into the Json holder and then replayed through the builder, so
    // the same null checks and required checks apply as for code that uses the builder. Absent
    // nullable properties stay unset, and absent optional ones fall back to the superclass
    // defaults.
    ImmutableLabeledIconButtonElement.Builder builder = ImmutableLabeledIconButtonElement.builder();
    if (json.label != null) {
      builder.label(json.label);
    }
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
    // A primitive can't signal absence. The IsSet flag tells a missing property apart from an
    // explicit false.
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
   * Copies any iterable into a new list. With checkNulls, a null element throws. With skipNulls,
   * null elements are dropped silently, and that check runs first. An empty collection returns the
   * shared immutable empty list without iterating.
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
   * With clone false, the caller must hand over a list it no longer holds, because the list is
   * wrapped rather than copied. Sizes 0 and 1 always get compact immutable forms, regardless of
   * clone.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // The list is trimmed to size because it is retained for the instance's whole lifetime.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Null-tolerant equality for the nullable attributes. Two nulls are equal.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Null hashes to 0, matching Objects.hashCode.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Throws with the attribute name as the message, so a failure identifies which value was
   * missing.
   */
  private static <T> T requireNonNull(T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * JSON representation for immutable {@code LabeledIconButtonElement} instance.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends LabeledIconButtonElement {
    String label;
    IconButtonElement.Style style;
    String icon;
    String iconDescription;
    ImageResources iconResources;
    boolean shouldToggle;
    boolean shouldToggleIsSet;
    boolean isActive;
    boolean isActiveIsSet;
    Boolean disabled;
    /**
     * Defaults to empty, so a missing property leaves a non-null list. The IsSet flag, not the
     * list, decides whether the builder sees it.
     */
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    ResourceId resourceId;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    /**
     * Jackson needs a no-argument constructor to instantiate the holder before calling the
     * setters.
     */
    Json() {
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }

    @JsonProperty("style")
    public void setStyle(IconButtonElement.Style style) {
      this.style = style;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }

    @JsonProperty("iconDescription")
    public void setIconDescription(String iconDescription) {
      this.iconDescription = iconDescription;
    }

    @JsonProperty("iconResources")
    public void setIconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
    }

    @JsonProperty("shouldToggle")
    public void setShouldToggle(boolean shouldToggle) {
      this.shouldToggle = shouldToggle;
      // Records that the property appeared in the input, even as false, so the builder marks it
      // explicit.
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
      // Set even for an empty list, so it overrides the superclass default; a JSON null does not.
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

    /**
     * The holder is never used as a real element. Any accessor call throws so that misuse fails
     * immediately.
     */
    @Override
    public String label() { throw new UnsupportedOperationException(); }

    @Override
    public IconButtonElement.Style style() { throw new UnsupportedOperationException(); }

    @Override
    public String icon() { throw new UnsupportedOperationException(); }

    @Override
    public String iconDescription() { throw new UnsupportedOperationException(); }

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

}
