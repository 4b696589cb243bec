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
 * Immutable implementation of {@link RefinementButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRefinementButtonElement.builder()}.
 */
public final class ImmutableRefinementButtonElement
    extends RefinementButtonElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Present only while the constructor runs. It lets the isActive, widgetId and onViewed defaults
   * be taken from the superclass accessors, and it catches initializers that depend on each other
   * in a cycle. Once it is null, the accessors read the final fields.
   */
  private transient volatile ImmutableRefinementButtonElement.InitShim initShim =
      new ImmutableRefinementButtonElement.InitShim();
  private final String text;
  private final ImageResources leftIconResources;
  private final ImageResources rightIconResources;
  private final List<Method> onItemSelected;
  private final List<Method> onItemDeselected;
  private final Boolean isActive;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableRefinementButtonElement(ImmutableRefinementButtonElement.Builder builder) {
    this.text = builder.text;
    this.leftIconResources = builder.leftIconResources;
    this.rightIconResources = builder.rightIconResources;
    // Cloning is required because the builder keeps its own mutable list. Later additions to a
    // reused builder must not show up in an already built instance.
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    // A null builder list stays null. This keeps "never set" distinct from an empty list for
    // onItemDeselected.
    this.onItemDeselected = builder.onItemDeselected == null ? null : createUnmodifiableList(true, builder.onItemDeselected);
    if (builder.isActive != null) {
      initShim.isActive(builder.isActive);
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // The onViewed default is replaced whenever any onViewed setter or adder was called, even with
    // zero elements. For example, addAllOnViewed(emptyList) yields an empty onViewed rather than
    // the superclass default.
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // The explicit builder values must be pushed into the shim before these reads. Only attributes
    // still uninitialized fall through to the superclass default, and that default may call this
    // object's accessors while the shim is live.
    this.isActive = initShim.isActive();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches isActive(), widgetId() and onViewed() over to the final fields.
    // Any accessor call made after this point never re-runs a default initializer.
    this.initShim = null;
  }

  /**
   * Takes values that already satisfy the invariants (non-null where required, unmodifiable lists)
   * and does no validation or copying. Only the with* methods call it.
   */
  private ImmutableRefinementButtonElement(
      String text,
      ImageResources leftIconResources,
      ImageResources rightIconResources,
      List<Method> onItemSelected,
      List<Method> onItemDeselected,
      Boolean isActive,
      String widgetId,
      List<Method> onViewed) {
    this.text = text;
    this.leftIconResources = leftIconResources;
    this.rightIconResources = rightIconResources;
    this.onItemSelected = onItemSelected;
    this.onItemDeselected = onItemDeselected;
    this.isActive = isActive;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  private final class InitShim {
    private int isActiveBuildStage = STAGE_UNINITIALIZED;
    private Boolean isActive;

    Boolean isActive() {
      // A default initializer that reads its own attribute, directly or through another default,
      // re-enters here while the stage is still INITIALIZING. It then fails and names every
      // attribute that is mid-initialization.
      if (isActiveBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isActiveBuildStage == STAGE_UNINITIALIZED) {
        isActiveBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null. A null default fails construction here instead
        // of leaving a null in a field that equals and hashCode dereference.
        this.isActive = requireNonNull(ImmutableRefinementButtonElement.super.isActive(), "isActive");
        isActiveBuildStage = STAGE_INITIALIZED;
      }
      return this.isActive;
    }

    /**
     * An explicit value marks the attribute as initialized, so the superclass default is never
     * consulted for it.
     */
    void isActive(Boolean isActive) {
      this.isActive = isActive;
      isActiveBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableRefinementButtonElement.super.widgetId(), "widgetId");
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
        // The default list is copied, null elements are rejected, and the copy is wrapped without
        // a second clone because createSafeList already returned a list owned by this call.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableRefinementButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists only the attributes caught in the cycle. For example, if the isActive default reads
     * widgetId and the widgetId default reads isActive, the message ends with [isActive,
     * widgetId].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isActiveBuildStage == STAGE_INITIALIZING) attributes.add("isActive");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build RefinementButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Display text
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Left icon resources
   */
  @JsonProperty("leftIconResources")
  @Override
  public ImageResources leftIconResources() {
    return leftIconResources;
  }

  /**
   * Right icon resources
   */
  @JsonProperty("rightIconResources")
  @Override
  public ImageResources rightIconResources() {
    return rightIconResources;
  }

  /**
   * Methods for when the item is selected
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Methods for when the item is deselected; may be {@code null}
   */
  @JsonProperty("onItemDeselected")
  @Override
  public List<Method> onItemDeselected() {
    return onItemDeselected;
  }

  /**
   * Whether the item is active
   */
  @JsonProperty("isActive")
  @Override
  public Boolean isActive() {
    // The shim is read into a local once, so a concurrent switch to null between the check and the
    // call cannot happen. The volatile field makes the final-field values visible afterwards.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isActive()
        : this.isActive;
  }

  /**
   * Widget id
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
   * Methods for when the widget is viewed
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
   * Copy the current immutable object by setting a value for the {@link RefinementButtonElement#text() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefinementButtonElement withText(String value) {
    // When the value is equal, this instance is returned unchanged. A null argument never equals
    // the non-null current text, so it reaches requireNonNull and fails there.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableRefinementButtonElement(newValue, this.leftIconResources, this.rightIconResources, this.onItemSelected, this.onItemDeselected, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementButtonElement#leftIconResources() leftIconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leftIconResources (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefinementButtonElement withLeftIconResources(ImageResources value) {
    // Only identity is compared, so an equal but distinct ImageResources still produces a new
    // copy. Null is accepted.
    if (this.leftIconResources == value) return this;
    return new ImmutableRefinementButtonElement(this.text, value, this.rightIconResources, this.onItemSelected, this.onItemDeselected, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementButtonElement#rightIconResources() rightIconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rightIconResources (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefinementButtonElement withRightIconResources(ImageResources value) {
    if (this.rightIconResources == value) return this;
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, value, this.onItemSelected, this.onItemDeselected, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnItemSelected(Method... elements) {
    // The varargs array is copied, so later writes to the caller's array do not affect the new
    // instance. A null element fails here.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, newValue, this.onItemDeselected, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // The shortcut only triggers when the very list returned by onItemSelected() is passed back.
    // Any other iterable is copied and checked for nulls.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, newValue, this.onItemDeselected, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onItemDeselected() onItemDeselected}.
   * @param elements The elements to set (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnItemDeselected(Method... elements) {
    // A null array sets onItemDeselected back to null rather than to an empty list.
    if (elements == null) {
      return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, null, this.isActive, this.widgetId, this.onViewed);
    }
    List<Method> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, newValue, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onItemDeselected() onItemDeselected}.
   * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemDeselected elements to set (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnItemDeselected(Iterable<? extends Method> elements) {
    // Passing null clears the attribute to null, and passing the current list instance returns
    // this.
    if (this.onItemDeselected == elements) return this;
    List<Method> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, newValue, this.isActive, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementButtonElement#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefinementButtonElement withIsActive(Boolean value) {
    // Follows the same rule as withText: an equal value returns this, and null fails at
    // requireNonNull.
    if (this.isActive.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isActive");
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, this.onItemDeselected, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementButtonElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefinementButtonElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, this.onItemDeselected, this.isActive, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, this.onItemDeselected, this.isActive, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RefinementButtonElement#onViewed() onViewed}.
   * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefinementButtonElement withOnViewed(Iterable<? extends Method> elements) {
    // The onViewed copy shortcut applies only to the identical list instance. An explicitly
    // supplied list always replaces the value, even when it is empty.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRefinementButtonElement(this.text, this.leftIconResources, this.rightIconResources, this.onItemSelected, this.onItemDeselected, this.isActive, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRefinementButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefinementButtonElement
        && equalTo((ImmutableRefinementButtonElement) another);
  }

  /**
   * text, isActive, widgetId, onItemSelected and onViewed are never null once an instance exists,
   * so they are compared directly. The three nullable attributes go through the null-tolerant
   * helper.
   */
  private boolean equalTo(ImmutableRefinementButtonElement another) {
    return text.equals(another.text)
        && equals(leftIconResources, another.leftIconResources)
        && equals(rightIconResources, another.rightIconResources)
        && onItemSelected.equals(another.onItemSelected)
        && equals(onItemDeselected, another.onItemDeselected)
        && isActive.equals(another.isActive)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code leftIconResources}, {@code rightIconResources}, {@code onItemSelected}, {@code onItemDeselected}, {@code isActive}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each later step computes h = 33 * h + fieldHash, because h + (h << 5) equals 33h, and int
    // overflow simply wraps. For example, h = 10 with a field hash of 2 becomes 10 + 320 + 2 =
    // 332.
    int h = 172192 + text.hashCode() + 5381;
    h += (h << 5) + hashCode(leftIconResources);
    h += (h << 5) + hashCode(rightIconResources);
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(onItemDeselected);
    h += (h << 5) + isActive.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Null-tolerant equality: two nulls are equal, and a null is never equal to a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Null contributes 0 to the hash, matching the helper equality above.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code RefinementButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefinementButtonElement{"
        + "text=" + text
        + ", leftIconResources=" + leftIconResources
        + ", rightIconResources=" + rightIconResources
        + ", onItemSelected=" + onItemSelected
        + ", onItemDeselected=" + onItemDeselected
        + ", isActive=" + isActive
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link RefinementButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefinementButtonElement instance
   */
  public static ImmutableRefinementButtonElement copyOf(RefinementButtonElement instance) {
    // An existing immutable instance is returned as is, with no copy. Any other implementation is
    // rebuilt through the builder, so its defaults and null checks apply.
    if (instance instanceof ImmutableRefinementButtonElement) {
      return (ImmutableRefinementButtonElement) instance;
    }
    return ImmutableRefinementButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRefinementButtonElement ImmutableRefinementButtonElement}.
   * <pre>
   * ImmutableRefinementButtonElement.builder()
   *    .text(String) // required {@link RefinementButtonElement#text() text}
   *    .leftIconResources(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link RefinementButtonElement#leftIconResources() leftIconResources}
   *    .rightIconResources(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link RefinementButtonElement#rightIconResources() rightIconResources}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link RefinementButtonElement#onItemSelected() onItemSelected} elements
   *    .addOnItemDeselected|addAllOnItemDeselected(CoreInterface.v1_0.Method) // {@link RefinementButtonElement#onItemDeselected() onItemDeselected} elements
   *    .isActive(Boolean) // optional {@link RefinementButtonElement#isActive() isActive}
   *    .widgetId(String) // optional {@link RefinementButtonElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link RefinementButtonElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableRefinementButtonElement builder
   */
  public static ImmutableRefinementButtonElement.Builder builder() {
    return new ImmutableRefinementButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRefinementButtonElement ImmutableRefinementButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts with the text bit set, and text() clears it. build() refuses to run while
     * any bit remains, so text is the only required attribute.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * This is a separate bit set from initBits. It records only whether onViewed was touched, not
     * whether it is required.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private String text;
    private ImageResources leftIconResources;
    private ImageResources rightIconResources;
    private List<Method> onItemSelected = new ArrayList<Method>();
    /**
     * Starts as null instead of an empty list, so an untouched builder produces a null
     * onItemDeselected.
     */
    private List<Method> onItemDeselected = null;
    private Boolean isActive;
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
    public final ImmutableRefinementButtonElement.Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefinementButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder from(RefinementButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Collections are appended to what the builder already holds, and null nullable attributes do
     * not overwrite earlier values. isActive and widgetId are passed straight to setters that
     * reject null, so a source returning null there fails. The WidgetElement branch is a separate
     * check, so an object that is both types contributes both groups of attributes.
     */
    private void from(Object object) {
      if (object instanceof RefinementButtonElement) {
        RefinementButtonElement instance = (RefinementButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        text(instance.text());
        ImageResources rightIconResourcesValue = instance.rightIconResources();
        if (rightIconResourcesValue != null) {
          rightIconResources(rightIconResourcesValue);
        }
        List<Method> onItemDeselectedValue = instance.onItemDeselected();
        if (onItemDeselectedValue != null) {
          addAllOnItemDeselected(onItemDeselectedValue);
        }
        isActive(instance.isActive());
        ImageResources leftIconResourcesValue = instance.leftIconResources();
        if (leftIconResourcesValue != null) {
          leftIconResources(leftIconResourcesValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // The onViewed bit is set even when the source list is empty, so the copy will not fall
        // back to the default.
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link RefinementButtonElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final ImmutableRefinementButtonElement.Builder text(String text) {
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementButtonElement#leftIconResources() leftIconResources} attribute.
     * @param leftIconResources The value for leftIconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("leftIconResources")
    public final ImmutableRefinementButtonElement.Builder leftIconResources(ImageResources leftIconResources) {
      this.leftIconResources = leftIconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementButtonElement#rightIconResources() rightIconResources} attribute.
     * @param rightIconResources The value for rightIconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rightIconResources")
    public final ImmutableRefinementButtonElement.Builder rightIconResources(ImageResources rightIconResources) {
      this.rightIconResources = rightIconResources;
      return this;
    }

    /**
     * Adds one element to {@link RefinementButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RefinementButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final ImmutableRefinementButtonElement.Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the current contents. A null iterable fails in the loop after the list has
      // already been cleared.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link RefinementButtonElement#onItemDeselected() onItemDeselected} list.
     * @param element A onItemDeselected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnItemDeselected(Method element) {
      if (this.onItemDeselected == null) {
        this.onItemDeselected = new ArrayList<Method>();
      }
      this.onItemDeselected.add(requireNonNull(element, "onItemDeselected element"));
      return this;
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onItemDeselected() onItemDeselected} list.
     * @param elements An array of onItemDeselected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnItemDeselected(Method... elements) {
      if (this.onItemDeselected == null) {
        this.onItemDeselected = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onItemDeselected.add(requireNonNull(element, "onItemDeselected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RefinementButtonElement#onItemDeselected() onItemDeselected} list.
     * @param elements An iterable of onItemDeselected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemDeselected")
    public final ImmutableRefinementButtonElement.Builder onItemDeselected(Iterable<? extends Method> elements) {
      // Null resets the attribute to absent. Any other iterable starts a fresh list, dropping
      // earlier elements.
      if (elements == null) {
        this.onItemDeselected = null;
        return this;
      }
      this.onItemDeselected = new ArrayList<Method>();
      return addAllOnItemDeselected(elements);
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onItemDeselected() onItemDeselected} list.
     * @param elements An iterable of onItemDeselected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addAllOnItemDeselected(Iterable<? extends Method> elements) {
      // Unlike onItemDeselected(null), a null iterable is rejected here. The list is created on
      // first use so that absent and empty stay distinguishable.
      requireNonNull(elements, "onItemDeselected element");
      if (this.onItemDeselected == null) {
        this.onItemDeselected = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onItemDeselected.add(requireNonNull(element, "onItemDeselected element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementButtonElement#isActive() isActive} attribute.
     * @param isActive The value for isActive 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isActive")
    public final ImmutableRefinementButtonElement.Builder isActive(Boolean isActive) {
      this.isActive = requireNonNull(isActive, "isActive");
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final ImmutableRefinementButtonElement.Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link RefinementButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      // Any add marks onViewed as explicitly set, which disables the superclass default in the
      // constructor.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RefinementButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final ImmutableRefinementButtonElement.Builder onViewed(Iterable<? extends Method> elements) {
      // Clearing and then adding always sets the bit, so onViewed(emptyList) stores an empty list
      // rather than the default.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link RefinementButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRefinementButtonElement.Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRefinementButtonElement ImmutableRefinementButtonElement}.
     * @return An immutable instance of RefinementButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRefinementButtonElement build() {
      // Required attributes are checked before construction. Default initializers for isActive,
      // widgetId and onViewed run only after this check passes.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRefinementButtonElement(this);
    }

    /**
     * True once any onViewed setter or adder has run, regardless of how many elements were added.
     */
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build RefinementButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON binding data structure.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends RefinementButtonElement {
    /**
     * Jackson fills these raw fields through the setters below. They are consumed only by
     * fromJson, which is why the value accessors throw.
     */
    String text;
    ImageResources leftIconResources;
    ImageResources rightIconResources;
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemDeselected = null;
    Boolean isActive;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    /**
     * Distinguishes an onViewed property that is missing from the JSON from one that is present.
     * Only a present property overrides the superclass default.
     */
    boolean onViewedIsSet;
    @Override
    public String text() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources leftIconResources() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources rightIconResources() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemDeselected() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isActive() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    @JsonProperty("leftIconResources")
    public void setLeftIconResources(ImageResources leftIconResources) {
      this.leftIconResources = leftIconResources;
    }
    @JsonProperty("rightIconResources")
    public void setRightIconResources(ImageResources rightIconResources) {
      this.rightIconResources = rightIconResources;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }
    @JsonProperty("onItemDeselected")
    public void setOnItemDeselected(List<Method> onItemDeselected) {
      this.onItemDeselected = onItemDeselected;
    }
    @JsonProperty("isActive")
    public void setIsActive(Boolean isActive) {
      this.isActive = isActive;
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

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRefinementButtonElement fromJson(Json json) {
    ImmutableRefinementButtonElement.Builder builder = ImmutableRefinementButtonElement.builder();
    // Null or missing JSON properties are skipped, so the builder defaults apply. A missing text
    // makes build() fail with the required-attribute message.
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.leftIconResources != null) {
      builder.leftIconResources(json.leftIconResources);
    }
    if (json.rightIconResources != null) {
      builder.rightIconResources(json.rightIconResources);
    }
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    if (json.onItemDeselected != null) {
      // Elements are added to the builder's initially null list. A JSON null leaves
      // onItemDeselected null, and a JSON empty array yields an empty list.
      builder.addAllOnItemDeselected(json.onItemDeselected);
    }
    if (json.isActive != null) {
      builder.isActive(json.isActive);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    // The onViewedIsSet flag is used instead of a null check, so an empty JSON array still
    // replaces the default.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * An empty collection returns the shared immutable empty list without iterating. With checkNulls
   * set, any null element throws. With skipNulls set, nulls are dropped before that check can see
   * them.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) {
        requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * Size 0 returns the shared empty list and size 1 returns a singleton. Larger lists are either
   * defensively copied (clone) or wrapped in place after trimming. Passing false is only correct
   * when the caller owns the list exclusively.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: 
      return Collections.emptyList();
    case 1: 
      return Collections.singletonList(list.get(0));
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
   * Returns its argument so that checks can be used inline in assignments and add calls.
   */
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
