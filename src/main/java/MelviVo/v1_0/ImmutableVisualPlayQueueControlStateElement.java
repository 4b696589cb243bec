package MelviVo.v1_0;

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

public final class ImmutableVisualPlayQueueControlStateElement
    extends VisualPlayQueueControlStateElement {
  /**
   * Per-attribute build stages used by InitShim. STAGE_INITIALIZING (-1) marks a default that is
   * currently being computed. Meeting it again means the defaults depend on each other in a loop,
   * so the shim throws instead of recursing forever.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the builder constructor runs. Defaults for isDisabled and the two
   * lists come from the superclass accessors, and those may call other accessors on this
   * half-built object. Routing those calls through the shim gives each default a single computed
   * value. The constructor then sets the shim to null so later accessor calls read the final
   * fields directly.
   */
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  private final String altText;
  private final String description;
  private final Boolean isDisabled;
  private final List<Method> onDisabledVisualPlayQueueControlSelected;
  private final List<Method> onEnabledVisualPlayQueueControlSelected;

  /**
   * Values set on the builder are pushed into the shim before any field is read back. A default
   * initializer that reads a set attribute therefore sees the builder value, not another default.
   * Unset attributes fall through to the superclass defaults when the fields below are read.
   */
  private ImmutableVisualPlayQueueControlStateElement(Builder builder) {
    this.altText = builder.altText;
    this.description = builder.description;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onDisabledVisualPlayQueueControlSelectedIsSet()) {
      // The builder keeps mutating its own ArrayList, so the list is cloned here. Later builder
      // calls cannot change this instance.
      initShim.onDisabledVisualPlayQueueControlSelected(createUnmodifiableList(true, builder.onDisabledVisualPlayQueueControlSelected));
    }
    if (builder.onEnabledVisualPlayQueueControlSelectedIsSet()) {
      initShim.onEnabledVisualPlayQueueControlSelected(createUnmodifiableList(true, builder.onEnabledVisualPlayQueueControlSelected));
    }
    // Reading through the shim fills in defaults for unset attributes. Only after all three reads
    // may the shim be dropped; nulling it earlier would make the accessors return still-null
    // fields.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledVisualPlayQueueControlSelected = initShim.onEnabledVisualPlayQueueControlSelected();
    this.onDisabledVisualPlayQueueControlSelected = initShim.onDisabledVisualPlayQueueControlSelected();
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Every argument must already be non-null and, for lists,
   * unmodifiable, because no check or copy happens here. The shim is nulled at once since no
   * defaults need computing.
   */
  private ImmutableVisualPlayQueueControlStateElement(
      String altText,
      String description,
      Boolean isDisabled,
      List<Method> onDisabledVisualPlayQueueControlSelected,
      List<Method> onEnabledVisualPlayQueueControlSelected) {
    this.altText = altText;
    this.description = description;
    this.isDisabled = isDisabled;
    this.onDisabledVisualPlayQueueControlSelected = onDisabledVisualPlayQueueControlSelected;
    this.onEnabledVisualPlayQueueControlSelected = onEnabledVisualPlayQueueControlSelected;
    this.initShim = null;
  }

  /**
   * Tracks, for each defaulted attribute, whether its value is unset, being computed, or final. It
   * is touched only by the thread running the constructor.
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null; a null default fails construction with a
        // NullPointerException naming isDisabled.
        this.isDisabled = Objects.requireNonNull(ImmutableVisualPlayQueueControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * A value supplied by the builder counts as final, so the superclass default is never
     * consulted for it.
     */
    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledVisualPlayQueueControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledVisualPlayQueueControlSelected;

    List<Method> onDisabledVisualPlayQueueControlSelected() {
      if (onDisabledVisualPlayQueueControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledVisualPlayQueueControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default list is copied with nulls rejected, then wrapped as unmodifiable.
        // A default list containing a null fails construction with a NullPointerException.
        this.onDisabledVisualPlayQueueControlSelected = createUnmodifiableList(false, createSafeList(ImmutableVisualPlayQueueControlStateElement.super.onDisabledVisualPlayQueueControlSelected(), true, false));
        onDisabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledVisualPlayQueueControlSelected;
    }

    void onDisabledVisualPlayQueueControlSelected(List<Method> onDisabledVisualPlayQueueControlSelected) {
      this.onDisabledVisualPlayQueueControlSelected = onDisabledVisualPlayQueueControlSelected;
      onDisabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledVisualPlayQueueControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledVisualPlayQueueControlSelected;

    List<Method> onEnabledVisualPlayQueueControlSelected() {
      if (onEnabledVisualPlayQueueControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledVisualPlayQueueControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onEnabledVisualPlayQueueControlSelected = createUnmodifiableList(false, createSafeList(ImmutableVisualPlayQueueControlStateElement.super.onEnabledVisualPlayQueueControlSelected(), true, false));
        onEnabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledVisualPlayQueueControlSelected;
    }

    void onEnabledVisualPlayQueueControlSelected(List<Method> onEnabledVisualPlayQueueControlSelected) {
      this.onEnabledVisualPlayQueueControlSelected = onEnabledVisualPlayQueueControlSelected;
      onEnabledVisualPlayQueueControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the computing stage. Those attributes form the cycle that
     * triggered the exception.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledVisualPlayQueueControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledVisualPlayQueueControlSelected");
      if (onDisabledVisualPlayQueueControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledVisualPlayQueueControlSelected");
      return "Cannot build VisualPlayQueueControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code altText} attribute
   */
  @JsonProperty("altText")
  @Override
  public String altText() {
    return altText;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String description() {
    return description;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // The shim is non-null only during construction, when a default initializer calls back into
    // this accessor. After construction the final field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onDisabledVisualPlayQueueControlSelected} attribute
   */
  @JsonProperty("onDisabledVisualPlayQueueControlSelected")
  @Override
  public List<Method> onDisabledVisualPlayQueueControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledVisualPlayQueueControlSelected()
        : this.onDisabledVisualPlayQueueControlSelected;
  }

  /**
   * @return The value of the {@code onEnabledVisualPlayQueueControlSelected} attribute
   */
  @JsonProperty("onEnabledVisualPlayQueueControlSelected")
  @Override
  public List<Method> onEnabledVisualPlayQueueControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledVisualPlayQueueControlSelected()
        : this.onEnabledVisualPlayQueueControlSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVisualPlayQueueControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVisualPlayQueueControlStateElement
        && equalTo((ImmutableVisualPlayQueueControlStateElement) another);
  }

  /**
   * No null checks are needed here. Every field is non-null once construction succeeds, because
   * required values are checked in the builder and defaults are checked in the shim.
   */
  private boolean equalTo(ImmutableVisualPlayQueueControlStateElement another) {
    return altText.equals(another.altText)
        && description.equals(another.description)
        && isDisabled.equals(another.isDisabled)
        && onDisabledVisualPlayQueueControlSelected.equals(another.onDisabledVisualPlayQueueControlSelected)
        && onEnabledVisualPlayQueueControlSelected.equals(another.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code isDisabled}, {@code onEnabledVisualPlayQueueControlSelected}, {@code onDisabledVisualPlayQueueControlSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since (h << 5) + h equals 33h. For example, from
    // the 5381 seed, a description hash of 1 gives 5381 * 33 + 1 = 177574. Overflow wraps
    // silently. The field order here must stay fixed for hashes to stay stable.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledVisualPlayQueueControlSelected.hashCode();
    h += (h << 5) + onDisabledVisualPlayQueueControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VisualPlayQueueControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VisualPlayQueueControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledVisualPlayQueueControlSelected=" + onEnabledVisualPlayQueueControlSelected
        + ", onDisabledVisualPlayQueueControlSelected=" + onDisabledVisualPlayQueueControlSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VisualPlayQueueControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VisualPlayQueueControlStateElement instance
   */
  public static ImmutableVisualPlayQueueControlStateElement copyOf(VisualPlayQueueControlStateElement instance) {
    // An instance of this class is returned as is, with no copy. Any other implementation is
    // rebuilt through its accessors, so its required values must be non-null.
    if (instance instanceof ImmutableVisualPlayQueueControlStateElement) {
      return (ImmutableVisualPlayQueueControlStateElement) instance;
    }
    return ImmutableVisualPlayQueueControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVisualPlayQueueControlStateElement ImmutableVisualPlayQueueControlStateElement}.
   * <pre>
   * ImmutableVisualPlayQueueControlStateElement.builder()
   *    .altText(String) // required {@link VisualPlayQueueControlStateElement#altText() altText}
   *    .description(String) // required {@link VisualPlayQueueControlStateElement#description() description}
   *    .isDisabled(Boolean) // optional {@link VisualPlayQueueControlStateElement#isDisabled() isDisabled}
   *    .onDisabledVisualPlayQueueControlSelected(List&amp;lt;Method&amp;gt;) // optional {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected}
   *    .addOnDisabledVisualPlayQueueControlSelected|addAllOnDisabledVisualPlayQueueControlSelected(Method) // {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} elements
   *    .onEnabledVisualPlayQueueControlSelected(List&amp;lt;Method&amp;gt;) // optional {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected}
   *    .addOnEnabledVisualPlayQueueControlSelected|addAllOnEnabledVisualPlayQueueControlSelected(Method) // {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableVisualPlayQueueControlStateElement builder
   */
  public static ImmutableVisualPlayQueueControlStateElement.Builder builder() {
    return new ImmutableVisualPlayQueueControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVisualPlayQueueControlStateElement ImmutableVisualPlayQueueControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. The initial value 0x3 means both altText
     * and description are still missing, and each setter clears its own bit. For example, after
     * only altText(...) is called, initBits is 0x1 and build() reports [description].
     */
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    /**
     * optBits records whether a list was touched at all, separately from its contents. Setting an
     * empty list still sets the bit, so the empty list replaces the superclass default instead of
     * falling back to it.
     */
    private static final long OPT_BIT_ON_DISABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED = 0x2L;
    private static final long OPT_BIT_ON_ENABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String altText;
    private String description;
    private Boolean isDisabled;
    /**
     * These lists are appended to throughout building and are cloned in the constructor, so one
     * builder can build several instances.
     */
    private List<Method> onDisabledVisualPlayQueueControlSelected = new ArrayList<Method>();
    private List<Method> onEnabledVisualPlayQueueControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VisualPlayQueueControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VisualPlayQueueControlStateElement instance) {
      // Scalars are overwritten, but list elements are appended to whatever the builder already
      // holds. Calling from twice therefore doubles the lists.
      Objects.requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      isDisabled(instance.isDisabled());
      addAllOnEnabledVisualPlayQueueControlSelected(instance.onEnabledVisualPlayQueueControlSelected());
      addAllOnDisabledVisualPlayQueueControlSelected(instance.onDisabledVisualPlayQueueControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link VisualPlayQueueControlStateElement#altText() altText} attribute.
     * @param altText The value for altText 
     * The altText is required.
     * If not set, this method will throw an {@link java.lang.IllegalStateException IllegalStateException} when {@link #build()} is called\.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final Builder altText(String altText) {
      this.altText = Objects.requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualPlayQueueControlStateElement#description() description} attribute.
     * @param description The value for description 
     * The description is required.
     * If not set, this method will throw an {@link java.lang.IllegalStateException IllegalStateException} when {@link #build()} is called\.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final Builder description(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualPlayQueueControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * The isDisabled is optional.
     * If not set, the default value will be used.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Passing null throws immediately. To keep the default, leave isDisabled unset instead.
      this.isDisabled = Objects.requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Initializes the value for the {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected}.</em>
     * @param onDisabledVisualPlayQueueControlSelected The elements for onDisabledVisualPlayQueueControlSelected
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledVisualPlayQueueControlSelected")
    public final Builder onDisabledVisualPlayQueueControlSelected(Iterable<? extends Method> onDisabledVisualPlayQueueControlSelected) {
      // Replaces instead of appending. The opt bit is still set by the add call, even for an empty
      // iterable.
      this.onDisabledVisualPlayQueueControlSelected.clear();
      return addAllOnDisabledVisualPlayQueueControlSelected(onDisabledVisualPlayQueueControlSelected);
    }

    /**
     * Adds one element to {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} list.
     * If not set, a value from initializer of the attribute {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} will be used.
     * @param element A onDisabledVisualPlayQueueControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledVisualPlayQueueControlSelected(Method element) {
      this.onDisabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onDisabledVisualPlayQueueControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} list.
     * If not set, a value from initializer of the attribute {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} will be used.
     * @param elements An array of onDisabledVisualPlayQueueControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledVisualPlayQueueControlSelected(Method... elements) {
      // Elements before a null one are already added when the NullPointerException is thrown. On
      // failure, the builder is left partly updated.
      for (Method element : elements) {
        this.onDisabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onDisabledVisualPlayQueueControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }


    /**
     * Adds elements to {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected} list.
     * @param elements An iterable of onDisabledVisualPlayQueueControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledVisualPlayQueueControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onDisabledVisualPlayQueueControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected}.</em>
     * @param onEnabledVisualPlayQueueControlSelected The elements for onEnabledVisualPlayQueueControlSelected
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledVisualPlayQueueControlSelected")
    public final Builder onEnabledVisualPlayQueueControlSelected(Iterable<? extends Method> onEnabledVisualPlayQueueControlSelected) {
      this.onEnabledVisualPlayQueueControlSelected.clear();
      return addAllOnEnabledVisualPlayQueueControlSelected(onEnabledVisualPlayQueueControlSelected);
    }

    /**
     * Adds one element to {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} list.
     * If not set, a value from initializer of the attribute {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} will be used.
     * @param element A onEnabledVisualPlayQueueControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledVisualPlayQueueControlSelected(Method element) {
      this.onEnabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onEnabledVisualPlayQueueControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} list.
     * If not set, a value from initializer of the attribute {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} will be used.
     * @param elements An array of onEnabledVisualPlayQueueControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledVisualPlayQueueControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onEnabledVisualPlayQueueControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }


    /**
     * Adds elements to {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected} list.
     * @param elements An iterable of onEnabledVisualPlayQueueControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledVisualPlayQueueControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledVisualPlayQueueControlSelected.add(Objects.requireNonNull(element, "onEnabledVisualPlayQueueControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVisualPlayQueueControlStateElement ImmutableVisualPlayQueueControlStateElement}.
     * @return An immutable instance of VisualPlayQueueControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVisualPlayQueueControlStateElement build() {
      // Fails fast before any default initializer runs. The message names each required attribute
      // that was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVisualPlayQueueControlStateElement(this);
    }

    private boolean onDisabledVisualPlayQueueControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED) != 0;
    }

    private boolean onEnabledVisualPlayQueueControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_VISUAL_PLAY_QUEUE_CONTROL_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build VisualPlayQueueControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson target used only by fromJson. Its accessors throw because it is a plain holder of raw
   * JSON fields and not a usable value. The IsSet flags separate a list missing from the JSON from
   * one present but empty.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends VisualPlayQueueControlStateElement {
    String altText;
    String description;
    Boolean isDisabled;
    List<Method> onDisabledVisualPlayQueueControlSelected = Collections.emptyList();
    boolean onDisabledVisualPlayQueueControlSelectedIsSet;
    List<Method> onEnabledVisualPlayQueueControlSelected = Collections.emptyList();
    boolean onEnabledVisualPlayQueueControlSelectedIsSet;
    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onDisabledVisualPlayQueueControlSelected")
    public void setOnDisabledVisualPlayQueueControlSelected(List<Method> onDisabledVisualPlayQueueControlSelected) {
      this.onDisabledVisualPlayQueueControlSelected = onDisabledVisualPlayQueueControlSelected;
      this.onDisabledVisualPlayQueueControlSelectedIsSet = onDisabledVisualPlayQueueControlSelected != null;
    }
    @JsonProperty("onEnabledVisualPlayQueueControlSelected")
    public void setOnEnabledVisualPlayQueueControlSelected(List<Method> onEnabledVisualPlayQueueControlSelected) {
      this.onEnabledVisualPlayQueueControlSelected = onEnabledVisualPlayQueueControlSelected;
      this.onEnabledVisualPlayQueueControlSelectedIsSet = onEnabledVisualPlayQueueControlSelected != null;
    }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledVisualPlayQueueControlSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledVisualPlayQueueControlSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only non-null JSON values reach the builder. A missing or null altText or description
   * therefore surfaces as an IllegalStateException from build(), and a missing isDisabled takes
   * the superclass default. A JSON list containing a null element throws a NullPointerException in
   * the builder.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVisualPlayQueueControlStateElement fromJson(Json json) {
    ImmutableVisualPlayQueueControlStateElement.Builder builder = ImmutableVisualPlayQueueControlStateElement.builder();
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onDisabledVisualPlayQueueControlSelectedIsSet) {
      builder.onDisabledVisualPlayQueueControlSelected(json.onDisabledVisualPlayQueueControlSelected);
    }
    if (json.onEnabledVisualPlayQueueControlSelectedIsSet) {
      builder.onEnabledVisualPlayQueueControlSelected(json.onEnabledVisualPlayQueueControlSelected);
    }
    return builder.build();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualPlayQueueControlStateElement#altText() altText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withAltText(String value) {
    // The equals check runs before the null check. A null value is never equal to the non-null
    // field, so it still reaches requireNonNull and throws a NullPointerException.
    if (this.altText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "altText");
    return new ImmutableVisualPlayQueueControlStateElement(newValue, this.description, this.isDisabled, this.onDisabledVisualPlayQueueControlSelected, this.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualPlayQueueControlStateElement#description() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, newValue, this.isDisabled, this.onDisabledVisualPlayQueueControlSelected, this.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualPlayQueueControlStateElement#isDisabled() isDisabled} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withIsDisabled(Boolean value) {
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "isDisabled");
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, this.description, newValue, this.onDisabledVisualPlayQueueControlSelected, this.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withOnDisabledVisualPlayQueueControlSelected(Iterable<? extends Method> elements) {
    // Only reference identity short-circuits here. An equal but distinct list still produces a new
    // instance holding a fresh copy.
    if (this.onDisabledVisualPlayQueueControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, this.description, this.isDisabled, newValue, this.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualPlayQueueControlStateElement#onDisabledVisualPlayQueueControlSelected() onDisabledVisualPlayQueueControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withOnDisabledVisualPlayQueueControlSelected(Method... elements) {
    // The varargs array is copied, so changing it afterwards does not affect the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, this.description, this.isDisabled, newValue, this.onEnabledVisualPlayQueueControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withOnEnabledVisualPlayQueueControlSelected(Iterable<? extends Method> elements) {
    if (this.onEnabledVisualPlayQueueControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, this.description, this.isDisabled, this.onDisabledVisualPlayQueueControlSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualPlayQueueControlStateElement#onEnabledVisualPlayQueueControlSelected() onEnabledVisualPlayQueueControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualPlayQueueControlStateElement withOnEnabledVisualPlayQueueControlSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualPlayQueueControlStateElement(this.altText, this.description, this.isDisabled, this.onDisabledVisualPlayQueueControlSelected, newValue);
  }

  /**
   * An empty Collection returns the shared empty list right away. Otherwise the elements are
   * copied into a new ArrayList, so the result never aliases the input. With checkNulls a null
   * element throws a NullPointerException. With skipNulls a null element is dropped, and that test
   * runs first.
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
   * Zero and one element map to compact unmodifiable lists. Larger lists are wrapped. Pass clone
   * true when the caller keeps using the list, such as the builder's own lists. Pass clone false
   * only for a freshly made list that nothing else references, since it is wrapped without a copy
   * and trimmed in place.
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
