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

/**
 * Immutable implementation of {@link ChangeSelectionMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableChangeSelectionMethod.builder()}.
 */
public final class ImmutableChangeSelectionMethod
	extends ChangeSelectionMethod
{
	/**
	 * Per-attribute stages let the shim detect an initializer that re-enters itself, which would
	 * otherwise recurse without end.
	 */
	private static final int STAGE_UNINITIALIZED = 0;
	private static final int STAGE_INITIALIZING = -1;
	private static final int STAGE_INITIALIZED = 1;
	/**
	 * Non-null only while the builder constructor runs; accessors fall back to the shim during
	 * that window so defaulted attributes can read each other.
	 */
	private transient volatile InitShim initShim = new InitShim();
	private final Map<String, String> parameters;
	private final Queue queue;
	private final Boolean forced;

	private ImmutableChangeSelectionMethod(Builder builder)
	{
		// Queue has no default, so it is taken directly; build() has already ensured it was set.
		this.queue = builder.queue;

		if (builder.parametersIsSet())
		{
			// An explicitly set map is copied without a null check, since the builder rejected
			// null keys and values on insert.
			initShim.parameters(createUnmodifiableMap(false, false, builder.parameters));
		}

		if (builder.forced != null)
		{
			initShim.forced(builder.forced);
		}
		// Reading through the shim fills any unset attribute from the superclass default before
		// the shim is dropped.
		this.parameters = initShim.parameters();
		this.forced = initShim.forced();
		// Cleared last so that accessors switch to the final fields only after every field is
		// assigned.
		this.initShim = null;
	}

	/**
	 * Used by the with* copiers; arguments are already validated, so no shim work is needed.
	 */
	private ImmutableChangeSelectionMethod(
		Map<String, String> parameters,
		Queue queue,
		Boolean forced)
	{
		this.parameters = parameters;
		this.queue = queue;
		this.forced = forced;
		this.initShim = null;
	}

	private final class InitShim
	{
		private int parametersBuildStage = STAGE_UNINITIALIZED;
		private Map<String, String> parameters;

		Map<String, String> parameters()
		{
			// Seeing INITIALIZING here means the default for parameters depends, directly or
			// indirectly, on itself.
			if (parametersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
			if (parametersBuildStage == STAGE_UNINITIALIZED)
			{
				parametersBuildStage = STAGE_INITIALIZING;
				// The default map is copied with null checks, so a default containing a null key
				// or value fails construction.
				this.parameters = createUnmodifiableMap(true, false, ImmutableChangeSelectionMethod.super.parameters());
				parametersBuildStage = STAGE_INITIALIZED;
			}
			return this.parameters;
		}

		void parameters(Map<String, String> parameters)
		{
			this.parameters = parameters;
			parametersBuildStage = STAGE_INITIALIZED;
		}

		private int forcedBuildStage = STAGE_UNINITIALIZED;
		private Boolean forced;

		Boolean forced()
		{
			if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
			if (forcedBuildStage == STAGE_UNINITIALIZED)
			{
				forcedBuildStage = STAGE_INITIALIZING;
				// The default for forced must be non-null; a null inherited value throws here.
				this.forced = requireNonNull(ImmutableChangeSelectionMethod.super.forced(), "forced");
				forcedBuildStage = STAGE_INITIALIZED;
			}
			return this.forced;
		}

		void forced(Boolean forced)
		{
			this.forced = forced;
			forcedBuildStage = STAGE_INITIALIZED;
		}

		private String formatInitCycleMessage()
		{
			List<String> attributes = new ArrayList<>();
			if (parametersBuildStage == STAGE_INITIALIZING) attributes.add("parameters");
			if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
			// Lists every attribute still mid-initialization, e.g. "[parameters, forced]".
			return "Cannot build ChangeSelectionMethod, attribute initializers form cycle" + attributes;
		}
	}

	@Override
	@JsonProperty("parameters")
	public Map<String, String> parameters()
	{
		// Read into a local once because the volatile field may become null between the check and
		// the use.
		InitShim shim = this.initShim;
		return shim != null
			? shim.parameters()
			: this.parameters;
	}

	@Override
	@JsonProperty("queue")
	public Queue queue()
	{
		return queue;
	}

	@Override
	@JsonProperty("forced")
	public Boolean forced()
	{
		InitShim shim = this.initShim;
		return shim != null
			? shim.forced()
			: this.forced;
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableChangeSelectionMethod} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(Object another)
	{
		if (this == another) return true;
		return another instanceof ImmutableChangeSelectionMethod
			&& equalTo((ImmutableChangeSelectionMethod) another);
	}

	private boolean equalTo(ImmutableChangeSelectionMethod another)
	{
		// Fields are all non-null after construction, so equals is called without null guards.
		return parameters.equals(another.parameters)
			&& queue.equals(another.queue)
			&& forced.equals(another.forced);
	}

	/**
	 * Computes a hash code from attributes: {@code parameters}, {@code queue}, {@code forced}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode()
	{
		// Starts at 5381 and folds each field as h*33 + fieldHash, in field order; reordering
		// fields changes the hash.
		int h = 5381;
		h += (h << 5) + parameters.hashCode();
		h += (h << 5) + queue.hashCode();
		h += (h << 5) + forced.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code ChangeSelectionMethod} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("ChangeSelectionMethod{");
		builder.append("parameters").append("=").append(parameters);
		builder.append(", ");
		builder.append("queue").append("=").append(queue);
		builder.append(", ");
		builder.append("forced").append("=").append(forced);
		return builder.append("}").toString();
	}

	/**
	 * Creates an immutable copy of a {@link ChangeSelectionMethod} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable ChangeSelectionMethod instance
	 */
	public static ImmutableChangeSelectionMethod copyOf(ChangeSelectionMethod instance)
	{
		// An instance that is already immutable is returned as is, not copied.
		if (instance instanceof ImmutableChangeSelectionMethod)
		{
			return (ImmutableChangeSelectionMethod) instance;
		}
		return ImmutableChangeSelectionMethod.builder()
			.from(instance)
			.build();
	}

	private static <T> T requireNonNull(T object, String message) {
	  if (object == null) {
	    throw new NullPointerException(message);
	  }
	  return object;
  }

	/**
	 * With checkNulls a null key or value throws; with skipNulls it is dropped; skipNulls wins if
	 * both are set. Sizes 0 and 1 get compact maps, larger ones keep insertion order.
	 */
	private static <K, V> Map<K, V> createUnmodifiableMap(
		boolean checkNulls,
		boolean skipNulls,
		Map<? extends K, ? extends V> map
	) {
	  switch (map.size()) {
	    case 0:
	      return Collections.emptyMap();
	    case 1: {
	      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
	      K k = e.getKey();
	      V v = e.getValue();
	      if (checkNulls) {
	        requireNonNull(k, "key");
	        requireNonNull(v, "value");
	      }
	      if (skipNulls && (k == null || v == null)) {
	        return Collections.emptyMap();
	      }
	      return Collections.singletonMap(k, v);
	    }
	    default: {
	      Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
	      if (skipNulls || checkNulls) {
	        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
	          K k = e.getKey();
	          V v = e.getValue();
	          if (skipNulls) {
	            if (k == null || v == null) continue;
	          } else if (checkNulls) {
	            requireNonNull(k, "key");
	            requireNonNull(v, "value");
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
	 * Creates a builder for {@link ImmutableChangeSelectionMethod ImmutableChangeSelectionMethod}.
	 * @return A new ImmutableChangeSelectionMethod builder
	 */
	public static ImmutableChangeSelectionMethod.Builder builder()
	{
		return new ImmutableChangeSelectionMethod.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableChangeSelectionMethod ImmutableChangeSelectionMethod}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	public static final class Builder
	{
		/**
		 * The queue bit in initBits starts set and is cleared when queue is supplied; build()
		 * fails while it stays set.
		 */
		private static final long INIT_BIT_QUEUE = 0x1L;
		/**
		 * Tracks that parameters were touched, even with an empty map, so an explicit empty map
		 * overrides the default.
		 */
		private static final long OPT_BIT_PARAMETERS = 0x1L;
		private long initBits = 0x1L;
		private long optBits;

		private Map<String, String> parameters = new LinkedHashMap<String, String>();
		private Queue queue;
		private Boolean forced;

		private Builder()
		{
		}

		/**
		 * A Method supplies forced and queue; a ChangeSelectionMethod additionally supplies
		 * parameters. Both checks run, so one object can satisfy both.
		 */
		private void from(Object object)
		{
			if (object instanceof Method)
			{
				Method instance = (Method) object;
				forced(instance.forced());
				queue(instance.queue());
			}
			if (object instanceof ChangeSelectionMethod)
			{
				ChangeSelectionMethod instance = (ChangeSelectionMethod) object;
				putAllParameters(instance.parameters());
			}
		}

		/**
		 * Initializes map to the specified map entries.
		 * @param entries The map entries to use
		 * @return {@code this} builder for chained invocation
		 */
		@JsonProperty("parameters")
		public final Builder parameters(Map<String, ? extends String> entries)
		{
			// Replaces rather than merges, unlike putAllParameters.
			this.parameters.clear();
			optBits |= OPT_BIT_PARAMETERS;
			return putAllParameters(entries);
		}

		/**
		 * Adds an entry to the map in the builder.
		 * @param key the key in the map entry
		 * @param value the associated value in the map entry
		 * @return {@code this} builder for chained invocation
		 */
		public final Builder putParameters(
			String key,
			String value)
		{
			parameters.put(
				requireNonNull(key, "parameters key"),
				requireNonNull(value, "parameters value"));
			optBits |= OPT_BIT_PARAMETERS;
			return this;
		}

		/**
		 * Adds an entry to the map in the builder.
		 * @param entry a key/value map entry
		 * @return {@code this} builder for chained invocation
		 */
		public final Builder putParameters(Map.Entry<String, ? extends String> entry)
		{
			String key = entry.getKey();
			String value = entry.getValue();
			parameters.put(
				requireNonNull(key, "parameters key"),
				requireNonNull(value, "parameters value"));
			optBits |= OPT_BIT_PARAMETERS;
			return this;
		}

		/**
		 * Put all mappings from the specified map to this builder.
		 * Nulls are not permitted in keys or values.
		 * @param entries The map entries to use
		 * @return {@code this} builder for chained invocation
		 */
		public final Builder putAllParameters(Map<String, ? extends String> entries)
		{
			for (Map.Entry<String, ? extends String> entry : entries.entrySet())
			{
				String k = entry.getKey();
				String v = entry.getValue();
				this.parameters.put(
					requireNonNull(k, "parameters key"),
					requireNonNull(v, "parameters value"));
			}
			optBits |= OPT_BIT_PARAMETERS;
			return this;
		}

		/**
		 * Tells whether attribute is set for initialization or not
		 * @return {@code true}, if set
		 */
		private boolean parametersIsSet()
		{
			return (optBits & OPT_BIT_PARAMETERS) != 0;
		}

		/**
		 * Initializes the value for the {@link Method#queue() queue} attribute.
		 * @param queue The value for queue
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("queue")
		public final Builder queue(Queue queue)
		{
			this.queue = requireNonNull(queue, "queue");
			initBits &= ~INIT_BIT_QUEUE;
			return this;
		}

		/**
		 * Initializes the value for the {@link Method#forced() forced} attribute.
		 * @param forced The value for forced
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("forced")
		public final Builder forced(Boolean forced)
		{
			// Does not touch initBits, because forced falls back to the inherited default when
			// unset.
			this.forced = requireNonNull(forced, "forced");
			return this;
		}

		/**
		 * Fill a builder with attribute values from the provided {@code Method} instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder from(Method instance)
		{
			requireNonNull(instance, "instance");
			from((Object) instance);
			return this;
		}

		/**
		 * Fill a builder with attribute values from the provided {@code ChangeSelectionMethod} instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder from(ChangeSelectionMethod instance)
		{
			requireNonNull(instance, "instance");
			from((Object) instance);
			return this;
		}

		/**
		 * Builds a new {@link ImmutableChangeSelectionMethod ImmutableChangeSelectionMethod}.
		 * @return An immutable instance of ChangeSelectionMethod
		 * @throws java.lang.IllegalStateException if any required attributes are missing
		 */
		public ImmutableChangeSelectionMethod build()
		{
			// Any remaining bit names a required attribute that was never set.
			if (initBits != 0)
			{
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return new ImmutableChangeSelectionMethod(this);
		}

		private String formatRequiredAttributesMessage()
		{
			List<String> attributes = new ArrayList<>();
			if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
			return "Cannot build ChangeSelectionMethod, some of required attributes are not set " + attributes;
		}
	}

	/**
	 * Immutable value object. Be aware, that it is deprecated and reserved only for Databind.
	 * @deprecated Do not use it
	 */
	@Deprecated
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
	@JsonDeserialize
	static final class Json
		extends ChangeSelectionMethod
	{
		/**
		 * Mutable holder that Jackson fills; the overridden getters throw so it is never used as a
		 * real value.
		 */
		Map<String, String> parameters;
		/**
		 * Distinguishes an absent "parameters" field from one given explicitly, including as
		 * empty.
		 */
		boolean parametersIsSet;
		@Override
		public Map<String, String> parameters() { throw new UnsupportedOperationException(); } // Guard function
		Queue queue;
		@Override
		public Queue queue() { throw new UnsupportedOperationException(); } // Guard function
		Boolean forced;
		@Override
		public Boolean forced() { throw new UnsupportedOperationException(); } // Guard function
		@JsonProperty("parameters")
		public void setParameters(Map<String, String> parameters)
		{
			this.parameters = parameters;
			this.parametersIsSet = parameters != null;
		}
		@JsonProperty("queue")
		public void setQueue(Queue queue) { this.queue = queue; }
		@JsonProperty("forced")
		public void setForced(Boolean forced) { this.forced = forced; }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 * @deprecated Do not use this method, it is needed for deserialization only
	 */
	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static ImmutableChangeSelectionMethod fromJson(Json json)
	{
		Builder builder = ImmutableChangeSelectionMethod.builder();
		// Only fields present in the JSON reach the builder, so absent ones fall back to defaults
		// and a missing queue makes build() throw.
		if (json.parametersIsSet)
		{
			builder.parameters(json.parameters);
		}
		if (json.queue != null)
		{
			builder.queue(json.queue);
		}
		if (json.forced != null)
		{
			builder.forced(json.forced);
		}
		return builder.build();
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link ChangeSelectionMethod#parameters() parameters} attribute.
	 * A shallow reference equality check is used on unboxed value of map to prevent copying of the same value by returning {@code this}.
	 * @param entries The entries to use as the parameters map
	 * @return A modified copy of {@code this} object
	 */
	public final ImmutableChangeSelectionMethod withParameters(Map<String, ? extends String> entries)
	{
		// Reference comparison only; an equal but distinct map still produces a new instance.
		if (this.parameters == entries) return this;
		Map<String, String> newValue = createUnmodifiableMap(true, false, entries);
		return new ImmutableChangeSelectionMethod(newValue, this.queue, this.forced);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link ChangeSelectionMethod#queue() queue} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for queue
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableChangeSelectionMethod withQueue(Queue value)
	{
		if (this.queue == value) return this;
		Queue newValue = requireNonNull(value, "queue");
		return new ImmutableChangeSelectionMethod(this.parameters, newValue, this.forced);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link ChangeSelectionMethod#forced() forced} attribute.
	 * An equals check used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for forced
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableChangeSelectionMethod withForced(Boolean value)
	{
		// Compares before the null check, so passing null fails at requireNonNull rather than
		// here.
		if (this.forced.equals(value)) return this;
		Boolean newValue = requireNonNull(value, "forced");
		return new ImmutableChangeSelectionMethod(this.parameters, this.queue, newValue);
	}
}
