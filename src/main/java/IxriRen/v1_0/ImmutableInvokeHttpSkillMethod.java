package IxriRen.v1_0;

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

@SuppressWarnings({"all"})
public final class ImmutableInvokeHttpSkillMethod
    extends InvokeHttpSkillMethod {
  // Non-null only while the constructor runs. The accessors read it so that a default initializer
  // in the supertype that calls another accessor gets that attribute's final value, not a null
  // field. It is cleared at the end of construction, and from then on accessors return the plain
  // fields.
  private transient volatile InitShim initShim;
  private final String url;
  private final List<String> clientInformation;
  private final List<Method> before;
  private final List<Method> after;
  private final List<Method> onSuccess;
  private final List<Method> onError;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableInvokeHttpSkillMethod(Builder builder) {
    this.initShim = new InitShim();
    this.url = builder.url;
    this.queue = builder.queue;
    if (builder.clientInformationIsSet()) {
      // The builder's list stays mutable and reachable through the builder, so it is cloned here
      // (clone = true). Later builder calls then cannot change this instance.
      initShim.clientInformation(createUnmodifiableList(true, builder.clientInformation));
    }
    if (builder.beforeIsSet()) {
      initShim.before(createUnmodifiableList(true, builder.before));
    }
    if (builder.afterIsSet()) {
      initShim.after(createUnmodifiableList(true, builder.after));
    }
    if (builder.onSuccessIsSet()) {
      initShim.onSuccess(createUnmodifiableList(true, builder.onSuccess));
    }
    if (builder.onErrorIsSet()) {
      initShim.onError(createUnmodifiableList(true, builder.onError));
    }
    // Null means forced was never given to the builder. The shim then asks the supertype default,
    // which must not return null.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Every list and forced is read through the shim even when the builder supplied it. The shim
    // returns the builder value if one was stored, and otherwise runs the supertype default once.
    this.clientInformation = initShim.clientInformation();
    this.before = initShim.before();
    this.after = initShim.after();
    this.onSuccess = initShim.onSuccess();
    this.onError = initShim.onError();
    this.forced = initShim.forced();
    // Must come last. Every attribute has been read through the shim above, so defaults that
    // depend on one another are resolved before the accessors switch to the plain fields.
    this.initShim = null;
  }

  // Used by the with* copy methods. It takes values that are already checked and unmodifiable, so
  // it skips the shim and default initializers.
  private ImmutableInvokeHttpSkillMethod(
      String url,
      List<String> clientInformation,
      List<Method> before,
      List<Method> after,
      List<Method> onSuccess,
      List<Method> onError,
      Queue queue,
      Boolean forced) {
    this.url = url;
    this.clientInformation = clientInformation;
    this.before = before;
    this.after = after;
    this.onSuccess = onSuccess;
    this.onError = onError;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  // Per-attribute build stages for the shim. INITIALIZING marks an attribute whose default is
  // being computed right now, which is how cycles are detected.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Exists only during construction. It keeps, for each defaulted attribute, either the
  // builder-supplied value or the lazily computed default, and it records the build stage.
  private final class InitShim {
    private int clientInformationBuildStage = STAGE_UNINITIALIZED;
    private List<String> clientInformation;

    List<String> clientInformation() {
      // Re-entry while this attribute is still being computed means two default initializers
      // depend on each other. This fails fast instead of recursing without end.
      if (clientInformationBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (clientInformationBuildStage == STAGE_UNINITIALIZED) {
        clientInformationBuildStage = STAGE_INITIALIZING;
        // Supertype default for clientInformation. It is copied into a fresh list with nulls
        // rejected, then wrapped without another copy, because the fresh list is owned here alone.
        this.clientInformation = createUnmodifiableList(false, createSafeList(ImmutableInvokeHttpSkillMethod.super.clientInformation(), true, false));
        clientInformationBuildStage = STAGE_INITIALIZED;
      }
      return this.clientInformation;
    }

    void clientInformation(List<String> clientInformation) {
      this.clientInformation = clientInformation;
      clientInformationBuildStage = STAGE_INITIALIZED;
    }

    private int beforeBuildStage = STAGE_UNINITIALIZED;
    private List<Method> before;

    List<Method> before() {
      if (beforeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (beforeBuildStage == STAGE_UNINITIALIZED) {
        beforeBuildStage = STAGE_INITIALIZING;
        this.before = createUnmodifiableList(false, createSafeList(ImmutableInvokeHttpSkillMethod.super.before(), true, false));
        beforeBuildStage = STAGE_INITIALIZED;
      }
      return this.before;
    }

    void before(List<Method> before) {
      this.before = before;
      beforeBuildStage = STAGE_INITIALIZED;
    }

    private int afterBuildStage = STAGE_UNINITIALIZED;
    private List<Method> after;

    List<Method> after() {
      if (afterBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (afterBuildStage == STAGE_UNINITIALIZED) {
        afterBuildStage = STAGE_INITIALIZING;
        this.after = createUnmodifiableList(false, createSafeList(ImmutableInvokeHttpSkillMethod.super.after(), true, false));
        afterBuildStage = STAGE_INITIALIZED;
      }
      return this.after;
    }

    void after(List<Method> after) {
      this.after = after;
      afterBuildStage = STAGE_INITIALIZED;
    }

    private int onSuccessBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onSuccess;

    List<Method> onSuccess() {
      if (onSuccessBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSuccessBuildStage == STAGE_UNINITIALIZED) {
        onSuccessBuildStage = STAGE_INITIALIZING;
        this.onSuccess = createUnmodifiableList(false, createSafeList(ImmutableInvokeHttpSkillMethod.super.onSuccess(), true, false));
        onSuccessBuildStage = STAGE_INITIALIZED;
      }
      return this.onSuccess;
    }

    void onSuccess(List<Method> onSuccess) {
      this.onSuccess = onSuccess;
      onSuccessBuildStage = STAGE_INITIALIZED;
    }

    private int onErrorBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onError;

    List<Method> onError() {
      if (onErrorBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onErrorBuildStage == STAGE_UNINITIALIZED) {
        onErrorBuildStage = STAGE_INITIALIZING;
        this.onError = createUnmodifiableList(false, createSafeList(ImmutableInvokeHttpSkillMethod.super.onError(), true, false));
        onErrorBuildStage = STAGE_INITIALIZED;
      }
      return this.onError;
    }

    void onError(List<Method> onError) {
      this.onError = onError;
      onErrorBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A null default for forced fails construction with a NullPointerException named "forced".
        this.forced = requireNonNull(ImmutableInvokeHttpSkillMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught in the middle of initializing, for example "[before, after]"
     * when the before default calls after() and after's default calls before().
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (clientInformationBuildStage == STAGE_INITIALIZING) attributes.add("clientInformation");
      if (beforeBuildStage == STAGE_INITIALIZING) attributes.add("before");
      if (afterBuildStage == STAGE_INITIALIZING) attributes.add("after");
      if (onSuccessBuildStage == STAGE_INITIALIZING) attributes.add("onSuccess");
      if (onErrorBuildStage == STAGE_INITIALIZING) attributes.add("onError");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build InvokeHttpSkillMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @JsonProperty("url")
  @Override
  public String url() {
    return url;
  }

  /**
   * @return The value of the {@code clientInformation} attribute
   */
  @JsonProperty("clientInformation")
  @Override
  public List<String> clientInformation() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.clientInformation()
        : this.clientInformation;
  }

  /**
   * @return The value of the {@code before} attribute
   */
  @JsonProperty("before")
  @Override
  public List<Method> before() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.before()
        : this.before;
  }

  /**
   * @return The value of the {@code after} attribute
   */
  @JsonProperty("after")
  @Override
  public List<Method> after() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.after()
        : this.after;
  }

  /**
   * @return The value of the {@code onSuccess} attribute
   */
  @JsonProperty("onSuccess")
  @Override
  public List<Method> onSuccess() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSuccess()
        : this.onSuccess;
  }

  /**
   * @return The value of the {@code onError} attribute
   */
  @JsonProperty("onError")
  @Override
  public List<Method> onError() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onError()
        : this.onError;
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
   * Copy the current immutable object by setting a value for the {@link InvokeHttpSkillMethod#url() url} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withUrl(String value) {
    // Returning this when the value is equal keeps identity and avoids an allocation. The value
    // must be non-null for the copy to succeed.
    if (this.url.equals(value)) return this;
    String newValue = requireNonNull(value, "url");
    return new ImmutableInvokeHttpSkillMethod(newValue, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#clientInformation() clientInformation}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withClientInformation(String... elements) {
    // Varargs always build a new copy. There is no identity shortcut as in the Iterable overload.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, newValue, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#clientInformation() clientInformation}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of clientInformation elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withClientInformation(Iterable<String> elements) {
    // Only an identical reference returns this. An equal but different list still produces a new
    // copy.
    if (this.clientInformation == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, newValue, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#before() before}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withBefore(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, newValue, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#before() before}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of before elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withBefore(Iterable<? extends Method> elements) {
    if (this.before == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, newValue, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#after() after}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withAfter(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, newValue, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#after() after}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of after elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withAfter(Iterable<? extends Method> elements) {
    if (this.after == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, newValue, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#onSuccess() onSuccess}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withOnSuccess(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, newValue, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#onSuccess() onSuccess}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onSuccess elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withOnSuccess(Iterable<? extends Method> elements) {
    if (this.onSuccess == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, newValue, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#onError() onError}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withOnError(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InvokeHttpSkillMethod#onError() onError}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onError elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withOnError(Iterable<? extends Method> elements) {
    if (this.onError == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value for the {@link InvokeHttpSkillMethod#queue() queue} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withQueue(Queue value) {
    // Reference check only. An equal but distinct Queue still produces a new instance.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value for the {@link InvokeHttpSkillMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInvokeHttpSkillMethod withForced(Boolean value) {
    // Value equality on Boolean. Passing the same truth value returns this unchanged.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableInvokeHttpSkillMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInvokeHttpSkillMethod
        && equalTo((ImmutableInvokeHttpSkillMethod) another);
  }

  private boolean equalTo(ImmutableInvokeHttpSkillMethod another) {
    // All attributes are non-null after construction, so they are compared directly. The lists are
    // compared by element order.
    return url.equals(another.url)
        && clientInformation.equals(another.clientInformation)
        && before.equals(another.before)
        && after.equals(another.after)
        && onSuccess.equals(another.onSuccess)
        && onError.equals(another.onError)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code url}, {@code clientInformation}, {@code before}, {@code after}, {@code onSuccess}, {@code onError}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash. For example, starting at 5381, a url hash of 1
    // gives 5381 + 172192 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + url.hashCode();
    h += (h << 5) + clientInformation.hashCode();
    h += (h << 5) + before.hashCode();
    h += (h << 5) + after.hashCode();
    h += (h << 5) + onSuccess.hashCode();
    h += (h << 5) + onError.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code InvokeHttpSkillMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The output uses the interface name InvokeHttpSkillMethod rather than the implementation
    // class name.
    return "InvokeHttpSkillMethod{"
        + "url=" + url
        + ", clientInformation=" + clientInformation
        + ", before=" + before
        + ", after=" + after
        + ", onSuccess=" + onSuccess
        + ", onError=" + onError
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link InvokeHttpSkillMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InvokeHttpSkillMethod instance
   */
  public static ImmutableInvokeHttpSkillMethod copyOf(InvokeHttpSkillMethod instance) {
    // Instances of this class are already immutable, so the same object is returned without
    // copying.
    if (instance instanceof ImmutableInvokeHttpSkillMethod) {
      return (ImmutableInvokeHttpSkillMethod) instance;
    }
    // Other implementations are read through their accessors. Required attributes they return as
    // null make the builder throw.
    return ImmutableInvokeHttpSkillMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInvokeHttpSkillMethod ImmutableInvokeHttpSkillMethod}.
   * <pre>
   * ImmutableInvokeHttpSkillMethod.builder()
   *    .url(String) // required {@link InvokeHttpSkillMethod#url() url}
   *    .addClientInformation|addAllClientInformation(String) // {@link InvokeHttpSkillMethod#clientInformation() clientInformation} elements
   *    .addBefore|addAllBefore(CoreInterface.v1_0.Method) // {@link InvokeHttpSkillMethod#before() before} elements
   *    .addAfter|addAllAfter(CoreInterface.v1_0.Method) // {@link InvokeHttpSkillMethod#after() after} elements
   *    .addOnSuccess|addAllOnSuccess(CoreInterface.v1_0.Method) // {@link InvokeHttpSkillMethod#onSuccess() onSuccess} elements
   *    .addOnError|addAllOnError(CoreInterface.v1_0.Method) // {@link InvokeHttpSkillMethod#onError() onError} elements
   *    .queue(CoreInterface.v1_0.Queue) // required {@link InvokeHttpSkillMethod#queue() queue}
   *    .forced(Boolean) // optional {@link InvokeHttpSkillMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableInvokeHttpSkillMethod builder
   */
  public static ImmutableInvokeHttpSkillMethod.Builder builder() {
    return new ImmutableInvokeHttpSkillMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInvokeHttpSkillMethod ImmutableInvokeHttpSkillMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_URL = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * Separate bit space from the INIT bits, so 0x1 and 0x2 here do not clash with INIT_BIT_URL
     * and INIT_BIT_QUEUE.
     */
    private static final long OPT_BIT_CLIENT_INFORMATION = 0x1L;
    private static final long OPT_BIT_BEFORE = 0x2L;
    private static final long OPT_BIT_AFTER = 0x4L;
    private static final long OPT_BIT_ON_SUCCESS = 0x8L;
    private static final long OPT_BIT_ON_ERROR = 0x10L;
    /**
     * Both required bits (url 0x1, queue 0x2) start set. Each required setter clears its bit, and
     * build() fails unless the value has reached 0.
     */
    private long initBits = 0x3L;
    /**
     * Records which list attributes were touched at all. An untouched list falls back to the
     * supertype default rather than to the empty builder list.
     */
    private long optBits;

    private String url;
    private List<String> clientInformation = new ArrayList<String>();
    private List<Method> before = new ArrayList<Method>();
    private List<Method> after = new ArrayList<Method>();
    private List<Method> onSuccess = new ArrayList<Method>();
    private List<Method> onError = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Copies the attribute values of the given object, depending on whether it is a
     * {@code Method} and/or an {@code InvokeHttpSkillMethod}.
     * Collection elements are added, not replaced.
     */
    private void from(Object object) {
      // An object may be both a Method and an InvokeHttpSkillMethod, so both branches can run.
      // forced and queue come from the Method view.
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Throws if forced() on the source returns null, because the setter rejects null.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof InvokeHttpSkillMethod) {
        InvokeHttpSkillMethod instance = (InvokeHttpSkillMethod) object;
        // List attributes are appended, not replaced. Calling from twice therefore duplicates
        // elements.
        addAllOnError(instance.onError());
        addAllAfter(instance.after());
        addAllClientInformation(instance.clientInformation());
        addAllBefore(instance.before());
        url(instance.url());
        addAllOnSuccess(instance.onSuccess());
      }
    }

    /**
     * Initializes the value for the {@link InvokeHttpSkillMethod#url() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      this.url = requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Adds one element to {@link InvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param element A clientInformation element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addClientInformation(String element) {
      this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An array of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addClientInformation(String... elements) {
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("clientInformation")
    public final Builder clientInformation(Iterable<String> elements) {
      // Replaces the contents but still marks the attribute as set. An empty iterable gives an
      // explicit empty list instead of the supertype default.
      this.clientInformation.clear();
      return addAllClientInformation(elements);
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllClientInformation(Iterable<String> elements) {
      // A null element throws partway through. Elements added before it stay in the builder, and
      // the set bit is not updated.
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }

    /**
     * Adds one element to {@link InvokeHttpSkillMethod#before() before} list.
     * @param element A before element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBefore(Method element) {
      this.before.add(requireNonNull(element, "before element"));
      optBits |= OPT_BIT_BEFORE;
      return this;
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#before() before} list.
     * @param elements An array of before elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBefore(Method... elements) {
      for (Method element : elements) {
        this.before.add(requireNonNull(element, "before element"));
      }
      optBits |= OPT_BIT_BEFORE;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InvokeHttpSkillMethod#before() before} list.
     * @param elements An iterable of before elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("before")
    public final Builder before(Iterable<? extends Method> elements) {
      this.before.clear();
      return addAllBefore(elements);
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#before() before} list.
     * @param elements An iterable of before elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllBefore(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.before.add(requireNonNull(element, "before element"));
      }
      optBits |= OPT_BIT_BEFORE;
      return this;
    }

    /**
     * Adds one element to {@link InvokeHttpSkillMethod#after() after} list.
     * @param element A after element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAfter(Method element) {
      this.after.add(requireNonNull(element, "after element"));
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#after() after} list.
     * @param elements An array of after elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAfter(Method... elements) {
      for (Method element : elements) {
        this.after.add(requireNonNull(element, "after element"));
      }
      optBits |= OPT_BIT_AFTER;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InvokeHttpSkillMethod#after() after} list.
     * @param elements An iterable of after elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("after")
    public final Builder after(Iterable<? extends Method> elements) {
      this.after.clear();
      return addAllAfter(elements);
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#after() after} list.
     * @param elements An iterable of after elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllAfter(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.after.add(requireNonNull(element, "after element"));
      }
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    /**
     * Adds one element to {@link InvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param element A onSuccess element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSuccess(Method element) {
      this.onSuccess.add(requireNonNull(element, "onSuccess element"));
      optBits |= OPT_BIT_ON_SUCCESS;
      return this;
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param elements An array of onSuccess elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSuccess(Method... elements) {
      for (Method element : elements) {
        this.onSuccess.add(requireNonNull(element, "onSuccess element"));
      }
      optBits |= OPT_BIT_ON_SUCCESS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param elements An iterable of onSuccess elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSuccess")
    public final Builder onSuccess(Iterable<? extends Method> elements) {
      this.onSuccess.clear();
      return addAllOnSuccess(elements);
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param elements An iterable of onSuccess elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSuccess(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSuccess.add(requireNonNull(element, "onSuccess element"));
      }
      optBits |= OPT_BIT_ON_SUCCESS;
      return this;
    }

    /**
     * Adds one element to {@link InvokeHttpSkillMethod#onError() onError} list.
     * @param element A onError element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnError(Method element) {
      this.onError.add(requireNonNull(element, "onError element"));
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#onError() onError} list.
     * @param elements An array of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnError(Method... elements) {
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InvokeHttpSkillMethod#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onError")
    public final Builder onError(Iterable<? extends Method> elements) {
      this.onError.clear();
      return addAllOnError(elements);
    }

    /**
     * Adds elements to {@link InvokeHttpSkillMethod#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnError(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }

    /**
     * Initializes the value for the {@link InvokeHttpSkillMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link InvokeHttpSkillMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link InvokeHttpSkillMethod#forced() forced}.</em>
     * @param forced The non-null value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Unlike url and queue, this clears no init bit, because forced is optional and has a
      // default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code InvokeHttpSkillMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(InvokeHttpSkillMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableInvokeHttpSkillMethod ImmutableInvokeHttpSkillMethod}.
     * @return An immutable instance of InvokeHttpSkillMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableInvokeHttpSkillMethod build() {
      // Any remaining bit names a missing required attribute. For example, initBits == 0x2 reports
      // "[queue]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInvokeHttpSkillMethod(this);
    }

    private boolean clientInformationIsSet() {
      return (optBits & OPT_BIT_CLIENT_INFORMATION) != 0;
    }

    private boolean beforeIsSet() {
      return (optBits & OPT_BIT_BEFORE) != 0;
    }

    private boolean afterIsSet() {
      return (optBits & OPT_BIT_AFTER) != 0;
    }

    private boolean onSuccessIsSet() {
      return (optBits & OPT_BIT_ON_SUCCESS) != 0;
    }

    private boolean onErrorIsSet() {
      return (optBits & OPT_BIT_ON_ERROR) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build InvokeHttpSkillMethod, some of required attributes are not set " + attributes;
    }
  }

  // Copies into a new ArrayList that the caller owns. With checkNulls set, a null element throws
  // NullPointerException("element"). An empty Collection short-circuits to the shared immutable
  // empty list, and other iterables are always iterated.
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

  // Collapses 0 and 1 elements to compact immutable lists. With clone = false the given list is
  // trimmed and wrapped in place, so the caller must not keep or change it afterwards.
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
   * Utility nested class for direct JSON deserialization support.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  static final class Json extends InvokeHttpSkillMethod {
    /**
     * Jackson fills these through the setters below. The IsSet flags tell an absent JSON list
     * apart from one given as empty, so absence can fall back to the supertype default.
     */
    String url;
    boolean clientInformationIsSet;
    List<String> clientInformation = Collections.emptyList();
    boolean beforeIsSet;
    List<Method> before = Collections.emptyList();
    boolean afterIsSet;
    List<Method> after = Collections.emptyList();
    boolean onSuccessIsSet;
    List<Method> onSuccess = Collections.emptyList();
    boolean onErrorIsSet;
    List<Method> onError = Collections.emptyList();
    Queue queue;
    Boolean forced;
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @JsonProperty("clientInformation")
    public void setClientInformation(List<String> clientInformation) {
      this.clientInformation = clientInformation;
      this.clientInformationIsSet = clientInformation != null;
    }
    @JsonProperty("before")
    public void setBefore(List<Method> before) {
      this.before = before;
      this.beforeIsSet = before != null;
    }
    @JsonProperty("after")
    public void setAfter(List<Method> after) {
      this.after = after;
      this.afterIsSet = after != null;
    }
    @JsonProperty("onSuccess")
    public void setOnSuccess(List<Method> onSuccess) {
      this.onSuccess = onSuccess;
      this.onSuccessIsSet = onSuccess != null;
    }
    @JsonProperty("onError")
    public void setOnError(List<Method> onError) {
      this.onError = onError;
      this.onErrorIsSet = onError != null;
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
     * This holder only carries parsed values. Its accessors are never meant to be read, so they
     * throw.
     */
    @Override
    public String url() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> clientInformation() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> before() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> after() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSuccess() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onError() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  // Jackson deserializes into Json first, then passes it here. Only properties present in the
  // input reach the builder, so a missing url or queue fails in build().
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableInvokeHttpSkillMethod fromJson(Json json) {
    ImmutableInvokeHttpSkillMethod.Builder builder = ImmutableInvokeHttpSkillMethod.builder();
    if (json.url != null) {
      builder.url(json.url);
    }
    // A list sent as JSON null leaves its flag unset, so fromJson keeps the default.
    if (json.clientInformationIsSet) {
      builder.clientInformation(json.clientInformation);
    }
    if (json.beforeIsSet) {
      builder.before(json.before);
    }
    if (json.afterIsSet) {
      builder.after(json.after);
    }
    if (json.onSuccessIsSet) {
      builder.onSuccess(json.onSuccess);
    }
    if (json.onErrorIsSet) {
      builder.onError(json.onError);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  // A local check so that the message names the attribute that was null.
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
