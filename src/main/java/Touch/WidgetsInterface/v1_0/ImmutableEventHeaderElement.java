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
import java.util.Date;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableEventHeaderElement extends EventHeaderElement {
  // Non-null only while the builder constructor runs; it is set to null at the end of both
  // constructors, so afterwards the accessors read the final fields directly. It is volatile so a
  // reader that sees null also sees the final fields.
  private transient volatile InitShim initShim = new InitShim();

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  // Holds the three attributes that can fall back to a default from the supertype. It tracks a
  // build stage per attribute so that a default which reads another attribute is resolved on
  // demand.
  @SuppressWarnings("UnnecessaryInitializer")
  private final class InitShim {
    private List<ButtonElement> buttons;
    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    List<ButtonElement> buttons() {
      // Re-entering while this attribute is still INITIALIZING means its default depends, directly
      // or through others, on itself. Failing here stops endless recursion.
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        // The default comes from the supertype's buttons(). Null elements are rejected. The fresh
        // copy is wrapped without a second clone because nothing else holds it.
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableEventHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    /**
     * An explicit value from the builder wins. Marking the stage INITIALIZED keeps the supertype
     * default from ever being consulted.
     */
    void buttons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }

    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The supertype default for widgetId must not be null, or construction fails with a
        // NullPointerException naming "widgetId".
        this.widgetId = Objects.requireNonNull(ImmutableEventHeaderElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // This follows the same rule as buttons: the supertype default is copied, checked for null
        // elements and made unmodifiable.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableEventHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialisation, so the message names the whole cycle, for
     * example "[buttons, onViewed]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build EventHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  private final ButtonElement primaryButton;
  private final ButtonElement secondaryButton;
  private final String timerText;
  private final String daysText;
  private final String hoursText;
  private final String minutesText;
  private final String secondsText;
  private final Date startTime;
  private final Date endTime;
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableEventHeaderElement(
      ButtonElement primaryButton,
      ButtonElement secondaryButton,
      String timerText,
      String daysText,
      String hoursText,
      String minutesText,
      String secondsText,
      Date startTime,
      Date endTime,
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.timerText = timerText;
    this.daysText = daysText;
    this.hoursText = hoursText;
    this.minutesText = minutesText;
    this.secondsText = secondsText;
    this.startTime = startTime;
    this.endTime = endTime;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.label = label;
    this.image = image;
    this.callToActionButton = callToActionButton;
    this.buttons = buttons;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    // This constructor is used only by the with-methods, whose arguments are already normalised.
    // No default resolution is needed, so the shim is dropped at once.
    this.initShim = null;
  }

  private ImmutableEventHeaderElement(ImmutableEventHeaderElement.Builder builder) {
    this.primaryButton = builder.primaryButton;
    this.secondaryButton = builder.secondaryButton;
    this.timerText = builder.timerText;
    this.daysText = builder.daysText;
    this.hoursText = builder.hoursText;
    this.minutesText = builder.minutesText;
    this.secondsText = builder.secondsText;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // Explicit values must reach the shim before any accessor runs. Otherwise a default computed
    // from another attribute would see the supertype value instead of the one the builder set.
    if (builder.buttonsIsSet()) {
      // The list is cloned because the builder keeps its own ArrayList and could go on changing it
      // after build().
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // widgetId has no set-bit; a null builder field means "not given" and leaves the supertype
    // default in force.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // All three are read only after every explicit value is in place. This order lets a default
    // that reads another attribute observe the final value.
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From here on, buttons(), widgetId() and onViewed() return the fields. The object is fully
    // immutable at this point.
    this.initShim = null;
  }

  /**
   * @return The value of the {@code primaryButton} attribute
   */
  @JsonProperty("primaryButton")
  @Override
  public ButtonElement primaryButton() {
    return primaryButton;
  }

  /**
   * @return The value of the {@code secondaryButton} attribute
   */
  @JsonProperty("secondaryButton")
  @Override
  public ButtonElement secondaryButton() {
    return secondaryButton;
  }

  /**
   * @return The value of the {@code timerText} attribute
   */
  @Deprecated
  @JsonProperty("timerText")
  @Override
  public String timerText() {
    return timerText;
  }

  /**
   * @return The value of the {@code daysText} attribute
   */
  @JsonProperty("daysText")
  @Override
  public String daysText() {
    return daysText;
  }

  /**
   * @return The value of the {@code hoursText} attribute
   */
  @JsonProperty("hoursText")
  @Override
  public String hoursText() {
    return hoursText;
  }

  /**
   * @return The value of the {@code minutesText} attribute
   */
  @JsonProperty("minutesText")
  @Override
  public String minutesText() {
    return minutesText;
  }

  /**
   * @return The value of the {@code secondsText} attribute
   */
  @JsonProperty("secondsText")
  @Override
  public String secondsText() {
    return secondsText;
  }

  /**
   * @return The value of the {@code startTime} attribute
   */
  @JsonProperty("startTime")
  @Override
  public Date startTime() {
    return startTime;
  }

  /**
   * @return The value of the {@code endTime} attribute
   */
  @JsonProperty("endTime")
  @Override
  public Date endTime() {
    return endTime;
  }

  /**
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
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
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code callToActionButton} attribute
   */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  /**
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons() {
    // During construction the shim is still present. A supertype default that calls this accessor
    // then gets the resolved or explicit value rather than a not-yet-assigned field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.buttons()
        : this.buttons;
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#primaryButton() primaryButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryButton
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withPrimaryButton(ButtonElement value) {
    // Identity, not equals, decides the short cut. An equal but distinct button still yields a new
    // instance.
    if (this.primaryButton == value) return this;
    return new ImmutableEventHeaderElement(
        value,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#secondaryButton() secondaryButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryButton
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withSecondaryButton(ButtonElement value) {
    if (this.secondaryButton == value) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        value,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#timerText() timerText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timerText
   * @return A modified copy or the {@code this} object
   */
  @Deprecated
  public final ImmutableEventHeaderElement withTimerText(String value) {
    // Strings are compared with equals, and null matches null, so setting the same text returns
    // this.
    if (Objects.equals(this.timerText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        value,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#daysText() daysText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for daysText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withDaysText(String value) {
    if (Objects.equals(this.daysText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        value,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#hoursText() hoursText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hoursText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withHoursText(String value) {
    if (Objects.equals(this.hoursText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        value,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#minutesText() minutesText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for minutesText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withMinutesText(String value) {
    if (Objects.equals(this.minutesText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        value,
        this.secondsText,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#secondsText() secondsText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondsText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withSecondsText(String value) {
    if (Objects.equals(this.secondsText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        value,
        this.startTime,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#startTime() startTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTime
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withStartTime(Date value) {
    if (this.startTime == value) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        value,
        this.endTime,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#endTime() endTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTime
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withEndTime(Date value) {
    if (this.endTime == value) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        value,
        this.primaryText,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#primaryText() primaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withPrimaryText(String value) {
    // primaryText is required. A null argument throws instead of producing an instance that
    // equals() and hashCode() could not handle.
    String newValue = Objects.requireNonNull(value, "primaryText");
    // this.primaryText is never null here, so equals can be called on it directly.
    if (this.primaryText.equals(newValue)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#tertiaryText() tertiaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withImage(String value) {
    if (Objects.equals(this.image, value)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withCallToActionButton(ButtonElement value) {
    if (this.callToActionButton == value) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Replaces all entries in {@link EventHeaderElement#buttons() buttons} attribute with entries from the specified elements.
   *  A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    // The short cut applies only when the very list returned by buttons() is passed back. Any
    // other iterable, even with equal contents, is copied into a new instance.
    if (this.buttons == elements) return this;
    // Null elements throw a NullPointerException. An empty collection becomes the shared empty
    // list.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Replaces all entries in {@link EventHeaderElement#buttons() buttons} attribute with specified elements.
   * @param elements An array of buttons elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventHeaderElement withButtons(ButtonElement... elements) {
    // The varargs form has no identity short cut, so it always builds a new instance. A null array
    // throws from Arrays.asList.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Copy the current immutable object by setting a value for the {@link EventHeaderElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEventHeaderElement withWidgetId(String value) {
    // widgetId is required non-null here as well. This keeps equals, hashCode and the unguarded
    // equals below valid.
    String newValue = Objects.requireNonNull(value, "widgetId");
    if (this.widgetId.equals(newValue)) return this;
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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

  /**
   * Replaces all entries in {@link EventHeaderElement#onViewed() onViewed} attribute with entries from the specified elements.
   *  A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventHeaderElement withOnViewed(Iterable<? extends Method> elements) {
    // This follows the same identity rule as withButtons: only passing back the current onViewed
    // list returns this.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * Replaces all entries in {@link EventHeaderElement#onViewed() onViewed} attribute with specified elements.
   * @param elements An array of onViewed elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventHeaderElement withOnViewed(Method... elements) {
    // This always creates a new instance; null elements are rejected.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableEventHeaderElement(
        this.primaryButton,
        this.secondaryButton,
        this.timerText,
        this.daysText,
        this.hoursText,
        this.minutesText,
        this.secondsText,
        this.startTime,
        this.endTime,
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
   * This instance is equal to all instances of {@code ImmutableEventHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventHeaderElement
        && equalTo((ImmutableEventHeaderElement) another);
  }

  // primaryText, buttons, widgetId and onViewed are compared without null guards. Both
  // constructors and the with-methods guarantee they are non-null.
  private boolean equalTo(ImmutableEventHeaderElement another) {
    return Objects.equals(primaryButton, another.primaryButton)
        && Objects.equals(secondaryButton, another.secondaryButton)
        && Objects.equals(timerText, another.timerText)
        && Objects.equals(daysText, another.daysText)
        && Objects.equals(hoursText, another.hoursText)
        && Objects.equals(minutesText, another.minutesText)
        && Objects.equals(secondsText, another.secondsText)
        && Objects.equals(startTime, another.startTime)
        && Objects.equals(endTime, another.endTime)
        && primaryText.equals(another.primaryText)
        && Objects.equals(secondaryText, another.secondaryText)
        && Objects.equals(tertiaryText, another.tertiaryText)
        && Objects.equals(label, another.label)
        && Objects.equals(image, another.image)
        && Objects.equals(callToActionButton, another.callToActionButton)
        && buttons.equals(another.buttons)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code primaryButton}, {@code secondaryButton}, {@code timerText}, {@code daysText}, {@code hoursText}, {@code minutesText}, {@code secondsText}, {@code startTime}, {@code endTime}, {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code callToActionButton}, {@code buttons}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since h + (h << 5) is 33h, and int overflow
    // simply wraps. For example, with primaryButton null the first step gives 5381 * 33 + 0 =
    // 177573.
    int h = 5381;
    h += (h << 5) + hashCode(primaryButton);
    h += (h << 5) + hashCode(secondaryButton);
    h += (h << 5) + hashCode(timerText);
    h += (h << 5) + hashCode(daysText);
    h += (h << 5) + hashCode(hoursText);
    h += (h << 5) + hashCode(minutesText);
    h += (h << 5) + hashCode(secondsText);
    h += (h << 5) + hashCode(startTime);
    h += (h << 5) + hashCode(endTime);
    // There is no null helper for primaryText, because it can never be null.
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

  /**
   * Prints the immutable value {@code EventHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Every attribute is printed, including the deprecated timerText. Nulls appear as "null".
    return "EventHeaderElement{"
        + "primaryButton=" + primaryButton
        + ", secondaryButton=" + secondaryButton
        + ", timerText=" + timerText
        + ", daysText=" + daysText
        + ", hoursText=" + hoursText
        + ", minutesText=" + minutesText
        + ", secondsText=" + secondsText
        + ", startTime=" + startTime
        + ", endTime=" + endTime
        + ", primaryText=" + primaryText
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
   * Creates a builder for {@link ImmutableEventHeaderElement ImmutableEventHeaderElement}.
   */
  public static ImmutableEventHeaderElement.Builder builder() {
    return new ImmutableEventHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEventHeaderElement ImmutableEventHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The required bits and the optional bits live in separate words, so both can use 0x1 without
     * clashing.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * The build starts with the primaryText bit set. Only primaryText() clears it, and build()
     * refuses while any bit remains.
     */
    private long initBits = 0x1L;

    private ButtonElement primaryButton;
    private ButtonElement secondaryButton;
    private String timerText;
    private String daysText;
    private String hoursText;
    private String minutesText;
    private String secondsText;
    private Date startTime;
    private Date endTime;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String label;
    private String image;
    private ButtonElement callToActionButton;
    private List<ButtonElement> buttons = new ArrayList<ButtonElement>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();
    /**
     * These bits record whether a list setter was called at all, even with an empty iterable. A
     * set-but-empty list therefore still overrides the supertype default.
     */
    private long optBits;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EventHeaderElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HeaderElement instance) {
      Objects.requireNonNull(instance, "instance");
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The type checks are independent ifs. An object that is an EventHeaderElement also passes the
     * HeaderElement and WidgetElement checks, if those are its supertypes, and so gets every group
     * copied.
     */
    private void from(Object object) {
      if (object instanceof EventHeaderElement) {
        EventHeaderElement instance = (EventHeaderElement) object;
        String hoursTextValue = instance.hoursText();
        // Null values are skipped, so copying never erases a value already set on the builder.
        if (hoursTextValue != null) {
          hoursText(hoursTextValue);
        }
        String secondsTextValue = instance.secondsText();
        if (secondsTextValue != null) {
          secondsText(secondsTextValue);
        }
        ButtonElement secondaryButtonValue = instance.secondaryButton();
        if (secondaryButtonValue != null) {
          secondaryButton(secondaryButtonValue);
        }
        String minutesTextValue = instance.minutesText();
        if (minutesTextValue != null) {
          minutesText(minutesTextValue);
        }
        ButtonElement primaryButtonValue = instance.primaryButton();
        if (primaryButtonValue != null) {
          primaryButton(primaryButtonValue);
        }
        Date startTimeValue = instance.startTime();
        if (startTimeValue != null) {
          startTime(startTimeValue);
        }
        Date endTimeValue = instance.endTime();
        if (endTimeValue != null) {
          endTime(endTimeValue);
        }
        String daysTextValue = instance.daysText();
        if (daysTextValue != null) {
          daysText(daysTextValue);
        }
        String timerTextValue = instance.timerText();
        if (timerTextValue != null) {
          timerText(timerTextValue);
        }
      }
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
        // Buttons are appended to whatever the builder already holds, not replaced. This call also
        // marks buttons as set.
        addAllButtons(instance.buttons());
        // This call is unconditional. A null primaryText from the source throws a
        // NullPointerException instead of being skipped.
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
        // This is also unconditional: a source whose widgetId() returns null makes the copy fail.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#primaryButton() primaryButton} attribute.
     * @param primaryButton The value for primaryButton 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryButton")
    public final Builder primaryButton(ButtonElement primaryButton) {
      this.primaryButton = primaryButton;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#secondaryButton() secondaryButton} attribute.
     * @param secondaryButton The value for secondaryButton 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryButton")
    public final Builder secondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#timerText() timerText} attribute.
     * @param timerText The value for timerText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("timerText")
    @Deprecated
    public final Builder timerText(String timerText) {
      this.timerText = timerText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#daysText() daysText} attribute.
     * @param daysText The value for daysText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("daysText")
    public final Builder daysText(String daysText) {
      this.daysText = daysText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#hoursText() hoursText} attribute.
     * @param hoursText The value for hoursText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("hoursText")
    public final Builder hoursText(String hoursText) {
      this.hoursText = hoursText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#minutesText() minutesText} attribute.
     * @param minutesText The value for minutesText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("minutesText")
    public final Builder minutesText(String minutesText) {
      this.minutesText = minutesText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#secondsText() secondsText} attribute.
     * @param secondsText The value for secondsText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondsText")
    public final Builder secondsText(String secondsText) {
      this.secondsText = secondsText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#startTime() startTime} attribute.
     * @param startTime The value for startTime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startTime")
    public final Builder startTime(Date startTime) {
      this.startTime = startTime;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#endTime() endTime} attribute.
     * @param endTime The value for endTime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("endTime")
    public final Builder endTime(Date endTime) {
      this.endTime = endTime;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // Only a non-null value counts as supplied and clears the required bit.
      this.primaryText = Objects.requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Adds one element to {@link EventHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      // A null element is rejected before the list is touched.
      this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link EventHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      // If a null element appears mid-array, the earlier elements stay added and the set-bit stays
      // unchanged.
      for (ButtonElement element : elements) {
        this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EventHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      // The list is cleared first. If the iterable then throws on a null element, the builder is
      // left holding the elements added before it.
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link EventHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      // A null iterable throws a NullPointerException at the loop.
      for (ButtonElement element : elements) {
        this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Initializes the value for the {@link EventHeaderElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // A null widgetId is refused here. The builder keeps null only when widgetId was never
      // given.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link EventHeaderElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link EventHeaderElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EventHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // This follows the same clear-then-add rule as buttons; a failure part way leaves a partial
      // list.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link EventHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventHeaderElement ImmutableEventHeaderElement}.
     * @return An immutable instance of EventHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEventHeaderElement build() {
      // Only primaryText is required. Every other attribute may be absent or fall back to a
      // supertype default.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEventHeaderElement(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Only bits still set are named, so the message lists exactly the missing required
      // attributes.
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build EventHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  // With checkNulls a null element throws; with skipNulls it is dropped. skipNulls is tested
  // first, so it wins when both are true.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty Collection returns the shared immutable empty list. A non-Collection iterable
      // that yields nothing returns a new empty ArrayList instead.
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

  // Zero and one element get compact immutable lists. For larger lists, clone decides whether the
  // caller's list is copied or wrapped in place.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Cloning is needed when the source list stays reachable and mutable elsewhere, as the
      // builder's list does.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without a clone the caller's list itself backs the result. It is trimmed to size, and
        // the caller must not modify it afterwards.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates an immutable copy of a {@link EventHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventHeaderElement instance
   */
  public static ImmutableEventHeaderElement copyOf(EventHeaderElement instance) {
    // Instances of this class are returned as they are, since they cannot change.
    if (instance instanceof ImmutableEventHeaderElement) {
      return (ImmutableEventHeaderElement) instance;
    }
    // Other implementations go through the builder. A missing primaryText or a null widgetId
    // therefore fails here.
    return ImmutableEventHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Construct an instance from JSON-bindable attributes.
   * Primarily for a Jackson-compatible library.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEventHeaderElement fromJson(Json json) {
    // Jackson fills a Json holder first, and this method turns it into a checked instance through
    // the builder. JSON without primaryText fails in build() with an IllegalStateException.
    ImmutableEventHeaderElement.Builder builder = ImmutableEventHeaderElement.builder();
    // Absent or null JSON fields are skipped, leaving the builder defaults in place.
    if (json.primaryButton != null) {
      builder.primaryButton(json.primaryButton);
    }
    if (json.secondaryButton != null) {
      builder.secondaryButton(json.secondaryButton);
    }
    if (json.timerText != null) {
      builder.timerText(json.timerText);
    }
    if (json.daysText != null) {
      builder.daysText(json.daysText);
    }
    if (json.hoursText != null) {
      builder.hoursText(json.hoursText);
    }
    if (json.minutesText != null) {
      builder.minutesText(json.minutesText);
    }
    if (json.secondsText != null) {
      builder.secondsText(json.secondsText);
    }
    if (json.startTime != null) {
      builder.startTime(json.startTime);
    }
    if (json.endTime != null) {
      builder.endTime(json.endTime);
    }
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
    // The set flag separates a missing "buttons" field from one that was given. A given but empty
    // list overrides the supertype default.
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  // A null attribute contributes 0 to the hash.
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * JSON property bindings for deserialization
   * @see ImmutableEventHeaderElement
   * @deprecated Do not use. Only for Jackson-compatible library.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends EventHeaderElement {
    ButtonElement primaryButton;
    ButtonElement secondaryButton;
    String timerText;
    String daysText;
    String hoursText;
    String minutesText;
    String secondsText;
    Date startTime;
    Date endTime;
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    boolean buttonsIsSet;
    /**
     * Starting from an empty list keeps the field non-null when the property is absent. The flag,
     * not the content, decides whether it is applied.
     */
    List<ButtonElement> buttons = Collections.emptyList();
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @JsonProperty("primaryButton")
    public void setPrimaryButton(ButtonElement primaryButton) {
      this.primaryButton = primaryButton;
    }
    @JsonProperty("secondaryButton")
    public void setSecondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
    }
    @JsonProperty("timerText")
    public void setTimerText(String timerText) {
      this.timerText = timerText;
    }
    @JsonProperty("daysText")
    public void setDaysText(String daysText) {
      this.daysText = daysText;
    }
    @JsonProperty("hoursText")
    public void setHoursText(String hoursText) {
      this.hoursText = hoursText;
    }
    @JsonProperty("minutesText")
    public void setMinutesText(String minutesText) {
      this.minutesText = minutesText;
    }
    @JsonProperty("secondsText")
    public void setSecondsText(String secondsText) {
      this.secondsText = secondsText;
    }
    @JsonProperty("startTime")
    public void setStartTime(Date startTime) {
      this.startTime = startTime;
    }
    @JsonProperty("endTime")
    public void setEndTime(Date endTime) {
      this.endTime = endTime;
    }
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
      // The flag is set even for an empty list, marking that the property appeared in the input.
      // A JSON null leaves it unset.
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
    /**
     * The accessors exist only to satisfy the supertype. The holder is never meant to be read as
     * an EventHeaderElement, so every call throws.
     */
    @Override
    public ButtonElement primaryButton() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement secondaryButton() { throw new UnsupportedOperationException(); }
    @Override
    public String timerText() { throw new UnsupportedOperationException(); }
    @Override
    public String daysText() { throw new UnsupportedOperationException(); }
    @Override
    public String hoursText() { throw new UnsupportedOperationException(); }
    @Override
    public String minutesText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondsText() { throw new UnsupportedOperationException(); }
    @Override
    public Date startTime() { throw new UnsupportedOperationException(); }
    @Override
    public Date endTime() { throw new UnsupportedOperationException(); }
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
}
