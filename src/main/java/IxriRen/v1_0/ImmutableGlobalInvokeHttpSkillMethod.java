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
import java.util.Objects;

/**
 * Immutable implementation of {@link GlobalInvokeHttpSkillMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGlobalInvokeHttpSkillMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableGlobalInvokeHttpSkillMethod extends GlobalInvokeHttpSkillMethod {
  private final String url;
  private final List<String> clientInformation;
  private final List<Method> before;
  private final List<Method> after;
  private final List<Method> onSuccess;
  private final List<Method> onError;
  private final Queue queue;
  private final Boolean forced;

  // Required values (url, queue) are copied straight from the builder, which has already checked
  // them. Optional lists go through the shim only when the builder marked them as set. An empty
  // but explicitly set list therefore overrides a non-empty superclass default.
  private ImmutableGlobalInvokeHttpSkillMethod(Builder builder) {
    this.url = builder.url;
    this.queue = builder.queue;
    if (builder.clientInformationIsSet()) {
      // The builder keeps mutating its own list, so the value is cloned. Later builder use cannot
      // change this instance.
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
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading through the shim triggers the superclass default for any attribute not set by the
    // builder. The order of these reads decides which default runs first if defaults depend on
    // each other.
    this.clientInformation = initShim.clientInformation();
    this.before = initShim.before();
    this.after = initShim.after();
    this.onSuccess = initShim.onSuccess();
    this.onError = initShim.onError();
    this.forced = initShim.forced();
    // After this, every accessor returns its final field, and the shim and its stage bookkeeping
    // can be collected.
    this.initShim = null;
  }

  // Used by the with-methods. The arguments must already be unmodifiable and non-null, because
  // they are stored without a copy or a check.
  private ImmutableGlobalInvokeHttpSkillMethod(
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

  // Holds attribute values only while the builder constructor runs. Both constructors set it to
  // null at the end, so a finished instance reads its final fields directly. It is volatile so
  // that the null written at the end is seen by accessors.
  private transient volatile InitShim initShim = new InitShim();

  // Resolves each defaulted attribute at most once during construction. A builder value wins;
  // otherwise the superclass default is computed. Each attribute records a stage so that a default
  // that reads back into itself fails with a clear message instead of recursing without end.
  private final class InitShim {
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    private int clientInformationBuildStage = STAGE_UNINITIALIZED;
    private List<String> clientInformation;

    List<String> clientInformation() {
      // Reaching this point while the same attribute is still initializing means its default,
      // directly or through other defaults, asked for its own value.
      if (clientInformationBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (clientInformationBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the superclass default runs, so that any re-entry from inside
        // that default hits the cycle check above.
        clientInformationBuildStage = STAGE_INITIALIZING;
        // A superclass default is copied and checked for null elements. An empty default becomes
        // the shared empty list.
        this.clientInformation = createUnmodifiableList(false, createSafeList(ImmutableGlobalInvokeHttpSkillMethod.super.clientInformation(), true, false));
        clientInformationBuildStage = STAGE_INITIALIZED;
      }
      return this.clientInformation;
    }

    /**
     * A value from the builder is stored as already final. The superclass default is then never
     * consulted for this attribute.
     */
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
        this.before = createUnmodifiableList(false, createSafeList(ImmutableGlobalInvokeHttpSkillMethod.super.before(), true, false));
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
        this.after = createUnmodifiableList(false, createSafeList(ImmutableGlobalInvokeHttpSkillMethod.super.after(), true, false));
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
        this.onSuccess = createUnmodifiableList(false, createSafeList(ImmutableGlobalInvokeHttpSkillMethod.super.onSuccess(), true, false));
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
        this.onError = createUnmodifiableList(false, createSafeList(ImmutableGlobalInvokeHttpSkillMethod.super.onError(), true, false));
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
        // A superclass default of null is rejected here, so after construction forced is never
        // null. equals, hashCode and withForced rely on that.
        this.forced = requireNonNull(ImmutableGlobalInvokeHttpSkillMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the initializing stage when a cycle is detected. Example: if
     * the before default calls after() and the after default calls before(), the message ends with
     * [before, after].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (clientInformationBuildStage == STAGE_INITIALIZING) attributes.add("clientInformation");
      if (beforeBuildStage == STAGE_INITIALIZING) attributes.add("before");
      if (afterBuildStage == STAGE_INITIALIZING) attributes.add("after");
      if (onSuccessBuildStage == STAGE_INITIALIZING) attributes.add("onSuccess");
      if (onErrorBuildStage == STAGE_INITIALIZING) attributes.add("onError");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build GlobalInvokeHttpSkillMethod, attribute initializers form cycle" + attributes;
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
    // The field is read once into a local, so a concurrent null write cannot be seen between the
    // check and the use. While the shim exists (during construction) the value may still need to
    // be computed.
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
   * Copy the current immutable object by setting a value for the {@link GlobalInvokeHttpSkillMethod#url() url} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withUrl(String value) {
    // Returns this when the value is equal. A null value is not equal, so it falls through to the
    // null check below and throws NullPointerException.
    if (this.url.equals(value)) return this;
    String newValue = requireNonNull(value, "url");
    return new ImmutableGlobalInvokeHttpSkillMethod(newValue, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withClientInformation(String... elements) {
    // Varargs are copied and null-checked. A call with no arguments yields the empty list.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, newValue, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of clientInformation elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withClientInformation(Iterable<String> elements) {
    // This is an identity check only. An equal but distinct iterable still produces a new
    // instance.
    if (this.clientInformation == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, newValue, this.before, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#before() before}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withBefore(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, newValue, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#before() before}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of before elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withBefore(Iterable<? extends Method> elements) {
    if (this.before == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, newValue, this.after, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#after() after}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withAfter(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, newValue, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#after() after}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of after elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withAfter(Iterable<? extends Method> elements) {
    if (this.after == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, newValue, this.onSuccess, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withOnSuccess(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, newValue, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onSuccess elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withOnSuccess(Iterable<? extends Method> elements) {
    if (this.onSuccess == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, newValue, this.onError, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#onError() onError}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withOnError(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GlobalInvokeHttpSkillMethod#onError() onError}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onError elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withOnError(Iterable<? extends Method> elements) {
    if (this.onError == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GlobalInvokeHttpSkillMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withQueue(Queue value) {
    // Identity comparison is used for queue, unlike the equals check used for url and forced.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GlobalInvokeHttpSkillMethod#forced() forced} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGlobalInvokeHttpSkillMethod withForced(Boolean value) {
    // forced is never null after construction, so this call cannot throw. A null argument falls
    // through to the check below.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableGlobalInvokeHttpSkillMethod(this.url, this.clientInformation, this.before, this.after, this.onSuccess, this.onError, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGlobalInvokeHttpSkillMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGlobalInvokeHttpSkillMethod
        && equalTo((ImmutableGlobalInvokeHttpSkillMethod) another);
  }

  // All attributes are non-null after construction, so the fields are dereferenced without null
  // checks.
  private boolean equalTo(ImmutableGlobalInvokeHttpSkillMethod another) {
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
    // Each step computes h = h * 33 + field hash, with int overflow wrapping. Example: starting
    // from 5381, a first field hash of 1 gives 5381 + 172192 + 1 = 177574.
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
   * Prints the immutable value {@code GlobalInvokeHttpSkillMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GlobalInvokeHttpSkillMethod{"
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
   * Creates an immutable copy of a {@link GlobalInvokeHttpSkillMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GlobalInvokeHttpSkillMethod instance
   */
  public static ImmutableGlobalInvokeHttpSkillMethod copyOf(GlobalInvokeHttpSkillMethod instance) {
    // An instance that is already immutable is returned as is rather than copied.
    if (instance instanceof ImmutableGlobalInvokeHttpSkillMethod) {
      return (ImmutableGlobalInvokeHttpSkillMethod) instance;
    }
    return ImmutableGlobalInvokeHttpSkillMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGlobalInvokeHttpSkillMethod ImmutableGlobalInvokeHttpSkillMethod}.
   * <pre>
   * ImmutableGlobalInvokeHttpSkillMethod.builder()
   *    .url(String) // required {@link GlobalInvokeHttpSkillMethod#url() url}
   *    .clientInformation(Iterable&lt;String&gt;) // {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation} elements
   *    .before(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link GlobalInvokeHttpSkillMethod#before() before} elements
   *    .after(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link GlobalInvokeHttpSkillMethod#after() after} elements
   *    .onSuccess(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess} elements
   *    .onError(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link GlobalInvokeHttpSkillMethod#onError() onError} elements
   *    .queue(CoreInterface.v1_0.Queue) // required {@link GlobalInvokeHttpSkillMethod#queue() queue}
   *    .forced(Boolean) // optional {@link GlobalInvokeHttpSkillMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableGlobalInvokeHttpSkillMethod builder
   */
  public static ImmutableGlobalInvokeHttpSkillMethod.Builder builder() {
    return new ImmutableGlobalInvokeHttpSkillMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGlobalInvokeHttpSkillMethod ImmutableGlobalInvokeHttpSkillMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required-attribute bits start as set in initBits (0x3 = url | queue) and are cleared by
     * their setters. build() fails while any bit is left.
     */
    private static final long INIT_BIT_URL = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * These bits share values with the INIT bits but live in the separate optBits word. They mark
     * lists that were touched, even when left empty.
     */
    private static final long OPT_BIT_CLIENT_INFORMATION = 0x1L;
    private static final long OPT_BIT_BEFORE = 0x2L;
    private static final long OPT_BIT_AFTER = 0x4L;
    private static final long OPT_BIT_ON_SUCCESS = 0x8L;
    private static final long OPT_BIT_ON_ERROR = 0x10L;
    /**
     * 0x3 covers both INIT bits. Adding a required attribute means extending this mask too.
     */
    private long initBits = 0x3L;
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
     * Fill a builder with attribute values from the provided {@code GlobalInvokeHttpSkillMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GlobalInvokeHttpSkillMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Attributes declared on Method (forced, queue) are copied when the object is a Method. The
     * remaining attributes are copied when it is a GlobalInvokeHttpSkillMethod. List attributes
     * are appended to what the builder already holds, not replaced.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced() on the source must not return null, because the builder setter rejects null.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof GlobalInvokeHttpSkillMethod) {
        GlobalInvokeHttpSkillMethod instance = (GlobalInvokeHttpSkillMethod) object;
        addAllOnError(instance.onError());
        addAllAfter(instance.after());
        addAllClientInformation(instance.clientInformation());
        addAllBefore(instance.before());
        url(instance.url());
        addAllOnSuccess(instance.onSuccess());
      }
    }

    /**
     * Initializes the value for the {@link GlobalInvokeHttpSkillMethod#url() url} attribute.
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
     * Adds one element to {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param element A clientInformation element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addClientInformation(String element) {
      this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An array of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addClientInformation(String... elements) {
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      // The set bit is recorded even for zero elements, so an empty call still overrides the
      // default at build time.
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("clientInformation")
    public final Builder clientInformation(Iterable<String> elements) {
      // Clears first so this setter replaces the list. The add methods append.
      this.clientInformation.clear();
      return addAllClientInformation(elements);
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllClientInformation(Iterable<String> elements) {
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      optBits |= OPT_BIT_CLIENT_INFORMATION;
      return this;
    }

    /**
     * Adds one element to {@link GlobalInvokeHttpSkillMethod#before() before} list.
     * @param element A before element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBefore(Method element) {
      this.before.add(requireNonNull(element, "before element"));
      optBits |= OPT_BIT_BEFORE;
      return this;
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#before() before} list.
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
     * Sets or replaces all elements for {@link GlobalInvokeHttpSkillMethod#before() before} list.
     * @param elements An iterable of before elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("before")
    public final Builder before(Iterable<? extends Method> elements) {
      this.before.clear();
      return addAllBefore(elements);
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#before() before} list.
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
     * Adds one element to {@link GlobalInvokeHttpSkillMethod#after() after} list.
     * @param element A after element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAfter(Method element) {
      this.after.add(requireNonNull(element, "after element"));
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#after() after} list.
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
     * Sets or replaces all elements for {@link GlobalInvokeHttpSkillMethod#after() after} list.
     * @param elements An iterable of after elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("after")
    public final Builder after(Iterable<? extends Method> elements) {
      this.after.clear();
      return addAllAfter(elements);
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#after() after} list.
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
     * Adds one element to {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param element A onSuccess element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSuccess(Method element) {
      this.onSuccess.add(requireNonNull(element, "onSuccess element"));
      optBits |= OPT_BIT_ON_SUCCESS;
      return this;
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess} list.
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
     * Sets or replaces all elements for {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess} list.
     * @param elements An iterable of onSuccess elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSuccess")
    public final Builder onSuccess(Iterable<? extends Method> elements) {
      this.onSuccess.clear();
      return addAllOnSuccess(elements);
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#onSuccess() onSuccess} list.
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
     * Adds one element to {@link GlobalInvokeHttpSkillMethod#onError() onError} list.
     * @param element A onError element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnError(Method element) {
      this.onError.add(requireNonNull(element, "onError element"));
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#onError() onError} list.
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
     * Sets or replaces all elements for {@link GlobalInvokeHttpSkillMethod#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onError")
    public final Builder onError(Iterable<? extends Method> elements) {
      this.onError.clear();
      return addAllOnError(elements);
    }

    /**
     * Adds elements to {@link GlobalInvokeHttpSkillMethod#onError() onError} list.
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
     * Initializes the value for the {@link GlobalInvokeHttpSkillMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link GlobalInvokeHttpSkillMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // forced is optional, yet null is rejected here. Leaving it unset is the way to get the
      // superclass default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Copy abstract value type attributes from {@code instance}.
     * @param instance The instance from which to copy attributes
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableGlobalInvokeHttpSkillMethod ImmutableGlobalInvokeHttpSkillMethod}.
     * @return An immutable instance of GlobalInvokeHttpSkillMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableGlobalInvokeHttpSkillMethod build() {
      // Reports every missing required attribute at once instead of failing on the first.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder stays usable after build. The instance copies its lists, so later builder
      // changes do not leak into it.
      return new ImmutableGlobalInvokeHttpSkillMethod(this);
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
      return "Cannot build GlobalInvokeHttpSkillMethod, some of required attributes are not set " + attributes;
    }
  }

  // Jackson binds JSON properties to this mutable holder, and fromJson then turns it into an
  // immutable instance. The accessors throw, so only the fields are meant to be read.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends GlobalInvokeHttpSkillMethod {
    String url;
    List<String> clientInformation = Collections.emptyList();
    /**
     * Each flag records whether the JSON contained the property. A present but empty array still
     * overrides the default, while an absent property leaves the default in place.
     */
    boolean clientInformationIsSet;
    List<Method> before = Collections.emptyList();
    boolean beforeIsSet;
    List<Method> after = Collections.emptyList();
    boolean afterIsSet;
    List<Method> onSuccess = Collections.emptyList();
    boolean onSuccessIsSet;
    List<Method> onError = Collections.emptyList();
    boolean onErrorIsSet;
    Queue queue;
    Boolean forced;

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
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableGlobalInvokeHttpSkillMethod fromJson(Json json) {
    ImmutableGlobalInvokeHttpSkillMethod.Builder builder = ImmutableGlobalInvokeHttpSkillMethod.builder();
    // Absent or null scalars are left unset. build() then reports a missing url or queue, and a
    // missing forced falls back to the default.
    if (json.url != null) {
      builder.url(json.url);
    }
    if (json.clientInformationIsSet) {
      // Null elements in the JSON arrays are rejected by the builder with NullPointerException.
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

  // With checkNulls, a null element throws NullPointerException. With skipNulls, a null element is
  // dropped instead. An empty collection returns the shared empty list without iterating.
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

  // Zero and one element become compact immutable lists. With clone false, the given list is
  // wrapped without a copy, so the caller must not keep or modify it. Trimming only reduces spare
  // capacity.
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

  // Throws NullPointerException with the attribute name as the message, which identifies the
  // failing attribute.
  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }
}
