package Touch.SelectionTemplateInterface.v1_0;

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
 * Immutable implementation of {@link ConfirmSelectionMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableConfirmSelectionMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableConfirmSelectionMethod extends ConfirmSelectionMethod {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // Holds lazily computed defaults for parameters and forced while the builder constructor runs;
  // it is set to null at the end of every constructor, so the accessors fall back to the final
  // fields once construction is done.
  private transient volatile InitShim initShim = new InitShim();
  
  private final String skillPath;
  private final Map<String, String> parameters;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableConfirmSelectionMethod(
      String skillPath,
      Map<String, String> parameters,
      Queue queue,
      Boolean forced) {
    this.skillPath = skillPath;
    this.parameters = parameters;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }
  
  // Explicitly set builder values are pushed into the shim first, and only then are the fields
  // read back through it, so an unset attribute falls back to the superclass default computed
  // inside the shim.
  private ImmutableConfirmSelectionMethod(ImmutableConfirmSelectionMethod.Builder builder) {
    this.skillPath = builder.skillPath;
    this.queue = builder.queue;
    if (builder.parametersIsSet()) {
      initShim.parameters(createUnmodifiableMap(false, false, builder.parameters));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // The order matters: reading parameters and forced through the shim resolves each default
    // once, and a default that reads the other attribute is served from the shim instead of an
    // unassigned field.
    this.parameters = initShim.parameters();
    this.forced = initShim.forced();
    // Clearing the shim switches the accessors to the final fields; until then they delegate to
    // it.
    this.initShim = null;
  }
  
  // Copies into an unmodifiable map whose iteration order follows the source map. With checkNulls
  // a null key or value throws; with skipNulls such entries are dropped; if both are false nulls
  // are copied as they are.
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    // An empty source map shares the JDK empty map instead of allocating a new one.
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(k, "key");
        Objects.requireNonNull(v, "value");
      }
      // A single entry with a null key or value gives an empty map when skipNulls is set.
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
      // Entries go one by one only when nulls must be checked or skipped; otherwise a bulk copy is
      // enough.
      if (skipNulls || checkNulls) {
          for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
            K k = e.getKey();
            V v = e.getValue();
            if (skipNulls) {
              if (k == null || v == null) continue;
            } else if (checkNulls) {
              Objects.requireNonNull(k, "key");
              Objects.requireNonNull(v, "value");
            }
            linkedMap.put(k, v);
          }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }

  /**
   * @return The value of the {@code skillPath} attribute
   */
  @JsonProperty("skillPath")
  @Override
  public String skillPath() {
    return skillPath;
  }

  /**
   * @return The value of the {@code parameters} attribute
   */
  @JsonProperty("parameters")
  @Override
  public Map<String, String> parameters() {
    // Reads the volatile field once into a local, so the null check and the call use the same
    // reference; during construction the superclass default may call this accessor before the
    // final field is assigned.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.parameters()
        : this.parameters;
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
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConfirmSelectionMethod#skillPath() skillPath} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for skillPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConfirmSelectionMethod withSkillPath(String value) {
    String newValue = Objects.requireNonNull(value, "skillPath");
    // Non-null is enforced before the comparison, so a null argument throws instead of returning
    // this.
    if (this.skillPath.equals(newValue)) return this;
    return new ImmutableConfirmSelectionMethod(newValue, this.parameters, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link ConfirmSelectionMethod#parameters() parameters} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the parameters map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableConfirmSelectionMethod withParameters(Map<String, ? extends String> entries) {
    // Only a reference check: an equal but different map is still copied and checked for nulls.
    if (this.parameters == entries) return this;
    Map<String, String> newValue = createUnmodifiableMap(true, false, entries);
    return new ImmutableConfirmSelectionMethod(this.skillPath, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConfirmSelectionMethod#queue() queue} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConfirmSelectionMethod withQueue(Queue value) {
    // The identity check comes before the null check, so passing the current queue returns this
    // even though the result is unchanged.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableConfirmSelectionMethod(this.skillPath, this.parameters, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConfirmSelectionMethod#forced() forced} attribute.
   * The equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConfirmSelectionMethod withForced(Boolean value) {
    // A null argument is not equal to the non-null field and then fails the null check below.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableConfirmSelectionMethod(this.skillPath, this.parameters, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableConfirmSelectionMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableConfirmSelectionMethod
        && equalTo((ImmutableConfirmSelectionMethod) another);
  }

  // Every field is dereferenced without null checks; the builder and with-methods keep all four
  // non-null.
  private boolean equalTo(ImmutableConfirmSelectionMethod another) {
    return skillPath.equals(another.skillPath)
        && parameters.equals(another.parameters)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code skillPath}, {@code parameters}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash in the djb2 style: it starts at 5381 and each step is h = h * 33 + fieldHash, with int
    // overflow wrapping silently.
    int h = 5381;
    h += (h << 5) + skillPath.hashCode();
    h += (h << 5) + parameters.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ConfirmSelectionMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ConfirmSelectionMethod{"
        + "skillPath=" + skillPath
        + ", parameters=" + parameters
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ConfirmSelectionMethod {
    String skillPath;
    Map<String, String> parameters;
    /**
     * Separate flag so that an explicit JSON "parameters" member, even an empty one, is told apart
     * from an absent one; only a present member replaces the default.
     */
    boolean parametersIsSet;
    Queue queue;
    Boolean forced;
    @JsonProperty("skillPath")
    public void setSkillPath(String skillPath) {
      this.skillPath = skillPath;
    }
    @JsonProperty("parameters")
    public void setParameters(Map<String, String> parameters) {
      this.parameters = parameters;
      this.parametersIsSet = parameters != null;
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
     * These accessors throw because this type is only a holder for Jackson setters and is never
     * used as a value.
     */
    @Override
    public String skillPath() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, String> parameters() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableConfirmSelectionMethod fromJson(Json json) {
    ImmutableConfirmSelectionMethod.Builder builder = ImmutableConfirmSelectionMethod.builder();
    // JSON members that are absent or null are skipped, so missing skillPath or queue surfaces as
    // the builder's IllegalStateException, and a missing forced falls back to the superclass
    // default.
    if (json.skillPath != null) {
      builder.skillPath(json.skillPath);
    }
    if (json.parametersIsSet) {
      builder.parameters(json.parameters);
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
   * Creates an immutable copy of a {@link ConfirmSelectionMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ConfirmSelectionMethod instance
   */
  public static ImmutableConfirmSelectionMethod copyOf(ConfirmSelectionMethod instance) {
    // Immutable instances are returned as they are, since they cannot change.
    if (instance instanceof ImmutableConfirmSelectionMethod) {
      return (ImmutableConfirmSelectionMethod) instance;
    }
    return ImmutableConfirmSelectionMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableConfirmSelectionMethod ImmutableConfirmSelectionMethod}.
   * <pre>
   * ImmutableConfirmSelectionMethod.builder()
   *    .skillPath(String) // required {@link ConfirmSelectionMethod#skillPath() skillPath}
   *    .putParameters|putAllParameters(String =&gt; String) // {@link ConfirmSelectionMethod#parameters() parameters} mappings
   *    .queue(CoreInterface.v1_0.Queue) // required {@link ConfirmSelectionMethod#queue() queue}
   *    .forced(Boolean) // optional {@link ConfirmSelectionMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableConfirmSelectionMethod builder
   */
  public static ImmutableConfirmSelectionMethod.Builder builder() {
    return new ImmutableConfirmSelectionMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableConfirmSelectionMethod ImmutableConfirmSelectionMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits; setting the attribute clears its bit, and
     * build succeeds only when all bits are zero.
     */
    private static final long INIT_BIT_SKILL_PATH = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * Optional bit recording that parameters was touched, even with an empty map, so the builder's
     * map replaces the superclass default.
     */
    private static final long OPT_BIT_PARAMETERS = 0x1L;
    /**
     * Starts as 0x3, meaning both skillPath and queue are missing.
     */
    private long initBits = 0x3L;
    private long optBits;

    private String skillPath;
    private Map<String, String> parameters = new LinkedHashMap<String, String>();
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ConfirmSelectionMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ConfirmSelectionMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A single instance may implement both Method and ConfirmSelectionMethod; both checks run so
     * that all four attributes are copied.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof ConfirmSelectionMethod) {
        ConfirmSelectionMethod instance = (ConfirmSelectionMethod) object;
        // Parameters are added to whatever the builder already holds, not replaced.
        putAllParameters(instance.parameters());
        skillPath(instance.skillPath());
      }
    }

    /**
     * Initializes the value for the {@link ConfirmSelectionMethod#skillPath() skillPath} attribute.
     * @param skillPath The value for skillPath 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("skillPath")
    public final Builder skillPath(String skillPath) {
      this.skillPath = Objects.requireNonNull(skillPath, "skillPath");
      initBits &= ~INIT_BIT_SKILL_PATH;
      return this;
    }

    /**
     * Put one entry to the {@link ConfirmSelectionMethod#parameters() parameters} map.
     * @param key The key in the parameters map
     * @param value The associated value in the parameters map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putParameters(String key, String value) {
      this.parameters.put(
          Objects.requireNonNull(key, "parameters key"),
          Objects.requireNonNull(value, "parameters value"));
      optBits |= OPT_BIT_PARAMETERS;
      return this;
    }

    /**
     * Put one entry to the {@link ConfirmSelectionMethod#parameters() parameters} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putParameters(Map.Entry<String, ? extends String> entry) {
      String k = entry.getKey();
      String v = entry.getValue();
      this.parameters.put(
          Objects.requireNonNull(k, "parameters key"),
          Objects.requireNonNull(v, "parameters value"));
      optBits |= OPT_BIT_PARAMETERS;
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ConfirmSelectionMethod#parameters() parameters} map. Nulls are not permitted
     * @param entries The entries that will be added to the parameters map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("parameters")
    public final Builder parameters(Map<String, ? extends String> entries) {
      // Unlike putAllParameters, earlier entries are discarded before the new ones are added.
      this.parameters.clear();
      optBits |= OPT_BIT_PARAMETERS;
      return putAllParameters(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ConfirmSelectionMethod#parameters() parameters} map. Nulls are not permitted
     * @param entries The entries that will be added to the parameters map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllParameters(Map<String, ? extends String> entries) {
      // A null key or value throws part way through, leaving the entries already added in the
      // builder.
      for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
        String k = e.getKey();
        String v = e.getValue();
        this.parameters.put(
            Objects.requireNonNull(k, "parameters key"),
            Objects.requireNonNull(v, "parameters value"));
      }
      // Marked even for an empty map, so an empty map explicitly given overrides the default.
      optBits |= OPT_BIT_PARAMETERS;
      return this;
    }

    private boolean parametersIsSet() {
      return (optBits & OPT_BIT_PARAMETERS) != 0;
    }

    /**
     * Initializes the value for the {@link ConfirmSelectionMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link ConfirmSelectionMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // forced is not tracked in initBits: leaving it unset lets the superclass default apply,
      // while passing null throws.
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableConfirmSelectionMethod ImmutableConfirmSelectionMethod}.
     * @return An immutable instance of ConfirmSelectionMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableConfirmSelectionMethod build() {
      // Missing required attributes are listed by name, for example "[skillPath, queue]" when
      // neither was set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableConfirmSelectionMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SKILL_PATH) != 0) attributes.add("skillPath");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ConfirmSelectionMethod, some of required attributes are not set " + attributes;
    }
  }

  private final class InitShim {
    private int parametersBuildStage = STAGE_UNINITIALIZED;
    private Map<String, String> parameters;
    Map<String, String> parameters() {
      // Re-entering while the stage is INITIALIZING means the superclass default for parameters
      // reached this accessor again, directly or through forced, so this fails instead of
      // recursing forever.
      if (parametersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (parametersBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling the superclass default, so any recursive call during
        // that call is detected as a cycle.
        parametersBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied with null checks on, so a default map with a null key
        // or value fails the build.
        this.parameters = createUnmodifiableMap(true, false, ImmutableConfirmSelectionMethod.super.parameters());
        parametersBuildStage = STAGE_INITIALIZED;
      }
      return this.parameters;
    }
    void parameters(Map<String, String> parameters) {
      this.parameters = parameters;
      parametersBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;
    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A null superclass default for forced is rejected here, so every built instance has a
        // non-null forced.
        this.forced = Objects.requireNonNull(ImmutableConfirmSelectionMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }
    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (parametersBuildStage == STAGE_INITIALIZING) attributes.add("parameters");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build ConfirmSelectionMethod, attribute initializers form cycle" + attributes;
    }
  }
}
