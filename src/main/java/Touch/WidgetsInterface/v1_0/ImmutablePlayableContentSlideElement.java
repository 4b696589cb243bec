package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.PlayableContent;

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

@SuppressWarnings({"all"})
public final class ImmutablePlayableContentSlideElement
    extends PlayableContentSlideElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();
  @SuppressWarnings("Immutable")
  private final PlayableContent content;
  @SuppressWarnings("Immutable")
  private final List<Method> onItemSelected;
  @SuppressWarnings("Immutable")
  private final List<Method> onViewed;

  // Used by the with* methods. The values are already validated and unmodifiable, so no shim is
  // needed and none is kept.
  private ImmutablePlayableContentSlideElement(
      PlayableContent content,
      List<Method> onItemSelected,
      List<Method> onViewed) {
    this.content = content;
    this.onItemSelected = onItemSelected;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  // Unset list attributes fall back to the superclass default through the shim, while set ones are
  // copied from the builder. The shim has to exist until both fields are assigned, because a
  // default may call the accessors; it is cleared afterwards so the accessors read the final
  // fields.
  private ImmutablePlayableContentSlideElement(Builder builder) {
    this.content = builder.content;
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is cloned, so adding to the builder after build() does not change this
      // instance.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.onItemSelected = initShim.onItemSelected();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ImmutablePlayableContentSlideElement copyOf(PlayableContentSlideElement instance) {
    // Existing immutable instances are returned as is, with no copy.
    if (instance instanceof ImmutablePlayableContentSlideElement) {
      return (ImmutablePlayableContentSlideElement) instance;
    }
    return ImmutablePlayableContentSlideElement.builder()
        .from(instance)
        .build();
  }

  // Copies the iterable into a new mutable list. An empty Collection returns the shared empty list
  // without copying. With checkNulls set, a null element throws NullPointerException, and
  // skipNulls drops nulls before that check.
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

  // Sizes 0 and 1 get compact immutable lists. With clone false the caller's list is wrapped
  // directly, so it must not be kept or changed afterwards; ArrayLists are trimmed first to
  // release spare capacity.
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

  private boolean equalTo(ImmutablePlayableContentSlideElement another) {
    return content.equals(another.content)
        && onItemSelected.equals(another.onItemSelected)
        && onViewed.equals(another.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlayableContentSlideElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // equalTo dereferences content without a null check, which is valid because every constructor
    // path guarantees content is non-null.
    if (this == another) return true;
    return another instanceof ImmutablePlayableContentSlideElement
        && equalTo((ImmutablePlayableContentSlideElement) another);
  }

  /**
   * Computes a hash code from attributes: {@code content}, {@code onItemSelected}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash in the style of djb2: each step computes h = h*33 + field hash, starting from 5381, and
    // overflow simply wraps around. For example, 5381*33 + 7 = 177580 after the first step.
    int h = 5381;
    h += (h << 5) + content.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public PlayableContent content() {
    return content;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // While the constructor is running, the shim is non-null and the defaults are resolved lazily.
    // Once construction is done, the final field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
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
   * Prints the immutable value {@code PlayableContentSlideElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlayableContentSlideElement{"
        + "content=" + content
        + ", onItemSelected=" + onItemSelected
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Construct a modified copy of the {@code ImmutablePlayableContentSlideElement} object.
   * @return A new ImmutablePlayableContentSlideElement instance
   */
  public final ImmutablePlayableContentSlideElement withContent(PlayableContent value) {
    // Reference equality returns the same instance. A null value fails the null check below only
    // when the current content is non-null, so content stays non-null.
    if (this.content == value) return this;
    PlayableContent newValue = Objects.requireNonNull(value, "content");
    return new ImmutablePlayableContentSlideElement(newValue, this.onItemSelected, this.onViewed);
  }

  /**
   * Construct a modified copy of the {@code ImmutablePlayableContentSlideElement} object.
   * @param elements An iterable of onItemSelected elements to set
   * @return A new ImmutablePlayableContentSlideElement instance
   */
  public final ImmutablePlayableContentSlideElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Returns this only when the very same list object is passed back. An equal but distinct
    // iterable still produces a new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlayableContentSlideElement(this.content, newValue, this.onViewed);
  }

  /**
   * Construct a modified copy of the {@code ImmutablePlayableContentSlideElement} object.
   * <p>A value is a shallow clone of other collection.
   * @param elements An array of onItemSelected elements to set
   * @return A new ImmutablePlayableContentSlideElement instance
   */
  public final ImmutablePlayableContentSlideElement withOnItemSelected(Method... elements) {
    // Elements are copied out of the array, so later writes to the array do not affect the result;
    // a null element throws.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlayableContentSlideElement(this.content, newValue, this.onViewed);
  }

  /**
   * Construct a modified copy of the {@code ImmutablePlayableContentSlideElement} object.
   * @param elements An iterable of onViewed elements to set
   * @return A new ImmutablePlayableContentSlideElement instance
   */
  public final ImmutablePlayableContentSlideElement withOnViewed(Iterable<? extends Method> elements) {
    // Same rule as withOnItemSelected: only an identical reference short-circuits.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlayableContentSlideElement(this.content, this.onItemSelected, newValue);
  }

  /**
   * Construct a modified copy of the {@code ImmutablePlayableContentSlideElement} object.
   * <p>A value is a shallow clone of other collection.
   * @param elements An array of onViewed elements to set
   * @return A new ImmutablePlayableContentSlideElement instance
   */
  public final ImmutablePlayableContentSlideElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlayableContentSlideElement(this.content, this.onItemSelected, newValue);
  }

  /**
   * Builds instances of type {@link ImmutablePlayableContentSlideElement ImmutablePlayableContentSlideElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits tracks required attributes that are not yet set, and optBits tracks which optional
     * lists were touched. The two masks use separate words, so they can share bit values.
     */
    private static final long INIT_BIT_CONTENT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the content bit set; content() clears it, and build() throws while any bit
     * remains.
     */
    private long initBits = 0x1L;
    private long optBits;

    private PlayableContent content;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlayableContentSlideElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlayableContentSlideElement instance) {
      Objects.requireNonNull(instance, "instance");
      this.content(instance.content());
      addAllOnItemSelected(instance.onItemSelected());
      addAllOnViewed(instance.onViewed());
      return this;
    }

    /**
     * Initializes the value for the {@link PlayableContentSlideElement#content() content} attribute.
     * @param content The value for content 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    public final Builder content(PlayableContent content) {
      // Null is rejected, so a built instance always has non-null content. equals, hashCode and
      // toString rely on that.
      this.content = Objects.requireNonNull(content, "content");
      initBits &= ~INIT_BIT_CONTENT;
      return this;
    }

    /**
     * Adds one element to {@link PlayableContentSlideElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PlayableContentSlideElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      // The flag is set even when the array is empty, so an explicit empty list overrides the
      // superclass default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlayableContentSlideElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the list, unlike addAll. An empty iterable still marks the attribute as set, so
      // the result is an empty list rather than the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link PlayableContentSlideElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      // Marks the attribute as set even for an empty iterable.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    /**
     * Adds one element to {@link PlayableContentSlideElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PlayableContentSlideElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      // The flag is set even for an empty array, so an explicit empty list overrides the default.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlayableContentSlideElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clears before adding, so this call replaces everything; an empty iterable yields an
      // explicitly empty list.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PlayableContentSlideElement#onViewed() onViewed} list.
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

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutablePlayableContentSlideElement ImmutablePlayableContentSlideElement}.
     * @return An immutable instance of PlayableContentSlideElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlayableContentSlideElement build() {
      // Fails if content was never set, listing the missing names in the message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlayableContentSlideElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_CONTENT) != 0) attributes.add("content");
      return "Cannot build PlayableContentSlideElement, some of required attributes are not set " + attributes;
    }
  }

  @SuppressWarnings("Immutable")
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onItemSelected() {
      // Throws when this attribute's default is requested again while it is still being computed.
      // That happens when the super default reads this same attribute back through the overridden
      // accessor, and without this check the call would recurse without end.
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The default comes from the superclass method, which may read other attributes; those
        // reads go through this shim while the object is under construction. Null elements are
        // rejected, and the result is wrapped unmodifiable without another copy, since
        // createSafeList already made a fresh list.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutablePlayableContentSlideElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutablePlayableContentSlideElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build PlayableContentSlideElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of PlayableContentSlideElement
   * @throws java.lang.IllegalStateException if any required attributes are missing
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlayableContentSlideElement fromJson(Json json) {
    Builder builder = ImmutablePlayableContentSlideElement.builder();
    // A missing or null content field leaves the required bit set, so build() throws
    // IllegalStateException instead of accepting null.
    if (json.content != null) {
      builder.content(json.content);
    }
    // The IsSet flags tell an absent JSON property, which should take the default, apart from one
    // that is present; a present property replaces the list even when it is empty. A null element
    // throws NullPointerException inside the builder; a JSON null list keeps the default.
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends PlayableContentSlideElement {
    PlayableContent content;
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();

    @JsonProperty("content")
    public void setContent(PlayableContent content) {
      this.content = content;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    @Override
    public PlayableContent content() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }
}
