package DrateNo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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

/**
 * Immutable implementation of {@link TriggerExternalGenericPlaybackMethod}.
 */
@SuppressWarnings("all")
public final class ImmutableTriggerExternalGenericPlaybackMethod
    extends TriggerExternalGenericPlaybackMethod {
  /**
   * While the constructor runs, the accessors route through this shim so that superclass default
   * methods calling startingIndex() or forced() see builder-supplied values. The constructor then
   * sets it to null so the accessors read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final List<PlayableContent> content;
  private final int startingIndex;
  private final String nextToken;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableTriggerExternalGenericPlaybackMethod(Builder builder) {
    // A null content is kept distinct from an empty list. The builder's list is cloned so that
    // later calls on the same builder cannot change this instance.
    this.content = builder.content == null ? null : createUnmodifiableList(true, builder.content);
    this.nextToken = builder.nextToken;
    this.queue = builder.queue;
    // Explicit values are registered in the shim before any default is resolved. A default that
    // reads the other attribute therefore sees the explicit value.
    if (builder.startingIndexIsSet()) {
      initShim.startingIndex(builder.startingIndex);
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Defaults are resolved here, startingIndex first. A default that reads back its own attribute
    // through the other one is reported as a cycle and is not allowed to recurse forever.
    this.startingIndex = initShim.startingIndex();
    this.forced = initShim.forced();
    this.initShim = null;
  }

  /**
   * Used only by the with* methods with already-validated values. initShim is set to null because
   * no defaults need resolving.
   */
  private ImmutableTriggerExternalGenericPlaybackMethod(
      List<PlayableContent> content,
      int startingIndex,
      String nextToken,
      Queue queue,
      Boolean forced) {
    this.content = content;
    this.startingIndex = startingIndex;
    this.nextToken = nextToken;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Resolves default attribute values during construction and detects initializer cycles.
   */
  private final class InitShim {
    private Boolean forced;
    private int forcedBuildStage;

    /**
     * The stage moves UNINITIALIZED -> INITIALIZING -> INITIALIZED. Re-entering while INITIALIZING
     * means the default depends on itself, so it throws IllegalStateException.
     */
    Boolean forced() {
      int stage = forcedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null, or construction fails with
        // NullPointerException("forced").
        this.forced = requireNonNull(ImmutableTriggerExternalGenericPlaybackMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private int startingIndex;
    private int startingIndexBuildStage;

    int startingIndex() {
      int stage = startingIndexBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        startingIndexBuildStage = STAGE_INITIALIZING;
        // A primitive int has no null case, so the superclass default is taken as is.
        this.startingIndex = ImmutableTriggerExternalGenericPlaybackMethod.super.startingIndex();
        startingIndexBuildStage = STAGE_INITIALIZED;
      }
      return this.startingIndex;
    }

    void startingIndex(int startingIndex) {
      this.startingIndex = startingIndex;
      startingIndexBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      // Every attribute still marked INITIALIZING is listed, which names the attributes taking
      // part in the cycle.
      if (startingIndexBuildStage == STAGE_INITIALIZING) attributes.add("startingIndex");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build TriggerExternalGenericPlaybackMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Creates an immutable copy of a {@link TriggerExternalGenericPlaybackMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerExternalGenericPlaybackMethod instance
   */
  public static ImmutableTriggerExternalGenericPlaybackMethod copyOf(TriggerExternalGenericPlaybackMethod instance) {
    if (instance instanceof ImmutableTriggerExternalGenericPlaybackMethod) {
      return (ImmutableTriggerExternalGenericPlaybackMethod) instance;
    }
    return ImmutableTriggerExternalGenericPlaybackMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * An empty Collection returns the shared immutable empty list without iterating. With checkNulls
   * set, a null element throws NullPointerException("element"). With skipNulls set, it is dropped.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 map to the compact immutable lists. Otherwise clone=false wraps the given list
   * directly after trimming it, so callers must pass a list that nothing else holds, such as one
   * fresh from createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates a builder for {@link ImmutableTriggerExternalGenericPlaybackMethod ImmutableTriggerExternalGenericPlaybackMethod}.
   * @return A new ImmutableTriggerExternalGenericPlaybackMethod builder
   */
  public static ImmutableTriggerExternalGenericPlaybackMethod.Builder builder() {
    return new ImmutableTriggerExternalGenericPlaybackMethod.Builder();
  }

  private boolean equalTo(ImmutableTriggerExternalGenericPlaybackMethod another) {
    return equals(content, another.content)
        && startingIndex == another.startingIndex
        && equals(nextToken, another.nextToken)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public List<PlayableContent> content() {
    return content;
  }

  /**
   * @return The value of the {@code startingIndex} attribute
   */
  @JsonProperty("startingIndex")
  @Override
  public int startingIndex() {
    // The shim is non-null only during construction. Afterwards the resolved field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.startingIndex()
        : this.startingIndex;
  }

  /**
   * @return The value of the {@code nextToken} attribute
   */
  @JsonProperty("nextToken")
  @Override
  public String nextToken() {
    return nextToken;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by replacing the {@link TriggerExternalGenericPlaybackMethod#content() content} attribute with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withContent(PlayableContent... elements) {
    // A null array sets content to null instead of an empty list, and always builds a new
    // instance.
    if (elements == null) {
      return new ImmutableTriggerExternalGenericPlaybackMethod(null, this.startingIndex, this.nextToken, this.queue, this.forced);
    }
    List<PlayableContent> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTriggerExternalGenericPlaybackMethod(newValue, this.startingIndex, this.nextToken, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link TriggerExternalGenericPlaybackMethod#content() content} attribute with the specified elements.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of content elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withContent(Iterable<? extends PlayableContent> elements) {
    // Only reference identity is checked. Passing this instance's own list returns this, while an
    // equal copy still builds a new instance.
    if (this.content == elements) return this;
    List<PlayableContent> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTriggerExternalGenericPlaybackMethod(newValue, this.startingIndex, this.nextToken, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalGenericPlaybackMethod#startingIndex() startingIndex} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startingIndex
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withStartingIndex(int value) {
    // The value is compared as a primitive, so an equal int returns this without copying.
    if (this.startingIndex == value) return this;
    return new ImmutableTriggerExternalGenericPlaybackMethod(this.content, value, this.nextToken, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalGenericPlaybackMethod#nextToken() nextToken} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value The value for nextToken (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withNextToken(String value) {
    String newValue = value;
    // Null is allowed and compared with null-safe equality, so null to null returns this.
    if (equals(this.nextToken, newValue)) return this;
    return new ImmutableTriggerExternalGenericPlaybackMethod(this.content, this.startingIndex, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalGenericPlaybackMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableTriggerExternalGenericPlaybackMethod(this.content, this.startingIndex, this.nextToken, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalGenericPlaybackMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalGenericPlaybackMethod withForced(Boolean value) {
    // Comparing on this.forced first means null returns false here, then is rejected on the next
    // line.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableTriggerExternalGenericPlaybackMethod(this.content, this.startingIndex, this.nextToken, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerExternalGenericPlaybackMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerExternalGenericPlaybackMethod
        && equalTo((ImmutableTriggerExternalGenericPlaybackMethod) another);
  }

  /**
   * Computes a hash code from attributes: {@code content}, {@code startingIndex}, {@code nextToken}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hashCode(content);
    // startingIndex is added as its raw int value. Negative values are fine because overflow just
    // wraps.
    h += (h << 5) + startingIndex;
    h += (h << 5) + hashCode(nextToken);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Prints the immutable value {@code TriggerExternalGenericPlaybackMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TriggerExternalGenericPlaybackMethod{"
        + "content=" + content
        + ", startingIndex=" + startingIndex
        + ", nextToken=" + nextToken
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Builds an instance from the Jackson-bound data structure; used only by Jackson.
   * @param json The deserialized data structure
   * @return An immutable TriggerExternalGenericPlaybackMethod instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableTriggerExternalGenericPlaybackMethod fromJson(Json json) {
    ImmutableTriggerExternalGenericPlaybackMethod.Builder builder = ImmutableTriggerExternalGenericPlaybackMethod.builder();
    // A present content is added through addAllContent, so a null element inside the JSON array
    // throws NullPointerException.
    if (json.content != null) {
      builder.addAllContent(json.content);
    }
    // The flag tells an explicit 0 apart from an absent field. Without it an absent startingIndex
    // would become 0 instead of the superclass default.
    if (json.startingIndexIsSet) {
      builder.startingIndex(json.startingIndex);
    }
    if (json.nextToken != null) {
      builder.nextToken(json.nextToken);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerExternalGenericPlaybackMethod ImmutableTriggerExternalGenericPlaybackMethod}. Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * This has the same bit value as INIT_BIT_QUEUE but is tested against optBits, a separate
     * mask, so the two do not collide.
     */
    private static final long OPT_BIT_STARTING_INDEX = 0x1L;
    /**
     * Only queue is required. startingIndex is tracked in optBits because an int cannot be null.
     */
    private long initBits = 0x1L;
    private long optBits;

    private List<PlayableContent> content = null;
    private int startingIndex;
    private String nextToken;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TriggerExternalGenericPlaybackMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TriggerExternalGenericPlaybackMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Content is appended, not replaced, so calling from() twice or after addContent accumulates
      // elements. startingIndex is always copied and marks the attribute as set.
      if (object instanceof TriggerExternalGenericPlaybackMethod) {
        TriggerExternalGenericPlaybackMethod instance = (TriggerExternalGenericPlaybackMethod) object;
        String nextTokenValue = instance.nextToken();
        if (nextTokenValue != null) {
          nextToken(nextTokenValue);
        }
        List<PlayableContent> contentValue = instance.content();
        if (contentValue != null) {
          addAllContent(contentValue);
        }
        startingIndex(instance.startingIndex());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Null forced or queue from the source throws NullPointerException.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Adds one element to {@link TriggerExternalGenericPlaybackMethod#content() content} list.
     * @param element A content element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addContent(PlayableContent element) {
      // The list is created lazily, so a builder that never touches content yields null content,
      // not an empty list.
      if (content == null) {
        content = new ArrayList<PlayableContent>();
      }
      content.add(requireNonNull(element, "content element"));
      return this;
    }

    /**
     * Adds elements to {@link TriggerExternalGenericPlaybackMethod#content() content} list.
     * @param elements An array of content elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addContent(PlayableContent... elements) {
      if (content == null) {
        content = new ArrayList<PlayableContent>();
      }
      // A null element throws partway through, leaving the elements before it already added.
      for (PlayableContent element : elements) {
        content.add(requireNonNull(element, "content element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link TriggerExternalGenericPlaybackMethod#content() content} list.
     * @param elements An iterable of content elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    public final Builder content(Iterable<? extends PlayableContent> elements) {
      // Null resets content to null. Otherwise any earlier elements are discarded before the new
      // ones are added.
      if (elements == null) {
        content = null;
        return this;
      }
      this.content = new ArrayList<PlayableContent>();
      return addAllContent(elements);
    }

    /**
     * Adds elements to {@link TriggerExternalGenericPlaybackMethod#content() content} list.
     * @param elements An iterable of content elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllContent(Iterable<? extends PlayableContent> elements) {
      // A null iterable is rejected, unlike content(null), which clears the list.
      requireNonNull(elements, "content element");
      if (this.content == null) {
        this.content = new ArrayList<PlayableContent>();
      }
      for (PlayableContent element : elements) {
        this.content.add(requireNonNull(element, "content element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalGenericPlaybackMethod#startingIndex() startingIndex} attribute.
     * @param startingIndex The value for startingIndex 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startingIndex")
    public final Builder startingIndex(int startingIndex) {
      this.startingIndex = startingIndex;
      // The bit records an explicit value, so 0 is not mistaken for "use the default".
      optBits |= OPT_BIT_STARTING_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalGenericPlaybackMethod#nextToken() nextToken} attribute.
     * @param nextToken The value for nextToken (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nextToken")
    public final Builder nextToken(String nextToken) {
      this.nextToken = nextToken;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalGenericPlaybackMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalGenericPlaybackMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerExternalGenericPlaybackMethod ImmutableTriggerExternalGenericPlaybackMethod}.
     * @return An immutable instance of TriggerExternalGenericPlaybackMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerExternalGenericPlaybackMethod build() {
      // Only the queue bit can remain set. Optional attributes never block build().
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerExternalGenericPlaybackMethod(this);
    }

    private boolean startingIndexIsSet() {
      return (optBits & OPT_BIT_STARTING_INDEX) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build TriggerExternalGenericPlaybackMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * For Jackson deserialization only.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json
      extends TriggerExternalGenericPlaybackMethod {
    List<PlayableContent> content = null;
    int startingIndex;
    /**
     * Set only by setStartingIndex. It lets fromJson skip startingIndex when the field was absent.
     */
    boolean startingIndexIsSet;
    String nextToken;
    Queue queue;
    Boolean forced;
    @JsonProperty("content")
    public void setContent(List<PlayableContent> content) {
      this.content = content;
    }
    @JsonProperty("startingIndex")
    public void setStartingIndex(int startingIndex) {
      this.startingIndex = startingIndex;
      this.startingIndexIsSet = true;
    }
    @JsonProperty("nextToken")
    public void setNextToken(String nextToken) {
      this.nextToken = nextToken;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    /**
     * These accessors throw because the holder is read only through its fields in fromJson.
     */
    @Override
    public List<PlayableContent> content() { throw new UnsupportedOperationException(); }
    @Override
    public int startingIndex() { throw new UnsupportedOperationException(); }
    @Override
    public String nextToken() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
