/*
 * Holds an immutable request to read methods stored under a key, with the methods that come after
 * it, a queue and a forced flag. The Builder tracks the required key and queue with initBits, and
 * whether after was touched with optBits. The builder constructor fills after and forced from the
 * builder or, when unset, from the superclass defaults through the InitShim, which detects
 * defaults that depend on each other. Once construction ends the shim is dropped and accessors
 * read plain fields. JSON input passes through the Json holder and fromJson into the Builder.
 */
package StorageInterface.Persistent.v1_0;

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

public final class ImmutableReadMethodsFromStorageMethod extends ReadMethodsFromStorageMethod {
  private final String key;
  private final List<Method> after;
  private final Queue queue;
  private final Boolean forced;

  /**
   * key and queue were already checked by build(). after is copied from the builder only when some
   * after method was called, so an explicitly empty list overrides the superclass default. Reading
   * initShim.after() and initShim.forced() then computes whichever defaults were not given.
   * Setting initShim to null last switches the accessors from the shim to the fields.
   */
  private ImmutableReadMethodsFromStorageMethod(ImmutableReadMethodsFromStorageMethod.Builder builder) {
    this.key = builder.key;
    this.queue = builder.queue;
    if (builder.afterIsSet()) {
      initShim.after(createUnmodifiableList(true, builder.after));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    this.after = initShim.after();
    this.forced = initShim.forced();
    this.initShim = null;
  }

  /**
   * Used by the with-methods, whose arguments are already checked; the shim is cleared at once
   * because no default needs computing.
   */
  private ImmutableReadMethodsFromStorageMethod(
      String key,
      List<Method> after,
      Queue queue,
      Boolean forced) {
    this.key = key;
    this.after = after;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Created by the field initializer before any constructor body runs, so accessors called from
   * superclass defaults during construction go through it.
   */
  private transient volatile InitShim initShim = new InitShim();

  // Resolves defaulted attributes during construction and detects initializer cycles.
  private final class InitShim {
    /**
     * Each attribute moves from STAGE_UNINITIALIZED to STAGE_INITIALIZING while its default is
     * computed, then to STAGE_INITIALIZED. Meeting STAGE_INITIALIZING again means the default
     * asked for its own value, directly or through the other attribute.
     */
    private int afterBuildStage = STAGE_UNINITIALIZED;
    private List<Method> after;

    List<Method> after() {
      if (afterBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (afterBuildStage == STAGE_UNINITIALIZED) {
        afterBuildStage = STAGE_INITIALIZING;
        // Takes the superclass default, rejects null elements and stores the result unmodifiable;
        // a null list itself also fails with NullPointerException while createSafeList iterates
        // it.
        this.after = createUnmodifiableList(false, createSafeList(ImmutableReadMethodsFromStorageMethod.super.after(), true, false));
        afterBuildStage = STAGE_INITIALIZED;
      }
      return this.after;
    }

    /**
     * Records a value supplied by the builder, so the default is never computed.
     */
    void after(List<Method> after) {
      this.after = after;
      afterBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        this.forced = Objects.requireNonNull(ImmutableReadMethodsFromStorageMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Example: if the after default calls forced() and the forced default calls after(), the
     * second after() call sees STAGE_INITIALIZING while both stages are still initializing, so the
     * message lists [after, forced].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (afterBuildStage == STAGE_INITIALIZING) attributes.add("after");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build ReadMethodsFromStorageMethod, attribute initializers form cycle" + attributes;
    }
  }

  @JsonProperty("after")
  @Override
  public List<Method> after() {
    // Reads the field into a local once, so the null check and the call use the same shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.after()
        : this.after;
  }

  @JsonProperty("key")
  @Override
  public String key() {
    return key;
  }

  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Always returns a new instance built through the four-argument constructor, so no defaults are
   * consulted; null elements are rejected.
   */
  public final ImmutableReadMethodsFromStorageMethod withAfter(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableReadMethodsFromStorageMethod(key, newValue, queue, forced);
  }

  public final ImmutableReadMethodsFromStorageMethod withAfter(Iterable<? extends Method> elements) {
    // Only the very list this instance holds returns this; an equal but distinct list still builds
    // a new instance.
    if (this.after == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableReadMethodsFromStorageMethod(key, newValue, queue, forced);
  }

  public final ImmutableReadMethodsFromStorageMethod withKey(String value) {
    // key is never null, so a null value fails equals and then throws NullPointerException; an
    // equal string returns this.
    if (this.key.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "key");
    return new ImmutableReadMethodsFromStorageMethod(newValue, this.after, this.queue, this.forced);
  }

  public final ImmutableReadMethodsFromStorageMethod withQueue(Queue value) {
    // Only an identical reference returns this; null throws NullPointerException.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableReadMethodsFromStorageMethod(this.key, this.after, newValue, this.forced);
  }

  public final ImmutableReadMethodsFromStorageMethod withForced(Boolean value) {
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableReadMethodsFromStorageMethod(this.key, this.after, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableReadMethodsFromStorageMethod
        && equalTo((ImmutableReadMethodsFromStorageMethod) another);
  }

  private boolean equalTo(ImmutableReadMethodsFromStorageMethod another) {
    return key.equals(another.key)
        && after.equals(another.after)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Uses the same 33*h + component scheme from 5381 over key, after, queue and forced, in that
    // order; int overflow wraps.
    int h = 5381;
    h += (h << 5) + key.hashCode();
    h += (h << 5) + after.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ReadMethodsFromStorageMethod{"
        + "key=" + key
        + ", after=" + after
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableReadMethodsFromStorageMethod fromJson(ImmutableReadMethodsFromStorageMethod.Json json) {
    ImmutableReadMethodsFromStorageMethod.Builder builder = ImmutableReadMethodsFromStorageMethod.builder();
    if (json.key != null) {
      builder.key(json.key);
    }
    if (json.afterIsSet) {
      builder.after(json.after);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  public static ImmutableReadMethodsFromStorageMethod copyOf(ReadMethodsFromStorageMethod instance) {
    if (instance instanceof ImmutableReadMethodsFromStorageMethod) {
      return (ImmutableReadMethodsFromStorageMethod) instance;
    }
    return ImmutableReadMethodsFromStorageMethod.builder()
        .from(instance)
        .build();
  }

  public static ImmutableReadMethodsFromStorageMethod.Builder builder() {
    return new ImmutableReadMethodsFromStorageMethod.Builder();
  }

  public static final class Builder {
    /**
     * initBits starts at 0x3 with both required bits set; key() clears 0x1 and queue() clears 0x2.
     * optBits is a separate mask, so OPT_BIT_AFTER can share the value 0x1 with INIT_BIT_KEY.
     */
    private static final long INIT_BIT_KEY = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private static final long OPT_BIT_AFTER = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String key;
    private List<Method> after = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {}

    public Builder addAfter(Method element) {
      this.after.add(Objects.requireNonNull(element, "after element"));
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    /**
     * Marks after as set even when called with no elements, which makes the built instance use an
     * empty list instead of the default.
     */
    public Builder addAfter(Method... elements) {
      for (Method element : elements) {
        this.after.add(Objects.requireNonNull(element, "after element"));
      }
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    @JsonProperty("after")
    public Builder after(Iterable<? extends Method> elements) {
      // Discards earlier elements, then addAllAfter appends the new ones and marks after as set.
      this.after.clear();
      return addAllAfter(elements);
    }

    public Builder addAllAfter(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.after.add(Objects.requireNonNull(element, "after element"));
      }
      optBits |= OPT_BIT_AFTER;
      return this;
    }

    @JsonProperty("key")
    public Builder key(String key) {
      this.key = Objects.requireNonNull(key, "key");
      initBits &= ~INIT_BIT_KEY;
      return this;
    }

    @JsonProperty("queue")
    public Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    @JsonProperty("forced")
    public Builder forced(Boolean forced) {
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    public Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public Builder from(ReadMethodsFromStorageMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both instanceof checks run, so an object that is both types supplies key and after as well
     * as forced and queue. After elements are appended to any already added, and a null from any
     * getter throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof ReadMethodsFromStorageMethod) {
        ReadMethodsFromStorageMethod instance = (ReadMethodsFromStorageMethod) object;
        key(instance.key());
        addAllAfter(instance.after());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    private boolean afterIsSet() {
      return (optBits & OPT_BIT_AFTER) != 0;
    }

    public ImmutableReadMethodsFromStorageMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableReadMethodsFromStorageMethod(this);
    }

    /**
     * Names every required attribute still missing, for example [key, queue] when neither was set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_KEY) != 0) attributes.add("key");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ReadMethodsFromStorageMethod, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends ReadMethodsFromStorageMethod {
    boolean afterIsSet;
    String key;
    List<Method> after = Collections.emptyList();
    Queue queue;
    Boolean forced;

    @Override
    public String key() { throw new UnsupportedOperationException(); }

    @JsonProperty("key")
    public void setKey(String key) {
      this.key = key;
    }

    @Override
    public List<Method> after() { throw new UnsupportedOperationException(); }

    @JsonProperty("after")
    public void setAfter(List<Method> after) {
      // Records whether a non-null list arrived, so fromJson can tell a given after from an absent
      // or null one.
      this.afterIsSet = after != null;
      this.after = after;
    }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

  }

  /**
   * Copies into a new ArrayList, throwing NullPointerException on a null element when checkNulls
   * holds; an empty Collection returns the shared empty list directly.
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
   * Zero or one element become the compact immutable lists. Longer lists are copied first when
   * clone is true; otherwise they are trimmed in place and wrapped, so a list passed with clone
   * false must not be changed afterwards.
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
