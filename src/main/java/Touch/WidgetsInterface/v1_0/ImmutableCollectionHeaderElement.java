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

public final class ImmutableCollectionHeaderElement
    extends CollectionHeaderElement {
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableCollectionHeaderElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // The builder's list stays mutable after build(), so it is copied (clone = true). Later
    // builder calls then cannot change this instance.
    if (builder.buttonsIsSet()) {
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // Only an explicit widgetId is pushed into the shim. Otherwise the shim falls back to the
    // inherited default when it is read below.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads must come after the shim has been fed the builder values, or they would resolve
    // inherited defaults. They also trigger default resolution for anything unset.
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches the three accessors to the final fields. Until then, any accessor
    // called during construction goes through the shim.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. Arguments are stored as given and must already be non-null
   * where required and unmodifiable.
   */
  private ImmutableCollectionHeaderElement(
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.label = label;
    this.image = image;
    this.callToActionButton = callToActionButton;
    this.buttons = buttons;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Volatile so that, once it is cleared, other threads reading through the accessors see the
   * final fields. Transient keeps it out of Java serialization.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Plain holder that Jackson fills through the setters below. The inherited accessors throw
   * because only fromJson reads the fields directly.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json
      extends CollectionHeaderElement {
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    List<ButtonElement> buttons = Collections.emptyList();
    /**
     * Tells an absent "buttons" property apart from an explicit one. Only a present property
     * replaces the builder list in fromJson.
     */
    boolean buttonsIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    /**
     * Same absent-versus-present flag for "onViewed".
     */
    boolean onViewedIsSet;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("tertiaryText")
    public void setTertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("callToActionButton")
    public void setCallToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
    }
    @JsonProperty("buttons")
    public void setButtons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      this.buttonsIsSet = buttons != null;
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
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement callToActionButton() { throw new UnsupportedOperationException(); }
    @Override
    public List<ButtonElement> buttons() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  @Override
  @JsonProperty("primaryText")
  public String primaryText() {
    return primaryText;
  }

  @Override
  @JsonProperty("secondaryText")
  public String secondaryText() {
    return secondaryText;
  }

  @Override
  @JsonProperty("tertiaryText")
  public String tertiaryText() {
    return tertiaryText;
  }

  @Override
  @JsonProperty("label")
  public String label() {
    return label;
  }

  @Override
  @JsonProperty("image")
  public String image() {
    return image;
  }

  @Override
  @JsonProperty("callToActionButton")
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  @Override
  @JsonProperty("buttons")
  public List<ButtonElement> buttons() {
    // The shim is read once into a local so a concurrent clear cannot change which branch is taken
    // halfway through.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.buttons()
        : this.buttons;
  }

  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  @Override
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Holds values for buttons, widgetId and onViewed while the constructor runs. Each attribute the
   * builder left unset falls back to the inherited default from CollectionHeaderElement. Those
   * default accessors may call other accessors of this object, so the shim also resolves
   * attributes in whatever order the calls arrive.
   */
  private final class InitShim {
    /**
     * Each attribute moves UNINITIALIZED to INITIALIZING to INITIALIZED. Meeting INITIALIZING
     * again means a default accessor reached back to itself through other attributes.
     */
    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<ButtonElement> buttons;

    List<ButtonElement> buttons() {
      // Re-entry while this attribute is still being computed is a cycle, so it fails instead of
      // recursing until the stack overflows.
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        // The inherited default may hold null elements or be mutable, so it is null-checked into a
        // fresh list and then wrapped. A null element throws NullPointerException here.
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableCollectionHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    /**
     * Setting a value marks the attribute finished, so the inherited default is never consulted
     * for it.
     */
    void buttons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // widgetId has no empty fallback. If the builder left it unset, the inherited default must
        // return non-null or construction fails.
        this.widgetId = requireNonNull(ImmutableCollectionHeaderElement.super.widgetId(), "widgetId");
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
        // Same handling as buttons: a null element in the inherited default throws, and an empty
        // default becomes the shared empty list.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableCollectionHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute still mid-computation, so the message shows the whole cycle rather
     * than only the attribute that detected it.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build CollectionHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Creates an immutable copy of a {@link CollectionHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CollectionHeaderElement instance
   */
  public static ImmutableCollectionHeaderElement copyOf(CollectionHeaderElement instance) {
    // An existing immutable instance is returned as is, not copied.
    if (instance instanceof ImmutableCollectionHeaderElement) {
      return (ImmutableCollectionHeaderElement) instance;
    }
    return ImmutableCollectionHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCollectionHeaderElement ImmutableCollectionHeaderElement}.
   * <pre>
   * ImmutableCollectionHeaderElement.builder()
   *    .primaryText(String) // required {@link CollectionHeaderElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link CollectionHeaderElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link CollectionHeaderElement#tertiaryText() tertiaryText}
   *    .label(String | null) // nullable {@link CollectionHeaderElement#label() label}
   *    .image(String | null) // nullable {@link CollectionHeaderElement#image() image}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement | null) // nullable {@link CollectionHeaderElement#callToActionButton() callToActionButton}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link CollectionHeaderElement#buttons() buttons} elements
   *    .widgetId(String) // optional {@link WidgetElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // optional {@link WidgetElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCollectionHeaderElement builder
   */
  public static ImmutableCollectionHeaderElement.Builder builder() {
    return new ImmutableCollectionHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCollectionHeaderElement ImmutableCollectionHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with every required bit set, and each setter
     * clears its own bit. build() succeeds only at zero.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private long initBits = 0x1L;

    /**
     * Records whether a list was touched at all, even to add nothing. That lets the constructor
     * tell "set to empty" apart from "never set, use the default".
     */
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String label;
    private String image;
    private ButtonElement callToActionButton;
    private List<ButtonElement> buttons = new ArrayList<ButtonElement>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CollectionHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CollectionHeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Merges through a single Object path, so an instance implementing both HeaderElement and
     * WidgetElement is copied once per interface section. Null optional values from the source do
     * not overwrite values already in the builder.
     */
    private void from(Object object) {
      if (object instanceof HeaderElement) {
        HeaderElement instance = (HeaderElement) object;
        String imageValue = instance.image();
        if (imageValue != null) {
          image(imageValue);
        }
        ButtonElement callToActionButtonValue = instance.callToActionButton();
        if (callToActionButtonValue != null) {
          callToActionButton(callToActionButtonValue);
        }
        // Appends rather than replaces: calling from twice duplicates the buttons.
        addAllButtons(instance.buttons());
        primaryText(instance.primaryText());
        String labelValue = instance.label();
        if (labelValue != null) {
          label(labelValue);
        }
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId is copied unconditionally, so a source returning null throws
        // NullPointerException here.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clears only the primaryText bit. Setting it twice is harmless.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link CollectionHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Adds one element to {@link CollectionHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      // Marks buttons as set even if the list later ends up empty through buttons(Iterable).
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link CollectionHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      // An array holding a null element throws part way through. Elements added before the null
      // stay in the builder.
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CollectionHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      // Clears first, then goes through addAllButtons, so an empty iterable still counts as set
      // and yields an empty list instead of the default.
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link CollectionHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected here. Omitting the call is the way to get the inherited default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link WidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link WidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Same clear-then-add path as buttons(Iterable): an empty iterable counts as set.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableCollectionHeaderElement ImmutableCollectionHeaderElement}.
     * @return An immutable instance of CollectionHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCollectionHeaderElement build() {
      // Any remaining bit means a required attribute was never given. The message lists which
      // ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCollectionHeaderElement(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build CollectionHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the iterable into a new ArrayList. With checkNulls, a null element throws
   * NullPointerException. With skipNulls, nulls are dropped first. An empty Collection
   * short-circuits to the shared empty list without iterating.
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
   * With clone = false, the caller hands over a list it no longer uses, so it is trimmed and
   * wrapped in place. With clone = true, it is copied first because the caller keeps mutating it.
   * Sizes 0 and 1 use the compact JDK lists in either case.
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

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCollectionHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCollectionHeaderElement
        && equalTo((ImmutableCollectionHeaderElement) another);
  }

  /**
   * Computes a strict-equality with another instance.
   * @param another The other instance
   * @return {@code true} if this equals to the {@code another} instance
   */
  private boolean equalTo(ImmutableCollectionHeaderElement another) {
    // primaryText and widgetId are compared without null checks, because construction guarantees
    // both are non-null.
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(label, another.label)
        && equals(image, another.image)
        && equals(callToActionButton, another.callToActionButton)
        && buttons.equals(another.buttons)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * @return A computed hash code
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since h + (h << 5) is 33h. For example, the first
    // step gives 5381 * 33 + primaryText.hashCode(), which is 177573 plus that hash. Int overflow
    // simply wraps.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(callToActionButton);
    h += (h << 5) + buttons.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code CollectionHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CollectionHeaderElement{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", label=" + label
        + ", image=" + image
        + ", callToActionButton=" + callToActionButton
        + ", buttons=" + buttons
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Delegating creator: Jackson binds the whole object to Json first, and this method turns it
   * into a checked instance. A missing or null primaryText makes build() throw
   * IllegalStateException. Null optional strings leave the builder defaults as they are.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCollectionHeaderElement fromJson(Json json) {
    ImmutableCollectionHeaderElement.Builder builder = ImmutableCollectionHeaderElement.builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.callToActionButton != null) {
      builder.callToActionButton(json.callToActionButton);
    }
    // When the JSON property "buttons" is absent, the builder keeps its empty list and the
    // constructor's unset path takes the inherited default.
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    // A JSON null widgetId is treated the same as an absent one, so the inherited default is used.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CollectionHeaderElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCollectionHeaderElement withPrimaryText(String value) {
    // The equality check runs before the null check. A null value compares unequal and then fails
    // in requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableCollectionHeaderElement(
        newValue,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CollectionHeaderElement#secondaryText() secondaryText} attribute.
   * A generated setter is recommended only in cases when the value might be conditionally present at times.
   * Alternative non-conventional way to construct modified copies of the immutable value objects.
   * In other cases please use <em>with-construction</em>, chained with any other mutators on the same object:
   * {@code myValue.withFoo(...).withBar(...)}
   * @param value The value for secondaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withSecondaryText(String value) {
    // Uses the null-tolerant equals, so passing null clears the value, and null over null returns
    // this.
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        value,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CollectionHeaderElement#tertiaryText() tertiaryText} attribute.
   * A generated setter is recommended only in cases when the value might be conditionally present at times.
   * Alternative non-conventional way to construct modified copies of the immutable value objects.
   * In other cases please use <em>with-construction</em>, chained with any other mutators on the same object:
   * {@code myValue.withFoo(...).withBar(...)}
   * @param value The value for tertiaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        value,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CollectionHeaderElement#label() label} attribute.
   * A generated setter is recommended only in cases when the value might be conditionally present at times.
   * Alternative non-conventional way to construct modified copies of the immutable value objects.
   * In other cases please use <em>with-construction</em>, chained with any other mutators on the same object:
   * {@code myValue.withFoo(...).withBar(...)}
   * @param value The value for label
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withLabel(String value) {
    if (equals(this.label, value)) return this;
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        value,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CollectionHeaderElement#image() image} attribute.
   * A generated setter is recommended only in cases when the value might be conditionally present at times.
   * Alternative non-conventional way to construct modified copies of the immutable value objects.
   * In other cases please use <em>with-construction</em>, chained with any other mutators on the same object:
   * {@code myValue.withFoo(...).withBar(...)}
   * @param value The value for image
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withImage(String value) {
    if (equals(this.image, value)) return this;
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        value,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CollectionHeaderElement#callToActionButton() callToActionButton} attribute.
   * A generated setter is recommended only in cases when the value might be conditionally present at times.
   * Alternative non-conventional way to construct modified copies of the immutable value objects.
   * In other cases please use <em>with-construction</em>, chained with any other mutators on the same object:
   * {@code myValue.withFoo(...).withBar(...)}
   * @param value The value for callToActionButton
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withCallToActionButton(ButtonElement value) {
    // Reference comparison only: an equal but distinct button still produces a new copy.
    if (this.callToActionButton == value) return this;
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        value,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CollectionHeaderElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withButtons(ButtonElement... elements) {
    // The array form has no identity shortcut and always builds a new instance. A null element
    // throws NullPointerException.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CollectionHeaderElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    // Identity check only. Passing this instance's own buttons list returns this, while an equal
    // but different list produces a copy.
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetElement#onViewed() onViewed}.
   * @param value The value for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withOnViewed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCollectionHeaderElement withOnViewed(Iterable<? extends Method> value) {
    // Same identity shortcut as withButtons(Iterable).
    if (this.onViewed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCollectionHeaderElement withWidgetId(String value) {
    // Comparison comes first, so a null value compares unequal and then fails in requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableCollectionHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        newValue,
        this.onViewed);
  }
}
