package Touch.VideoQueueTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.LabeledIconButtonElement;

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

public final class ImmutableVideoQueueItemElement extends VideoQueueItemElement {
  /**
   * The shim only exists while the builder constructor runs, so that attribute defaults computed
   * by the superclass can call the public accessors before the final fields are assigned.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String mediaId;
  private final String title;
  private final String subtitle;
  private final String introUri;
  private final String uri;
  private final Integer durationSeconds;
  private final List<Method> onItemViewed;
  private final List<LabeledIconButtonElement> actions;
  private ImmutableVideoQueueItemElement(Builder builder) {
    this.mediaId = builder.mediaId;
    this.title = builder.title;
    this.subtitle = builder.subtitle;
    this.introUri = builder.introUri;
    this.uri = builder.uri;
    this.durationSeconds = builder.durationSeconds;
    // The list is taken from the builder only if an add or set call was made, even one with no
    // elements; otherwise the superclass default applies.
    if (builder.onItemViewedIsSet()) {
      // The builder list is copied (clone true), so changes to the builder after build() never
      // reach this instance.
      initShim.onItemViewed(createUnmodifiableList(true, builder.onItemViewed));
    }
    if (builder.actionsIsSet()) {
      initShim.actions(createUnmodifiableList(true, builder.actions));
    }
    // Both lists are read through the shim even when the builder set them, so an unset list falls
    // back to the superclass default, computed once here.
    this.onItemViewed = initShim.onItemViewed();
    this.actions = initShim.actions();
    // Dropping the shim marks construction as finished; from then on the accessors return the
    // final fields directly.
    this.initShim = null;
  }

  private ImmutableVideoQueueItemElement(
      String mediaId,
      String title,
      String subtitle,
      String introUri,
      String uri,
      Integer durationSeconds,
      List<Method> onItemViewed,
      List<LabeledIconButtonElement> actions) {
    this.mediaId = mediaId;
    this.title = title;
    this.subtitle = subtitle;
    this.introUri = introUri;
    this.uri = uri;
    this.durationSeconds = durationSeconds;
    this.onItemViewed = onItemViewed;
    this.actions = actions;
    this.initShim = null;
  }

  private final class InitShim {
    private int onItemViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemViewed;

    List<Method> onItemViewed() {
      // A stage of INITIALIZING here means the superclass default for onItemViewed reached back
      // into onItemViewed while it was still being computed, so the initializers form a cycle.
      if (onItemViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemViewedBuildStage == STAGE_UNINITIALIZED) {
        onItemViewedBuildStage = STAGE_INITIALIZING;
        // Defaults come from the superclass accessor, which may itself call other accessors; the
        // stage marker turns such a recursive read of this attribute into an IllegalStateException
        // instead of endless recursion.
        this.onItemViewed = createUnmodifiableList(false, createSafeList(ImmutableVideoQueueItemElement.super.onItemViewed(), true, false));
        onItemViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemViewed;
    }

    void onItemViewed(List<Method> onItemViewed) {
      this.onItemViewed = onItemViewed;
      onItemViewedBuildStage = STAGE_INITIALIZED;
    }

    private int actionsBuildStage = STAGE_UNINITIALIZED;
    private List<LabeledIconButtonElement> actions;

    List<LabeledIconButtonElement> actions() {
      // Same cycle guard as onItemViewed: INITIALIZING means the superclass default for actions
      // depends on actions itself.
      if (actionsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (actionsBuildStage == STAGE_UNINITIALIZED) {
        actionsBuildStage = STAGE_INITIALIZING;
        // The superclass default must not contain null elements; createSafeList throws
        // NullPointerException on the first null it meets.
        this.actions = createUnmodifiableList(false, createSafeList(ImmutableVideoQueueItemElement.super.actions(), true, false));
        actionsBuildStage = STAGE_INITIALIZED;
      }
      return this.actions;
    }

    void actions(List<LabeledIconButtonElement> actions) {
      this.actions = actions;
      actionsBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemViewedBuildStage == STAGE_INITIALIZING) attributes.add("onItemViewed");
      if (actionsBuildStage == STAGE_INITIALIZING) attributes.add("actions");
      return "Cannot build VideoQueueItemElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * JSON property named 'mediaId'
   * @return A {@code String} for mediaId
   */
  @Override
  @JsonProperty("mediaId")
  public String mediaId() {
    return mediaId;
  }

  /**
   * JSON property named 'title'
   * @return A {@code String} for title
   */
  @Override
  @JsonProperty("title")
  public String title() {
    return title;
  }

  /**
   * JSON property named 'subtitle'
   * @return A {@code String} for subtitle
   */
  @Override
  @JsonProperty("subtitle")
  public String subtitle() {
    return subtitle;
  }

  /**
   * JSON property named 'introUri'
   * @return A {@code String} for introUri
   */
  @Override
  @JsonProperty("introUri")
  public String introUri() {
    return introUri;
  }

  /**
   * JSON property named 'uri'
   * @return A {@code String} for uri
   */
  @Override
  @JsonProperty("uri")
  public String uri() {
    return uri;
  }

  /**
   * JSON property named 'durationSeconds'
   * @return A {@code Integer} for durationSeconds, may be {@code null}
   */
  @Override
  @JsonProperty("durationSeconds")
  public Integer durationSeconds() {
    return durationSeconds;
  }

  /**
   * JSON property named 'onItemViewed'
   * @return A {@code List} for onItemViewed
   */
  @Override
  @JsonProperty("onItemViewed")
  public List<Method> onItemViewed() {
    // The shim is read into a local once, because the field may be nulled while this runs if the
    // superclass default calls this accessor during construction.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemViewed()
        : this.onItemViewed;
  }

  /**
   * JSON property named 'actions'
   * @return A {@code List} for actions
   */
  @Override
  @JsonProperty("actions")
  public List<LabeledIconButtonElement> actions() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.actions()
        : this.actions;
  }

  /**
   * A copy of current object, but with different set of elements.
   * A copy of "actions" (elements must not be null) will be used for further modification, and initialization.
   * @param entries A {@code Iterable} of actions
   * @return A modified copy or the same instance
   */
  public final ImmutableVideoQueueItemElement withActions(Iterable<? extends LabeledIconButtonElement> entries) {
    // Identity check only: passing the exact list this instance already holds returns this, while
    // an equal but different list still builds a copy.
    if (this.actions == entries) return this;
    List<LabeledIconButtonElement> safeList = createUnmodifiableList(false, createSafeList(entries, true, false));
    return new ImmutableVideoQueueItemElement(
        this.mediaId,
        this.title,
        this.subtitle,
        this.introUri,
        this.uri,
        this.durationSeconds,
        this.onItemViewed,
        safeList);
  }

  /**
   * A copy of current object, but with different set of elements.
   * A copy of "actions" (elements must not be null) will be used for further modification, and initialization.
   * @param entries An array of actions
   * @return A modified copy or the same instance
   */
  public final ImmutableVideoQueueItemElement withActions(LabeledIconButtonElement... entries) {
    // The array overload has no identity shortcut and always builds a new instance.
    List<LabeledIconButtonElement> safeList = createUnmodifiableList(false, createSafeList(Arrays.asList(entries), true, false));
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, this.introUri, this.uri, this.durationSeconds, this.onItemViewed, safeList);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#durationSeconds() durationSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for durationSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withDurationSeconds(Integer value) {
    if (equals(this.durationSeconds, value)) return this;
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, this.introUri, this.uri, value, this.onItemViewed, this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#introUri() introUri} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for introUri (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withIntroUri(String value) {
    if (equals(this.introUri, value)) return this;
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, value, this.uri, this.durationSeconds, this.onItemViewed, this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#mediaId() mediaId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withMediaId(String value) {
    // mediaId is never null in a built instance, so equals is called on the current value; a null
    // argument fails the check and is rejected by requireNonNull below.
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableVideoQueueItemElement(newValue, this.title, this.subtitle, this.introUri, this.uri, this.durationSeconds, this.onItemViewed, this.actions);
  }

  /**
   * A copy of current object, but with different set of elements.
   * A copy of "onItemViewed" (elements must not be null) will be used for further modification, and initialization.
   * @param entries A {@code Iterable} of onItemViewed
   * @return A modified copy or the same instance
   */
  public final ImmutableVideoQueueItemElement withOnItemViewed(Iterable<? extends Method> entries) {
    if (this.onItemViewed == entries) return this;
    List<Method> safeList = createUnmodifiableList(false, createSafeList(entries, true, false));
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, this.introUri, this.uri, this.durationSeconds, safeList, this.actions);
  }

  /**
   * A copy of current object, but with different set of elements.
   * A copy of "onItemViewed" (elements must not be null) will be used for further modification, and initialization.
   * @param entries An array of onItemViewed
   * @return A modified copy or the same instance
   */
  public final ImmutableVideoQueueItemElement withOnItemViewed(Method... entries) {
    List<Method> safeList = createUnmodifiableList(false, createSafeList(Arrays.asList(entries), true, false));
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, this.introUri, this.uri, this.durationSeconds, safeList, this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#subtitle() subtitle} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subtitle (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withSubtitle(String value) {
    if (equals(this.subtitle, value)) return this;
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, value, this.introUri, this.uri, this.durationSeconds, this.onItemViewed, this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableVideoQueueItemElement(this.mediaId, value, this.subtitle, this.introUri, this.uri, this.durationSeconds, this.onItemViewed, this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueItemElement#uri() uri} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueItemElement withUri(String value) {
    // uri is never null in a built instance; a null argument falls through to requireNonNull and
    // throws.
    if (this.uri.equals(value)) return this;
    String newValue = requireNonNull(value, "uri");
    return new ImmutableVideoQueueItemElement(this.mediaId, this.title, this.subtitle, this.introUri, newValue, this.durationSeconds, this.onItemViewed, this.actions);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVideoQueueItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoQueueItemElement
        && equalTo((ImmutableVideoQueueItemElement) another);
  }

  /**
   * mediaId, uri and both lists are never null after construction, so they are compared directly;
   * the optional strings and durationSeconds use the null-tolerant helper.
   */
  private boolean equalTo(ImmutableVideoQueueItemElement another) {
    return mediaId.equals(another.mediaId)
        && equals(title, another.title)
        && equals(subtitle, another.subtitle)
        && equals(introUri, another.introUri)
        && uri.equals(another.uri)
        && equals(durationSeconds, another.durationSeconds)
        && onItemViewed.equals(another.onItemViewed)
        && actions.equals(another.actions);
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code title}, {@code subtitle}, {@code introUri}, {@code uri}, {@code durationSeconds}, {@code onItemViewed}, {@code actions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + field hash, starting at 5381; with all fields null or empty,
    // each step just multiplies by 33, overflowing as int arithmetic allows.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + hashCode(title);
    h += (h << 5) + hashCode(subtitle);
    h += (h << 5) + hashCode(introUri);
    h += (h << 5) + uri.hashCode();
    h += (h << 5) + hashCode(durationSeconds);
    h += (h << 5) + onItemViewed.hashCode();
    h += (h << 5) + actions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VideoQueueItemElement} with field names.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoQueueItemElement{"
        + "mediaId=" + mediaId
        + ", title=" + title
        + ", subtitle=" + subtitle
        + ", introUri=" + introUri
        + ", uri=" + uri
        + ", durationSeconds=" + durationSeconds
        + ", onItemViewed=" + onItemViewed
        + ", actions=" + actions
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VideoQueueItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VideoQueueItemElement instance
   */
  public static ImmutableVideoQueueItemElement copyOf(VideoQueueItemElement instance) {
    // An instance of this class is already immutable and is returned as is, with no copy.
    if (instance instanceof ImmutableVideoQueueItemElement) {
      return (ImmutableVideoQueueItemElement) instance;
    }
    return ImmutableVideoQueueItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVideoQueueItemElement ImmutableVideoQueueItemElement}.
   * <pre>
   * ImmutableVideoQueueItemElement.builder()
   *    .mediaId(String) // required {@link VideoQueueItemElement#mediaId() mediaId}
   *    .title(String | null) // nullable {@link VideoQueueItemElement#title() title}
   *    .subtitle(String | null) // nullable {@link VideoQueueItemElement#subtitle() subtitle}
   *    .introUri(String | null) // nullable {@link VideoQueueItemElement#introUri() introUri}
   *    .uri(String) // required {@link VideoQueueItemElement#uri() uri}
   *    .durationSeconds(Integer | null) // nullable {@link VideoQueueItemElement#durationSeconds() durationSeconds}
   *    .addOnItemViewed|addAllOnItemViewed(CoreInterface.v1_0.Method) // {@link VideoQueueItemElement#onItemViewed() onItemViewed} elements
   *    .addActions|addAllActions(Touch.WidgetsInterface.v1_0.LabeledIconButtonElement) // {@link VideoQueueItemElement#actions() actions} elements
   *    .build();
   * </pre>
   * @return A new ImmutableVideoQueueItemElement builder
   */
  public static ImmutableVideoQueueItemElement.Builder builder() {
    return new ImmutableVideoQueueItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVideoQueueItemElement ImmutableVideoQueueItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required attributes get bits in initBits; each bit is cleared when its setter runs, and
     * build() fails while any remain set.
     */
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_URI = 0x2L;
    /**
     * These bits record whether a list was touched at all, so an explicitly empty list can be told
     * apart from a list never set.
     */
    private static final long OPT_BIT_ON_ITEM_VIEWED = 0x1L;
    private static final long OPT_BIT_ACTIONS = 0x2L;
    /**
     * 0x3 is INIT_BIT_MEDIA_ID | INIT_BIT_URI: both required attributes start missing.
     */
    private long initBits = 0x3L;
    private long optBits;

    private String mediaId;
    private String title;
    private String subtitle;
    private String introUri;
    private String uri;
    private Integer durationSeconds;
    private List<Method> onItemViewed = new ArrayList<Method>();
    private List<LabeledIconButtonElement> actions = new ArrayList<LabeledIconButtonElement>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoQueueItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * {@code List} elements from the given instance are appended to a corresponding array builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoQueueItemElement instance) {
      // Optional attributes are copied only when non-null, so a null in the source keeps whatever
      // the builder already held.
      requireNonNull(instance, "instance");
      mediaId(instance.mediaId());
      String titleValue = instance.title();
      if (titleValue != null) {
        title(titleValue);
      }
      String subtitleValue = instance.subtitle();
      if (subtitleValue != null) {
        subtitle(subtitleValue);
      }
      String introUriValue = instance.introUri();
      if (introUriValue != null) {
        introUri(introUriValue);
      }
      uri(instance.uri());
      Integer durationSecondsValue = instance.durationSeconds();
      if (durationSecondsValue != null) {
        durationSeconds(durationSecondsValue);
      }
      // List elements are appended, not replaced, so calling from() twice or after add calls
      // produces combined lists.
      addAllOnItemViewed(instance.onItemViewed());
      addAllActions(instance.actions());
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final Builder mediaId(String mediaId) {
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#title() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#subtitle() subtitle} attribute.
     * @param subtitle The value for subtitle (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subtitle")
    public final Builder subtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#introUri() introUri} attribute.
     * @param introUri The value for introUri (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("introUri")
    public final Builder introUri(String introUri) {
      this.introUri = introUri;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#uri() uri} attribute.
     * @param uri The value for uri 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("uri")
    public final Builder uri(String uri) {
      this.uri = requireNonNull(uri, "uri");
      initBits &= ~INIT_BIT_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#durationSeconds() durationSeconds} attribute.
     * @param durationSeconds The value for durationSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("durationSeconds")
    public final Builder durationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#onItemViewed() onItemViewed} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoQueueItemElement#onItemViewed() onItemViewed}.</em>
     * @param onItemViewed elements for onItemViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemViewed")
    public final Builder onItemViewed(Iterable<? extends Method> onItemViewed) {
      // Replaces earlier contents; the opt bit is still set even if the new iterable is empty,
      // which overrides the superclass default with an empty list.
      this.onItemViewed.clear();
      return addAllOnItemViewed(onItemViewed);
    }

    /**
     * Adds one element to {@link VideoQueueItemElement#onItemViewed() onItemViewed} list.
     * @param element A onItemViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemViewed(Method element) {
      this.onItemViewed.add(requireNonNull(element, "onItemViewed element"));
      optBits |= OPT_BIT_ON_ITEM_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link VideoQueueItemElement#onItemViewed() onItemViewed} list.
     * @param elements An array of onItemViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemViewed(Method... elements) {
      // A null element throws partway through, leaving earlier elements of the same array already
      // added.
      for (Method element : elements) {
        this.onItemViewed.add(requireNonNull(element, "onItemViewed element"));
      }
      optBits |= OPT_BIT_ON_ITEM_VIEWED;
      return this;
    }


    /**
     * Adds elements to {@link VideoQueueItemElement#onItemViewed() onItemViewed} list.
     * @param elements An iterable of onItemViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemViewed.add(requireNonNull(element, "onItemViewed element"));
      }
      optBits |= OPT_BIT_ON_ITEM_VIEWED;
      return this;
    }

    /**
     * Check for ability to initialize {@link VideoQueueItemElement#onItemViewed() onItemViewed} element.
     * @return {@code true} if onItemViewed is set
     */
    private boolean onItemViewedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_VIEWED) != 0;
    }

    /**
     * Initializes the value for the {@link VideoQueueItemElement#actions() actions} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoQueueItemElement#actions() actions}.</em>
     * @param actions elements for actions
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actions")
    public final Builder actions(Iterable<? extends LabeledIconButtonElement> actions) {
      // Replaces earlier contents; an empty iterable still marks actions as set and overrides the
      // default.
      this.actions.clear();
      return addAllActions(actions);
    }

    /**
     * Adds one element to {@link VideoQueueItemElement#actions() actions} list.
     * @param element A actions element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActions(LabeledIconButtonElement element) {
      this.actions.add(requireNonNull(element, "actions element"));
      optBits |= OPT_BIT_ACTIONS;
      return this;
    }

    /**
     * Adds elements to {@link VideoQueueItemElement#actions() actions} list.
     * @param elements An array of actions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActions(LabeledIconButtonElement... elements) {
      for (LabeledIconButtonElement element : elements) {
        this.actions.add(requireNonNull(element, "actions element"));
      }
      optBits |= OPT_BIT_ACTIONS;
      return this;
    }


    /**
     * Adds elements to {@link VideoQueueItemElement#actions() actions} list.
     * @param elements An iterable of actions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllActions(Iterable<? extends LabeledIconButtonElement> elements) {
      for (LabeledIconButtonElement element : elements) {
        this.actions.add(requireNonNull(element, "actions element"));
      }
      optBits |= OPT_BIT_ACTIONS;
      return this;
    }

    /**
     * Check for ability to initialize {@link VideoQueueItemElement#actions() actions} element.
     * @return {@code true} if actions is set
     */
    private boolean actionsIsSet() {
      return (optBits & OPT_BIT_ACTIONS) != 0;
    }

    /**
     * Builds a new {@link ImmutableVideoQueueItemElement ImmutableVideoQueueItemElement}.
     * @return An immutable instance of VideoQueueItemElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableVideoQueueItemElement build() {
      // Fails with the names of every required attribute still missing, for example "[mediaId,
      // uri]" when neither was set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVideoQueueItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_URI) != 0) attributes.add("uri");
      return "Cannot build VideoQueueItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json-deserialization-only
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VideoQueueItemElement {
    String mediaId;
    String title;
    String subtitle;
    String introUri;
    String uri;
    Integer durationSeconds;
    /**
     * The IsSet flags let fromJson tell a list absent from the JSON (keep the superclass default)
     * from one present and empty.
     */
    List<Method> onItemViewed = Collections.emptyList();
    boolean onItemViewedIsSet;
    List<LabeledIconButtonElement> actions = Collections.emptyList();
    boolean actionsIsSet;
    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }
    @Override
    public String title() { throw new UnsupportedOperationException(); }
    @Override
    public String subtitle() { throw new UnsupportedOperationException(); }
    @Override
    public String introUri() { throw new UnsupportedOperationException(); }
    @Override
    public String uri() { throw new UnsupportedOperationException(); }
    @Override
    public Integer durationSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemViewed() { throw new UnsupportedOperationException(); }
    @Override
    public List<LabeledIconButtonElement> actions() { throw new UnsupportedOperationException(); }
    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
    }
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("subtitle")
    public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
    }
    @JsonProperty("introUri")
    public void setIntroUri(String introUri) {
      this.introUri = introUri;
    }
    @JsonProperty("uri")
    public void setUri(String uri) {
      this.uri = uri;
    }
    @JsonProperty("durationSeconds")
    public void setDurationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
    }
    @JsonProperty("onItemViewed")
    public void setOnItemViewed(List<Method> onItemViewed) {
      this.onItemViewed = onItemViewed;
      this.onItemViewedIsSet = onItemViewed != null;
    }
    @JsonProperty("actions")
    public void setActions(List<LabeledIconButtonElement> actions) {
      this.actions = actions;
      this.actionsIsSet = actions != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON-binding only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVideoQueueItemElement fromJson(Json json) {
    ImmutableVideoQueueItemElement.Builder builder = ImmutableVideoQueueItemElement.builder();
    // Absent JSON fields are skipped; a missing mediaId or uri leaves its init bit set, so build()
    // below throws IllegalStateException.
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.subtitle != null) {
      builder.subtitle(json.subtitle);
    }
    if (json.introUri != null) {
      builder.introUri(json.introUri);
    }
    if (json.uri != null) {
      builder.uri(json.uri);
    }
    if (json.durationSeconds != null) {
      builder.durationSeconds(json.durationSeconds);
    }
    if (json.onItemViewedIsSet) {
      builder.onItemViewed(json.onItemViewed);
    }
    if (json.actionsIsSet) {
      builder.actions(json.actions);
    }
    return builder.build();
  }

  /**
   * With checkNulls the first null throws; skipNulls drops nulls instead. An empty Collection
   * returns the shared empty list without iterating.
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
   * Sizes 0 and 1 map to compact immutable lists. Larger lists are copied when clone is true;
   * otherwise the given list is trimmed and wrapped, so the caller must not keep using it.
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
  private static int hashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }
  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object left, Object right) {
    return left == right || (left != null && left.equals(right));
  }
  /**
   * Build stages for the lazily computed list defaults: INITIALIZING marks a computation in
   * progress and is used to detect cycles.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
}
