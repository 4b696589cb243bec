package EvveVan.v1_0;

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
 * Immutable implementation of {@link NavigateToExternalUriMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNavigateToExternalUriMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableNavigateToExternalUriMethod extends NavigateToExternalUriMethod {
  // Build stages for each defaulted attribute: 0 means not yet computed, -1 means its default
  // initializer is running, 1 means the value is fixed. Seeing -1 again on entry means a default
  // reads itself, directly or through another default.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // The shim exists only while the builder constructor runs, so defaults from the superclass can
  // be read lazily and cycles detected. Both constructors set it to null when done, and from then
  // on the accessors read the final fields.
  private transient volatile InitShim initShim = new InitShim();

  private final String uri;
  private final List<Method> onError;
  private final Queue queue;
  private final boolean openInNewWindow;
  private final Boolean forced;

  // Used by the with-methods. Every value is already resolved and checked, so the shim is dropped
  // at once and no default initializer runs.
  private ImmutableNavigateToExternalUriMethod(String uri, boolean openInNewWindow, List<Method> onError, Queue queue, Boolean forced) {
    this.uri = uri;
    this.openInNewWindow = openInNewWindow;
    this.onError = onError;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  // Builder values take priority over the superclass defaults. The shim is only consulted for
  // attributes the builder left unset, and it must be read before it is cleared.
  private ImmutableNavigateToExternalUriMethod(Builder builder) {
    this.uri = builder.uri;
    this.onError = createUnmodifiableList(true, builder.onError);
    this.queue = builder.queue;
    if (builder.openInNewWindowIsSet()) {
      initShim.openInNewWindow(builder.openInNewWindow);
    }
    // A null forced on the builder means it was never set. The builder's forced setter rejects
    // null, so null here cannot be an explicit value.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    this.openInNewWindow = initShim.openInNewWindow();
    this.forced = initShim.forced();
    this.initShim = null;
  }

  private final class InitShim {
    private int openInNewWindowBuildStage = STAGE_UNINITIALIZED;
    private boolean openInNewWindow;
    boolean openInNewWindow() {
      if (openInNewWindowBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (openInNewWindowBuildStage == STAGE_UNINITIALIZED) {
        openInNewWindowBuildStage = STAGE_INITIALIZING;
        // Calls the superclass default, which returns true in NavigateToExternalUriMethod. A
        // subclass initializer that calls openInNewWindow() again reaches the -1 stage and throws
        // instead of recursing forever.
        this.openInNewWindow = ImmutableNavigateToExternalUriMethod.super.openInNewWindow();
        openInNewWindowBuildStage = STAGE_INITIALIZED;
      }
      return openInNewWindow;
    }
    void openInNewWindow(boolean openInNewWindow) {
      this.openInNewWindow = openInNewWindow;
      openInNewWindowBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;
    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // The inherited default for forced must not be null. If it is, construction fails with a
        // NullPointerException named "forced".
        this.forced = requireNonNull(ImmutableNavigateToExternalUriMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }
    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (openInNewWindowBuildStage == STAGE_INITIALIZING) attributes.add("openInNewWindow");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build NavigateToExternalUriMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * URI you want to navigate to. Must be a URI of a webpage.
   */
  @Override
  @JsonProperty("uri")
  public String uri() {
    return uri;
  }

  /**
   * <p>List of Methods to trigger if your Method cannot be executed.
   */
  @Override
  @JsonProperty("onError")
  public List<Method> onError() {
    return onError;
  }

  /**
   * <p>The Queue on which your Method will be placed.
   */
  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  /**
   * For some third party actually can not be opened in new windows. This flag indicates whether or not its supposed to initiate new window or not.
   */
  @Override
  @JsonProperty("openInNewWindow")
  public boolean openInNewWindow() {
    // The shim is read into a local once, because the volatile field may be nulled between the
    // null check and the call.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.openInNewWindow()
        : this.openInNewWindow;
  }

  /**
   * <p>Determines whether a device should move this Method to the front of the queue and this Method becomes the current download deliverable.
   */
  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNavigateToExternalUriMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNavigateToExternalUriMethod
        && equalTo((ImmutableNavigateToExternalUriMethod) another);
  }

  private boolean equalTo(ImmutableNavigateToExternalUriMethod another) {
    // No null checks are needed: uri, queue and forced are non-null after build or any
    // with-method, and onError is never null.
    return uri.equals(another.uri)
        && openInNewWindow == another.openInNewWindow
        && onError.equals(another.onError)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  // Jackson binds the incoming JSON into this mutable holder, and fromJson then converts it
  // through the builder. Its accessors throw because the holder is never used as a value itself.
  @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends NavigateToExternalUriMethod {
    String uri;
    List<Method> onError = Collections.emptyList();
    Queue queue;
    boolean openInNewWindow;
    /**
     * Lets fromJson tell an absent openInNewWindow apart from an explicit false, since the
     * primitive field defaults to false either way.
     */
    boolean openInNewWindowIsSet;
    Boolean forced;
    @JsonProperty("uri")
    public void setUri(String uri) {
      this.uri = uri;
    }
    @JsonProperty("onError")
    public void setOnError(List<Method> onError) {
      this.onError = onError;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("openInNewWindow")
    public void setOpenInNewWindow(boolean openInNewWindow) {
      this.openInNewWindow = openInNewWindow;
      this.openInNewWindowIsSet = true;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @Override
    public String uri() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onError() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public boolean openInNewWindow() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  // Fields that are null or absent in the JSON are not passed to the builder. Required uri and
  // queue then fail in build(), and an unset forced falls back to the superclass default.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableNavigateToExternalUriMethod fromJson(Json json) {
    Builder builder = builder();
    if (json.uri != null) {
      builder.uri(json.uri);
    }
    if (json.openInNewWindowIsSet) {
      builder.openInNewWindow(json.openInNewWindow);
    }
    if (json.onError != null) {
      builder.addAllOnError(json.onError);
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
   * Computes a hash code from attributes: {@code uri}, {@code openInNewWindow}, {@code onError}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash: h = h*33 + attributeHash, starting from 5381, and int overflow
    // simply wraps around. The attribute order must match equals.
    int h = 5381;
    h += (h << 5) + uri.hashCode();
    h += (h << 5) + Boolean.hashCode(openInNewWindow);
    h += (h << 5) + onError.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NavigateToExternalUriMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("NavigateToExternalUriMethod{");
    builder.append("uri=").append(uri);
    builder.append(", ");
    builder.append("openInNewWindow=").append(openInNewWindow);
    builder.append(", ");
    builder.append("onError=").append(onError);
    builder.append(", ");
    builder.append("queue=").append(queue);
    builder.append(", ");
    builder.append("forced=").append(forced);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link NavigateToExternalUriMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ImmutableNavigateToExternalUriMethod instance
   */
  public static ImmutableNavigateToExternalUriMethod copyOf(NavigateToExternalUriMethod instance) {
    // An instance that is already immutable is returned as is, without copying.
    if (instance instanceof ImmutableNavigateToExternalUriMethod) {
      return (ImmutableNavigateToExternalUriMethod) instance;
    }
    return ImmutableNavigateToExternalUriMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNavigateToExternalUriMethod ImmutableNavigateToExternalUriMethod}.
   * <pre>
   * ImmutableNavigateToExternalUriMethod.builder()
   *    .uri(String) // required {@link NavigateToExternalUriMethod#uri() uri}
   *    .addOnError|addAllOnError(CoreInterface.v1_0.Method) // {@link NavigateToExternalUriMethod#onError() onError} elements
   *    .queue(CoreInterface.v1_0.Queue) // required {@link NavigateToExternalUriMethod#queue() queue}
   *    .openInNewWindow(boolean) // optional {@link NavigateToExternalUriMethod#openInNewWindow() openInNewWindow}
   *    .forced(Boolean) // optional {@link NavigateToExternalUriMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableNavigateToExternalUriMethod builder
   */
  public static ImmutableNavigateToExternalUriMethod.Builder builder() {
    return new ImmutableNavigateToExternalUriMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNavigateToExternalUriMethod ImmutableNavigateToExternalUriMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each set bit in initBits marks a required attribute that is still missing, so the start
     * value 0x3 means uri and queue are both unset. optBits is a separate mask that only records
     * whether the optional openInNewWindow was set, which is why both INIT_BIT_URI and
     * OPT_BIT_OPEN_IN_NEW_WINDOW can be 0x1.
     */
    private static final long INIT_BIT_URI = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private static final long OPT_BIT_OPEN_IN_NEW_WINDOW = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String uri;
    private List<Method> onError = new ArrayList<Method>();
    private Queue queue;
    private boolean openInNewWindow;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code NavigateToExternalUriMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(NavigateToExternalUriMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both checks can pass for one object, so Method and NavigateToExternalUriMethod attributes
     * are copied together. A null forced from the source instance throws here.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        forced(((Method) object).forced());
        queue(((Method) object).queue());
      }
      if (object instanceof NavigateToExternalUriMethod) {
        uri(((NavigateToExternalUriMethod) object).uri());
        addAllOnError(((NavigateToExternalUriMethod) object).onError());
        // Always marks openInNewWindow as set, so the value read from the source overrides the
        // default even when the source only returned its own default.
        openInNewWindow(((NavigateToExternalUriMethod) object).openInNewWindow());
      }
    }

    /**
     * Initializes the value for the {@link NavigateToExternalUriMethod#uri() uri} attribute.
     * <p><em>URI you want to navigate to. Must be a URI of a webpage.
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
     * Adds one element to {@link NavigateToExternalUriMethod#onError() onError} list.
     * @param element A onError element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnError(Method element) {
      this.onError.add(requireNonNull(element, "onError element"));
      return this;
    }

    /**
     * Adds elements to {@link NavigateToExternalUriMethod#onError() onError} list.
     * @param elements An array of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnError(Method... elements) {
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link NavigateToExternalUriMethod#onError() onError} list.
     * <p><em>List of Methods to trigger if your Method cannot be executed.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onError")
    public final Builder onError(Iterable<? extends Method> elements) {
      // Clears before adding, so the call replaces the list. If a null element fails the check
      // partway, the list is left holding only the elements added before it.
      this.onError.clear();
      return addAllOnError(elements);
    }

    /**
     * Adds elements to {@link NavigateToExternalUriMethod#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnError(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link NavigateToExternalUriMethod#queue() queue} attribute.
     * <p><em>The Queue on which your Method will be placed.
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
     * Initializes the value for the {@link NavigateToExternalUriMethod#openInNewWindow() openInNewWindow} attribute.
     * <p><em>For some third party actually can not be opened in new windows. This flag indicates whether or not its supposed to initiate new window or not.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NavigateToExternalUriMethod#openInNewWindow() openInNewWindow}.
     * @param openInNewWindow The value for openInNewWindow
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("openInNewWindow")
    public final Builder openInNewWindow(boolean openInNewWindow) {
      this.openInNewWindow = openInNewWindow;
      optBits |= OPT_BIT_OPEN_IN_NEW_WINDOW;
      return this;
    }

    /**
     * Initializes the value for the {@link NavigateToExternalUriMethod#forced() forced} attribute.
     * <p><em>Determines whether a device should move this Method to the front of the queue and this Method becomes the current download deliverable.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NavigateToExternalUriMethod#forced() forced}.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableNavigateToExternalUriMethod ImmutableNavigateToExternalUriMethod}.
     * @return An immutable instance of NavigateToExternalUriMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNavigateToExternalUriMethod build() {
      // Building throws until both uri() and queue() have been called. The message names every
      // missing attribute, for example [uri, queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableNavigateToExternalUriMethod(this);
    }

    private boolean openInNewWindowIsSet() {
      return (optBits & OPT_BIT_OPEN_IN_NEW_WINDOW) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_URI) != 0) attributes.add("uri");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build NavigateToExternalUriMethod, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list, skipping the copy.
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

  // When clone is true, the builder's own list is copied, so later changes to the builder cannot
  // show through. With false, the caller hands over a fresh list that is wrapped in place.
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

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigateToExternalUriMethod#uri() uri} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withUri(String value) {
    // Because uri is non-null, equals is safe to call here. A null value falls through to
    // requireNonNull and throws.
    if (this.uri.equals(value)) return this;
    String newValue = requireNonNull(value, "uri");
    return new ImmutableNavigateToExternalUriMethod(newValue, this.openInNewWindow, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link NavigateToExternalUriMethod#onError() onError} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withOnError(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableNavigateToExternalUriMethod(this.uri, this.openInNewWindow, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link NavigateToExternalUriMethod#onError() onError} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onError elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withOnError(Iterable<? extends Method> elements) {
    // Only the same reference returns this. An equal but distinct iterable still produces a new
    // instance.
    if (this.onError == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNavigateToExternalUriMethod(this.uri, this.openInNewWindow, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigateToExternalUriMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableNavigateToExternalUriMethod(this.uri, this.openInNewWindow, this.onError, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigateToExternalUriMethod#openInNewWindow() openInNewWindow} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for openInNewWindow
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withOpenInNewWindow(boolean value) {
    if (this.openInNewWindow == value) return this;
    return new ImmutableNavigateToExternalUriMethod(this.uri, value, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigateToExternalUriMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigateToExternalUriMethod withForced(Boolean value) {
    // A null argument makes equals return false, and requireNonNull then rejects it.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableNavigateToExternalUriMethod(this.uri, this.openInNewWindow, this.onError, this.queue, newValue);
  }
}
