package MelviVo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value of SetMediaMethod. metadata, actions, events, states, queue and forced are never
 * null once built; resources and options may be null and are compared and hashed with
 * null-tolerant helpers.
 */
public final class ImmutableSetMediaMethod extends SetMediaMethod {

  private final MediaMetadataElement metadata;
  private final MediaActionsElement actions;
  private final MediaEventsElement events;
  private final MediaControlStatesElement states;
  private final MediaResourcesElement resources;
  private final MediaOptionsElement options;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with* methods, which have already checked non-null fields, so this constructor
   * does no checks and never falls back to a default for forced.
   */
  private ImmutableSetMediaMethod(
    MediaMetadataElement metadata,
    MediaActionsElement actions,
    MediaEventsElement events,
    MediaControlStatesElement states,
    MediaResourcesElement resources,
    MediaOptionsElement options,
    Queue queue,
    Boolean forced) {
    this.metadata = metadata;
    this.actions = actions;
    this.events = events;
    this.states = states;
    this.resources = resources;
    this.options = options;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableSetMediaMethod(ImmutableSetMediaMethod.Builder builder) {
    this.metadata = builder.metadata;
    this.actions = builder.actions;
    this.events = builder.events;
    this.states = builder.states;
    this.resources = builder.resources;
    this.options = builder.options;
    this.queue = builder.queue;
    // An unset forced falls back to the superclass accessor's default. That default must not be
    // null, or construction fails with a NullPointerException naming "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  @JsonProperty("metadata")
  @Override
  public MediaMetadataElement metadata() {
    return metadata;
  }

  @JsonProperty("actions")
  @Override
  public MediaActionsElement actions() {
    return actions;
  }

  @JsonProperty("events")
  @Override
  public MediaEventsElement events() {
    return events;
  }

  @JsonProperty("states")
  @Override
  public MediaControlStatesElement states() {
    return states;
  }

  @JsonProperty("resources")
  @Override
  public MediaResourcesElement resources() {
    return resources;
  }

  @JsonProperty("options")
  @Override
  public MediaOptionsElement options() {
    return options;
  }

  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetMediaMethod
        && equalTo((ImmutableSetMediaMethod) another);
  }

  /**
   * Required fields are compared with a direct equals call because they are never null. Only
   * resources and options go through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableSetMediaMethod another) {
    return metadata.equals(another.metadata)
        && actions.equals(another.actions)
        && events.equals(another.events)
        && states.equals(another.states)
        && equals(resources, another.resources)
        && equals(options, another.options)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * A null is equal only to another null; otherwise the first argument's equals decides.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code metadata}, {@code actions}, {@code events}, {@code states}, {@code resources}, {@code options}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, with int overflow wrapping. With all hashes zero,
    // the first step gives 5381 + 172192 = 177573. Field order changes the result, so keep it the
    // same as in equalTo.
    int h = 5381;
    h += (h << 5) + metadata.hashCode();
    h += (h << 5) + actions.hashCode();
    h += (h << 5) + events.hashCode();
    h += (h << 5) + states.hashCode();
    h += (h << 5) + hashCode(resources);
    h += (h << 5) + hashCode(options);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * A null optional field contributes 0 to the hash, matching the rule in equals that two nulls
   * are equal.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SetMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetMediaMethod{"
        + "metadata=" + metadata
        + ", actions=" + actions
        + ", events=" + events
        + ", states=" + states
        + ", resources=" + resources
        + ", options=" + options
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SetMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetMediaMethod instance
   */
  public static ImmutableSetMediaMethod copyOf(SetMediaMethod instance) {
    // An instance that is already immutable is returned as is, so the result may be the same
    // reference as the argument.
    if (instance instanceof ImmutableSetMediaMethod) {
      return (ImmutableSetMediaMethod) instance;
    }
    return ImmutableSetMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SetMediaMethod SetMediaMethod}.
   * <pre>
   * ImmutableSetMediaMethod.builder()
   *    .metadata(MelviVo.v1_0.MediaMetadataElement) // required {@link SetMediaMethod#metadata() metadata}
   *    .actions(MelviVo.v1_0.MediaActionsElement) // required {@link SetMediaMethod#actions() actions}
   *    .events(MelviVo.v1_0.MediaEventsElement) // required {@link SetMediaMethod#events() events}
   *    .states(MelviVo.v1_0.MediaControlStatesElement) // required {@link SetMediaMethod#states() states}
   *    .resources(MelviVo.v1_0.MediaResourcesElement) // optional {@link SetMediaMethod#resources() resources}
   *    .options(MelviVo.v1_0.MediaOptionsElement) // optional {@link SetMediaMethod#options() options}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetMediaMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetMediaMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new SetMediaMethod builder
   */
  public static ImmutableSetMediaMethod.Builder builder() {
    return new ImmutableSetMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link SetMediaMethod SetMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has one bit. initBits starts at 0x1f with all five bits set, and
     * each required setter clears its bit. build() fails while any bit is still set. A new
     * required field needs a new bit and an updated start mask.
     */
    private static final long INIT_BIT_METADATA = 0x1L;
    private static final long INIT_BIT_ACTIONS = 0x2L;
    private static final long INIT_BIT_EVENTS = 0x4L;
    private static final long INIT_BIT_STATES = 0x8L;
    private static final long INIT_BIT_QUEUE = 0x10L;
    private long initBits = 0x1fL;

    private MediaMetadataElement metadata;
    private MediaActionsElement actions;
    private MediaEventsElement events;
    private MediaControlStatesElement states;
    private MediaResourcesElement resources;
    private MediaOptionsElement options;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetMediaMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaMethod.Builder from(SetMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * SetMediaMethod presumably extends Method, so both blocks can run for one object. A null
     * resources or options on the source is skipped, so a value already in the builder survives.
     * The required fields are always overwritten and throw if the source returns null.
     */
    private void from(Object object) {
      if (object instanceof SetMediaMethod) {
        SetMediaMethod instance = (SetMediaMethod) object;
        MediaOptionsElement optionsValue = instance.options();
        if (optionsValue != null) {
          options(optionsValue);
        }
        MediaResourcesElement resourcesValue = instance.resources();
        if (resourcesValue != null) {
          resources(resourcesValue);
        }
        metadata(instance.metadata());
        actions(instance.actions());
        events(instance.events());
        states(instance.states());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#metadata() metadata} attribute.
     * @param metadata The value for metadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metadata")
    public final ImmutableSetMediaMethod.Builder metadata(MediaMetadataElement metadata) {
      this.metadata = requireNonNull(metadata, "metadata");
      initBits &= ~INIT_BIT_METADATA;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#actions() actions} attribute.
     * @param actions The value for actions 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actions")
    public final ImmutableSetMediaMethod.Builder actions(MediaActionsElement actions) {
      this.actions = requireNonNull(actions, "actions");
      initBits &= ~INIT_BIT_ACTIONS;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#events() events} attribute.
     * @param events The value for events 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("events")
    public final ImmutableSetMediaMethod.Builder events(MediaEventsElement events) {
      this.events = requireNonNull(events, "events");
      initBits &= ~INIT_BIT_EVENTS;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#states() states} attribute.
     * @param states The value for states 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("states")
    public final ImmutableSetMediaMethod.Builder states(MediaControlStatesElement states) {
      this.states = requireNonNull(states, "states");
      initBits &= ~INIT_BIT_STATES;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#resources() resources} attribute.
     * @param resources The value for resources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resources")
    public final ImmutableSetMediaMethod.Builder resources(MediaResourcesElement resources) {
      this.resources = resources;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#options() options} attribute.
     * @param options The value for options (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("options")
    public final ImmutableSetMediaMethod.Builder options(MediaOptionsElement options) {
      this.options = options;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableSetMediaMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetMediaMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SetMediaMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableSetMediaMethod.Builder forced(Boolean forced) {
      // Passing null here throws at once. To get the default, leave forced unset; build() then
      // takes the superclass value.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetMediaMethod ImmutableSetMediaMethod}.
     * @return An immutable instance of SetMediaMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSetMediaMethod build() {
      // Reports every missing required attribute at once. The list follows the bit order, e.g.
      // ["metadata", "queue"].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_METADATA) != 0) attributes.add("metadata");
      if ((initBits & INIT_BIT_ACTIONS) != 0) attributes.add("actions");
      if ((initBits & INIT_BIT_EVENTS) != 0) attributes.add("events");
      if ((initBits & INIT_BIT_STATES) != 0) attributes.add("states");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON-bindable holder used by Jackson to deserialize into {@link ImmutableSetMediaMethod}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetMediaMethod {
    MediaMetadataElement metadata;
    MediaActionsElement actions;
    MediaEventsElement events;
    MediaControlStatesElement states;
    MediaResourcesElement resources;
    MediaOptionsElement options;
    Queue queue;
    Boolean forced;

    @Override
    public MediaMetadataElement metadata() { throw new UnsupportedOperationException(); }

    @Override
    public MediaActionsElement actions() { throw new UnsupportedOperationException(); }

    @Override
    public MediaEventsElement events() { throw new UnsupportedOperationException(); }

    @Override
    public MediaControlStatesElement states() { throw new UnsupportedOperationException(); }

    @Override
    public MediaResourcesElement resources() { throw new UnsupportedOperationException(); }

    @Override
    public MediaOptionsElement options() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

    @JsonProperty("metadata")
    public void setMetadata(MediaMetadataElement metadata) {
      this.metadata = metadata;
    }

    @JsonProperty("actions")
    public void setActions(MediaActionsElement actions) {
      this.actions = actions;
    }

    @JsonProperty("events")
    public void setEvents(MediaEventsElement events) {
      this.events = events;
    }

    @JsonProperty("states")
    public void setStates(MediaControlStatesElement states) {
      this.states = states;
    }

    @JsonProperty("resources")
    public void setResources(MediaResourcesElement resources) {
      this.resources = resources;
    }

    @JsonProperty("options")
    public void setOptions(MediaOptionsElement options) {
      this.options = options;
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

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetMediaMethod fromJson(Json json) {
    ImmutableSetMediaMethod.Builder builder = ImmutableSetMediaMethod.builder();
    if (json.metadata != null) {
      builder.metadata(json.metadata);
    }
    if (json.actions != null) {
      builder.actions(json.actions);
    }
    if (json.events != null) {
      builder.events(json.events);
    }
    if (json.states != null) {
      builder.states(json.states);
    }
    if (json.resources != null) {
      builder.resources(json.resources);
    }
    if (json.options != null) {
      builder.options(json.options);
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
   * Returns its argument so a check and an assignment fit in one expression.
   */
  private static <T> T requireNonNull(T obj, String name) {
    Objects.requireNonNull(obj, name);
    return obj;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#metadata() metadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withMetadata(MediaMetadataElement value) {
    // The reference check runs before the null check. Passing the current value returns this;
    // passing null throws.
    if (this.metadata == value) return this;
    MediaMetadataElement newValue = requireNonNull(value, "metadata");
    return new ImmutableSetMediaMethod(newValue, this.actions, this.events, this.states, this.resources, this.options, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#actions() actions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withActions(MediaActionsElement value) {
    if (this.actions == value) return this;
    MediaActionsElement newValue = requireNonNull(value, "actions");
    return new ImmutableSetMediaMethod(this.metadata, newValue, this.events, this.states, this.resources, this.options, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#events() events} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for events
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withEvents(MediaEventsElement value) {
    if (this.events == value) return this;
    MediaEventsElement newValue = requireNonNull(value, "events");
    return new ImmutableSetMediaMethod(this.metadata, this.actions, newValue, this.states, this.resources, this.options, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#states() states} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for states
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withStates(MediaControlStatesElement value) {
    if (this.states == value) return this;
    MediaControlStatesElement newValue = requireNonNull(value, "states");
    return new ImmutableSetMediaMethod(this.metadata, this.actions, this.events, newValue, this.resources, this.options, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SetMediaMethod#resources() resources} attribute.
   * @param value The value for resources
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaMethod withResources(MediaResourcesElement value) {
    // Unlike the required fields, null is accepted here and clears resources.
    if (this.resources == value) return this;
    return new ImmutableSetMediaMethod(this.metadata, this.actions, this.events, this.states, value, this.options, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SetMediaMethod#options() options} attribute.
   * @param value The value for options
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaMethod withOptions(MediaOptionsElement value) {
    // Unlike the required fields, null is accepted here and clears options.
    if (this.options == value) return this;
    return new ImmutableSetMediaMethod(this.metadata, this.actions, this.events, this.states, this.resources, value, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetMediaMethod(this.metadata, this.actions, this.events, this.states, this.resources, this.options, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaMethod withForced(Boolean value) {
    // The equals check comes first, so a null argument fails this check and then throws in
    // requireNonNull. An equal but distinct Boolean returns this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetMediaMethod(this.metadata, this.actions, this.events, this.states, this.resources, this.options, this.queue, newValue);
  }
}
