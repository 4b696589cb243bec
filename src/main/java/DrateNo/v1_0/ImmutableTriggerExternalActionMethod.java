package DrateNo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Immutable value of TriggerExternalActionMethod. The name and queue are required, the context map
 * is optional, and forced defaults from the superclass when unset. All fields are non-null after
 * construction.
 */
public final class ImmutableTriggerExternalActionMethod extends TriggerExternalActionMethod {
  private final String name;
  private final Map<String, String> context;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableTriggerExternalActionMethod(Builder builder) {
    this.name = builder.name;
    // The builder's map is not cloned for sizes above one; it is wrapped directly. A builder
    // reused after build() can therefore change this instance's context.
    this.context = createUnmodifiableMap(false, false, builder.context);
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // The superclass default is read during construction, so it must not depend on this object's
      // fields being set yet. It must also not be null.
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  private ImmutableTriggerExternalActionMethod(
      String name,
      Map<String, String> context,
      Queue queue,
      Boolean forced) {
    this.name = name;
    this.context = context;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code context} attribute
   */
  @JsonProperty("context")
  @Override
  public Map<String, String> context() {
    return context;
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
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalActionMethod#name() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalActionMethod withName(String value) {
    // Compared before the null check. A null argument fails equals and then throws at
    // requireNonNull.
    if (this.name.equals(value)) return this;
    String newValue = requireNonNull(value, "name");
    return new ImmutableTriggerExternalActionMethod(newValue, this.context, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link TriggerExternalActionMethod#context() context} map with the specified map.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries that will be used to replace the content of the {@code context} map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTriggerExternalActionMethod withContext(Map<String, ? extends String> entries) {
    // Reference equality only. Any other map is copied, and null keys or values are rejected.
    if (this.context == entries) return this;
    // Copying into a LinkedHashMap keeps the caller's entry order and shields this instance from
    // later changes to the caller's map.
    Map<String, String> newValue = createUnmodifiableMap(true, false, entries);
    return new ImmutableTriggerExternalActionMethod(this.name, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalActionMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableTriggerExternalActionMethod(this.name, this.context, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalActionMethod withForced(Boolean value) {
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableTriggerExternalActionMethod(this.name, this.context, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerExternalActionMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerExternalActionMethod
        && equalTo((ImmutableTriggerExternalActionMethod) another);
  }

  private boolean equalTo(ImmutableTriggerExternalActionMethod another) {
    // The fields were checked non-null at construction, so equals is called on them directly.
    return name.equals(another.name)
        && context.equals(another.context)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code context}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // djb2-style mixing: each step computes h*33 + field hash, starting from 5381, and overflow
    // wraps.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + context.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the readable and concise string representation with type name and attribute values.
   * @return A string representation
   */
  @Override
  public String toString() {
    return "TriggerExternalActionMethod{"
        + "name=" + name
        + ", context=" + context
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TriggerExternalActionMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerExternalActionMethod instance
   */
  public static ImmutableTriggerExternalActionMethod copyOf(TriggerExternalActionMethod instance) {
    if (instance instanceof ImmutableTriggerExternalActionMethod) {
      return (ImmutableTriggerExternalActionMethod) instance;
    }
    return ImmutableTriggerExternalActionMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTriggerExternalActionMethod ImmutableTriggerExternalActionMethod}.
   * <pre>
   * ImmutableTriggerExternalActionMethod.builder()
   *    .name(String) // required {@link TriggerExternalActionMethod#name() name}
   *    .context(Map&lt;String, String&gt;) // optional {@link TriggerExternalActionMethod#context() context}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link TriggerExternalActionMethod#queue() queue}
   *    .forced(Boolean) // optional {@link TriggerExternalActionMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableTriggerExternalActionMethod builder
   */
  public static ImmutableTriggerExternalActionMethod.Builder builder() {
    return new ImmutableTriggerExternalActionMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerExternalActionMethod ImmutableTriggerExternalActionMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * The bits 0x1 (name) and 0x2 (queue) start set. Each is cleared by its setter, and build()
     * requires the word to be 0.
     */
    private long initBits = 0x3L;

    private String name;
    private Map<String, String> context = new LinkedHashMap<String, String>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DrateNo.v1_0.TriggerExternalActionMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TriggerExternalActionMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies the Method attributes and then the TriggerExternalActionMethod ones. The context
     * entries are added to any already present, not replaced.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof TriggerExternalActionMethod) {
        TriggerExternalActionMethod instance = (TriggerExternalActionMethod) object;
        name(instance.name());
        putAllContext(instance.context());
      }
    }

    /**
     * Initializes the value for the {@link TriggerExternalActionMethod#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Put one entry to the {@link TriggerExternalActionMethod#context() context} map.
     * @param key The key in the context map
     * @param value The associated value in the context map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putContext(String key, String value) {
      this.context.put(
          requireNonNull(key, "context key"),
          requireNonNull(value, "context value"));
      return this;
    }

    /**
     * Put one entry to the {@link TriggerExternalActionMethod#context() context} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putContext(Map.Entry<String, ? extends String> entry) {
      // The key and value are read once each, so an entry that changes concurrently cannot pass
      // the null check with one value and store another.
      String k = entry.getKey();
      String v = entry.getValue();
      this.context.put(
          requireNonNull(k, "context key"),
          requireNonNull(v, "context value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link TriggerExternalActionMethod#context() context} map.
     * @param entries The entries that will be used to populate the {@code context} map.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("context")
    public final Builder context(Map<String, ? extends String> entries) {
      // Clearing first gives replace semantics, which is what the JSON "context" property and the
      // docs promise.
      this.context.clear();
      return putAllContext(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link TriggerExternalActionMethod#context() context} map.
     * Nulls are not permitted
     * @param entries The entries that will be added to the context map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllContext(Map<String, ? extends String> entries) {
      // Later duplicate keys overwrite earlier ones, and the insertion order of the first
      // occurrence is kept. A null key or value throws partway through, leaving the earlier
      // entries in place.
      for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
        String k = e.getKey();
        String v = e.getValue();
        this.context.put(
            requireNonNull(k, "context key"),
            requireNonNull(v, "context value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalActionMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link TriggerExternalActionMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerExternalActionMethod ImmutableTriggerExternalActionMethod}.
     * @return An immutable instance of TriggerExternalActionMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerExternalActionMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerExternalActionMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build TriggerExternalActionMethod, some of required attributes are not set " + attributes;
    }
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(
      use = JsonTypeInfo.Id.NONE
    )
  @JsonDeserialize
  @Deprecated
  static final class Json extends TriggerExternalActionMethod {
    String name;
    Map<String, String> context;
    Queue queue;
    Boolean forced;

    @Override
    public String name() {throw new UnsupportedOperationException();}

    @Override
    public Map<String, String> context() {throw new UnsupportedOperationException();}

    @Override
    public Queue queue() {throw new UnsupportedOperationException();}

    @Override
    public Boolean forced() {throw new UnsupportedOperationException();}

    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty("context")
    public void setContext(Map<String, String> context) {
      this.context = context;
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

  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
    )
  @Deprecated
  static ImmutableTriggerExternalActionMethod fromJson(Json json) {
    Builder builder = ImmutableTriggerExternalActionMethod.builder();
    if (json.name != null) {
      builder.name(json.name);
    }
    // A JSON context of null or absent leaves the map empty rather than failing. Null keys or
    // values inside it still throw.
    if (json.context != null) {
      builder.putAllContext(json.context);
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
   * Returns an unmodifiable map for the specified entries.
   * The instance may or may not be a copy depending on input and size:
   * <ul>
   *   <li>returns empty map for empty input</li>
   *   <li>returns single entry map for single entry map input</li>
   *   <li>returns a copied map for any other input</li>
   * </ul>
   * @param checkNulls whether to reject null keys and values
   * @param skipNulls whether to drop entries with a null key or value
   * @param entries the entries to process
   * @return unmodifiable map
   * @throws java.lang.NullPointerException when nulls are checked and a key or value is null
   */
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> entries) {
    // For sizes 0 and 1 the result is always a fresh immutable map. Larger inputs are always
    // copied into a new LinkedHashMap, so this method never aliases the input map.
    switch (entries.size()) {
    case 0:
      return Collections.emptyMap();

    case 1:
      Map.Entry<? extends K, ? extends V> e = entries.entrySet().iterator().next();
      K lonelyKey = e.getKey();
      V lonelyValue = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(lonelyKey, "key");
        Objects.requireNonNull(lonelyValue, "value");
      }
      // Only reachable when checkNulls is false. A single entry with a null key or value becomes
      // an empty map.
      if (skipNulls && (lonelyKey == null || lonelyValue == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(lonelyKey, lonelyValue);

    default:
      LinkedHashMap<K, V> map = new LinkedHashMap<>(entries.size());
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> entry: entries.entrySet()) {
          K k = entry.getKey();
          V v = entry.getValue();
          // When both flags are set, skipNulls wins and nulls are dropped, not rejected.
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            Objects.requireNonNull(k, "key");
            Objects.requireNonNull(v, "value");
          }
          map.put(k, v);
        }
      } else {
        // With no null handling, putAll copies the entries as they are, including any nulls the
        // source map allows.
        map.putAll(entries);
      }
      return Collections.unmodifiableMap(map);
    }
  }

  private static <T> T requireNonNull(T instance, String name) {
    Objects.requireNonNull(instance, name);
    return instance;
  }
}
