package com.amazon.core.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Immutable value form of Request: required fields are non-null and the three maps are
 * unmodifiable, so equals and hashCode can read every field without null checks.
 */
final class ImmutableRequest extends Request {
	private final Header header;
	private final String host;
	private final Map<String, String> querystring;
	private final Map<String, String> path;
	private final Map<Class, Annotation> annotations;
	private final String ipAddress;

	private ImmutableRequest(
			Header header,
			String host,
			Map<String, String> querystring,
			Map<String, String> path,
			Map<Class, Annotation> annotations,
			String ipAddress) {
		this.header = header;
		this.host = host;
		this.querystring = querystring;
		this.path = path;
		this.annotations = annotations;
		this.ipAddress = ipAddress;
	}

	/**
	 * Copies a map into an unmodifiable one that keeps the source's iteration order. With
	 * checkNulls a null key or value throws NullPointerException; with skipNulls such entries are
	 * dropped instead, and skipNulls wins when both are set. An empty source gives the shared
	 * empty map, and a single entry gives a singleton map.
	 */
	private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
		switch (map.size()) {
			case 0:
				return Collections.emptyMap();
			case 1: {
				Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
				K k = e.getKey();
				V v = e.getValue();
				if (checkNulls) {
					Objects.requireNonNull(k, "key");
					Objects.requireNonNull(v, "value");
				}
				// With skipNulls alone, a one-entry map holding a null becomes empty rather than a
				// singleton that contains null.
				if (skipNulls && (k == null || v == null)) {
					return Collections.emptyMap();
				}
				return Collections.singletonMap(k, v);
			}
			default: {
				// Sizing to the source avoids rehashing while copying; LinkedHashMap keeps
				// insertion order, so equal inputs print the same way in toString.
				Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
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
					// No filtering was asked for, so a bulk copy is enough; build() takes this
					// path because the builder already rejected nulls on insert.
					linkedMap.putAll(map);
				}
				return Collections.unmodifiableMap(linkedMap);
			}

		}
	}

	/**
	 * Returns the same object when it is already immutable; otherwise it copies through the
	 * builder, which throws IllegalStateException if header, host or ipAddress is null.
	 */
	public static ImmutableRequest copyOf(Request instance) {
		if (instance instanceof ImmutableRequest) {
			return (ImmutableRequest) instance;
		}
		return new Request.Builder()
		.from(instance)
		.build();
	}

	private boolean equalTo(ImmutableRequest another) {
		// Every field is dereferenced without a null check, relying on the constructor paths never
		// storing null.
		return header.equals(another.header)
		&& host.equals(another.host)
		&& querystring.equals(another.querystring)
		&& path.equals(another.path)
		&& annotations.equals(another.annotations)
		&& ipAddress.equals(another.ipAddress);
	}

	/**
	 * Construct a new immutable {@code Request} instance.
	 *
	 * @param json JSON representing the serialized data for a {@code Request}
	 * @return An immutable instance of Request
	 */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	@Deprecated
	static ImmutableRequest fromJson(Json json) {
		// Only fields present in the JSON are set; a missing header, host or ipAddress leaves its
		// init bit set, so build() throws instead of creating a partial request.
		Request.Builder builder = new Request.Builder();
		if (json.header != null) {
			builder.header(json.header);
		}
		if (json.host != null) {
			builder.host(json.host);
		}
		if (json.querystring != null) {
			builder.putAllQuerystring(json.querystring);
		}
		if (json.path != null) {
			builder.putAllPath(json.path);
		}
		if (json.annotations != null) {
			builder.putAllAnnotations(json.annotations);
		}
		if (json.ipAddress != null) {
			builder.ipAddress(json.ipAddress);
		}
		return builder.build();
	}

	/**
	 * @return The annotations of this request
	 */
	@Override
	@JsonProperty("annotations")
	public Map<Class, Annotation> annotations() {
		return annotations;
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableRequest} that have equal attribute values.
	 *
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(Object another) {
		if (this == another) return true;
		return another instanceof ImmutableRequest
		&& equalTo((ImmutableRequest) another);
	}

	/**
	 * Computes a hash code from attributes: {@code header}, {@code host}, {@code querystring}, {@code path}, {@code annotations}, {@code ipAddress}.
	 *
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		// Each step multiplies by 17 and adds the next field's hash, in declaration order.
		// Changing that order changes every hash value but not equality.
		int h = 527;
		h = h * 17 + header.hashCode();
		h = h * 17 + host.hashCode();
		h = h * 17 + querystring.hashCode();
		h = h * 17 + path.hashCode();
		h = h * 17 + annotations.hashCode();
		h = h * 17 + ipAddress.hashCode();
		return h;
	}

	/**
	 * Returns the value of the {@code header} attribute
	 *
	 * @return The headers for the Request
	 */
	@Override
	@JsonProperty("header")
	public Header header() {
		return header;
	}

	/**
	 * Returns the value of the {@code host} attribute
	 *
	 * @return The host for this Request
	 */
	@Override
	@JsonProperty("host")
	public String host() {
		return host;
	}

	/**
	 * Returns the value of the {@code ipAddress} attribute
	 *
	 * @return The IP address from which the Request originated
	 */
	@Override
	@JsonProperty("ipAddress")
	public String ipAddress() {
		return ipAddress;
	}

	/**
	 * @return The path parameters of this request
	 */
	@Override
	@JsonProperty("path")
	public Map<String, String> path() {
		return path;
	}

	/**
	 * @return The query parameters of this request
	 */
	@Override
	@JsonProperty("querystring")
	public Map<String, String> querystring() {
		return querystring;
	}

	/**
	 * Prints the immutable value {@code Request} with attribute values.
	 *
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "Request{"
		+ "header=" + header
		+ ", host=" + host
		+ ", querystring=" + querystring
		+ ", path=" + path
		+ ", annotations=" + annotations
		+ ", ipAddress=" + ipAddress
		+ "}";
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#annotations() annotations} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for annotations
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withAnnotations(Map<? extends Class, ? extends Annotation> value) {
		// Reference check only: an equal but distinct map is still copied and a new instance is
		// returned.
		if (this.annotations == value) return this;
		// A null key or value in the new map throws NullPointerException here, leaving this
		// instance unchanged.
		Map<Class, Annotation> newValue = createUnmodifiableMap(true, false, value);
		return new ImmutableRequest(this.header, this.host, this.querystring, this.path, newValue, this.ipAddress);
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#header() header} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for header
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withHeader(Header value) {
		// The identity check runs before the null check, so passing null never returns this; it
		// throws.
		if (this.header == value) return this;
		Header newValue = Objects.requireNonNull(value, "header");
		return new ImmutableRequest(newValue, this.host, this.querystring, this.path, this.annotations, this.ipAddress);
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#host() host} attribute.
	 * An equals check used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for host
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withHost(String value) {
		// host is never null, so equals(null) is false and requireNonNull then rejects null with
		// the message "host".
		if (this.host.equals(value)) return this;
		String newValue = Objects.requireNonNull(value, "host");
		return new ImmutableRequest(this.header, newValue, this.querystring, this.path, this.annotations, this.ipAddress);
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#ipAddress() ipAddress} attribute.
	 * An equals check used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for ipAddress
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withIpAddress(String value) {
		// Same ordering as withHost: an equal string returns this, and null falls through to
		// requireNonNull.
		if (this.ipAddress.equals(value)) return this;
		String newValue = Objects.requireNonNull(value, "ipAddress");
		return new ImmutableRequest(this.header, this.host, this.querystring, this.path, this.annotations, newValue);
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#path() path} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for path
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withPath(Map<String, ? extends String> value) {
		if (this.path == value) return this;
		Map<String, String> newValue = createUnmodifiableMap(true, false, value);
		return new ImmutableRequest(this.header, this.host, this.querystring, newValue, this.annotations, this.ipAddress);
	}

	/**
	 * Copy current immutable object by setting a value for the {@link Request#querystring() querystring} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for querystring
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableRequest withQuerystring(Map<String, ? extends String> value) {
		if (this.querystring == value) return this;
		Map<String, String> newValue = createUnmodifiableMap(true, false, value);
		return new ImmutableRequest(this.header, this.host, newValue, this.path, this.annotations, this.ipAddress);
	}

	/**
	 * Builds instances of type {@link ImmutableRequest immutable} {@code Request}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p>
	 * Builder is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.
	 */
	static class Builder {
		/**
		 * Each required attribute owns one bit; initBits starts with all three set (0x1 | 0x2 |
		 * 0x4 = 0x7) and each setter clears its bit. The maps are optional and have no bit.
		 */
		private static final long INIT_BIT_HEADER = 0x1L;
		private static final long INIT_BIT_HOST = 0x2L;
		private static final long INIT_BIT_IP_ADDRESS = 0x4L;
		private long initBits = 0x7;

		private Header header;
		private String host;
		private Map<String, String> querystring = new LinkedHashMap<String, String>();
		private Map<String, String> path = new LinkedHashMap<String, String>();
		private Map<Class, Annotation> annotations = new LinkedHashMap<Class, Annotation>();
		private String ipAddress;

		Builder() {
			// Only the Request.Builder subclass may be created, so the (Request.Builder) this
			// casts in every setter cannot fail.
			if (!(this instanceof Request.Builder)) {
				throw new UnsupportedOperationException("Use: new Request.Builder()");
			}
		}

		/**
		 * Fill a builder with attribute values from the provided {@code Request} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Collection elements and entries will be added, not replaced.
		 *
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder from(Request instance) {
			// Map entries are merged into what the builder already holds, while the three scalar
			// fields are overwritten.
			Objects.requireNonNull(instance, "instance");
			header(instance.header());
			host(instance.host());
			putAllQuerystring(instance.querystring());
			putAllPath(instance.path());
			putAllAnnotations(instance.annotations());
			ipAddress(instance.ipAddress());
			return (Request.Builder) this;
		}

		/**
		 * Initializes the value for the {@link Request#header() header} attribute.
		 *
		 * @param header The value for header
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("header")
		public final Request.Builder header(Header header) {
			this.header = Objects.requireNonNull(header, "header");
			initBits &= ~INIT_BIT_HEADER;
			return (Request.Builder) this;
		}

		/**
		 * Initializes the value for the {@link Request#host() host} attribute.
		 *
		 * @param host The value for host
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("host")
		public final Request.Builder host(String host) {
			this.host = Objects.requireNonNull(host, "host");
			initBits &= ~INIT_BIT_HOST;
			return (Request.Builder) this;
		}

		/**
		 * Adds a single element to {@link Request#querystring() querystring} map.
		 * Null keys or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param key The key in the querystring map
		 * @param value The associated value in the querystring map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putQuerystring(String key, String value) {
			this.querystring.put(
			Objects.requireNonNull(key, "querystring key"),
			Objects.requireNonNull(value, "querystring value"));
			return (Request.Builder) this;
		}

		/**
		 * Adds an entry to {@link Request#querystring() querystring} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entry The entry to be added to the querystring map.
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putQuerystring(Map.Entry<String, ? extends String> entry) {
			String k = entry.getKey();
			String v = entry.getValue();
			this.querystring.put(
			Objects.requireNonNull(k, "querystring key"),
			Objects.requireNonNull(v, "querystring value"));
			return (Request.Builder) this;
		}

		/**
		 * Sets or replaces all mappings from the specified map as entries for {@link Request#querystring() querystring} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entries The entries that will be added to the querystring map
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("querystring")
		public final Request.Builder querystring(Map<String, ? extends String> entries) {
			// Clearing first gives replace semantics here, unlike putAllQuerystring, which merges.
			// A null key or value partway through leaves the map cleared and partly filled.
			this.querystring.clear();
			return putAllQuerystring(entries);
		}

		/**
		 * Put all mappings from the specified map as entries to {@link Request#querystring() querystring} map. Nulls are not permitted
		 * @param entries The entries that will be added to the querystring map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putAllQuerystring(Map<String, ? extends String> entries) {
			for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
				String k = e.getKey();
				String v = e.getValue();
				this.querystring.put(
				Objects.requireNonNull(k, "querystring key"),
				Objects.requireNonNull(v, "querystring value"));
			}
			return (Request.Builder) this;
		}

		/**
		 * Adds a single element to {@link Request#path() path} map.
		 * Null keys or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param key The key in the path map
		 * @param value The associated value in the path map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putPath(String key, String value) {
			this.path.put(
			Objects.requireNonNull(key, "path key"),
			Objects.requireNonNull(value, "path value"));
			return (Request.Builder) this;
		}

		/**
		 * Adds an entry to {@link Request#path() path} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entry The entry to be added to the path map.
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putPath(Map.Entry<String, ? extends String> entry) {
			String k = entry.getKey();
			String v = entry.getValue();
			this.path.put(
			Objects.requireNonNull(k, "path key"),
			Objects.requireNonNull(v, "path value"));
			return (Request.Builder) this;
		}

		/**
		 * Sets or replaces all mappings from the specified map as entries for {@link Request#path() path} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entries The entries that will be added to the path map
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("path")
		public final Request.Builder path(Map<String, ? extends String> entries) {
			// Clears before adding, so this replaces the map rather than merging into it.
			this.path.clear();
			return putAllPath(entries);
		}

		/**
		 * Put all mappings from the specified map as entries to {@link Request#path() path} map. Nulls are not permitted
		 * @param entries The entries that will be added to the path map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putAllPath(Map<String, ? extends String> entries) {
			for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
				String k = e.getKey();
				String v = e.getValue();
				this.path.put(
				Objects.requireNonNull(k, "path key"),
				Objects.requireNonNull(v, "path value"));
			}
			return (Request.Builder) this;
		}

		/**
		 * Adds a single element to {@link Request#annotations() annotations} map.
		 * Null keys or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param key The key in the annotations map
		 * @param value The associated value in the annotations map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putAnnotations(Class key, Annotation value) {
			this.annotations.put(
			Objects.requireNonNull(key, "annotations key"),
			Objects.requireNonNull(value, "annotations value"));
			return (Request.Builder) this;
		}

		/**
		 * Adds an entry to {@link Request#annotations() annotations} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entry The entry to be added to the annotations map.
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putAnnotations(Map.Entry<? extends Class, ? extends Annotation> entry) {
			Class k = entry.getKey();
			Annotation v = entry.getValue();
			this.annotations.put(
			Objects.requireNonNull(k, "annotations key"),
			Objects.requireNonNull(v, "annotations value"));
			return (Request.Builder) this;
		}

		/**
		 * Sets or replaces all mappings from the specified map as entries for {@link Request#annotations() annotations} map.
		 * Null key or values are not permitted
		 * and an {@code NullPointerException} will be thrown.
		 * @param entries The entries that will be added to the annotations map
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("annotations")
		public final Request.Builder annotations(Map<? extends Class, ? extends Annotation> entries) {
			// Clears before adding, so this replaces the map rather than merging into it.
			this.annotations.clear();
			return putAllAnnotations(entries);
		}

		/**
		 * Put all mappings from the specified map as entries to {@link Request#annotations() annotations} map. Nulls are not permitted
		 * @param entries The entries that will be added to the annotations map
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Request.Builder putAllAnnotations(Map<? extends Class, ? extends Annotation> entries) {
			for (Map.Entry<? extends Class, ? extends Annotation> e : entries.entrySet()) {
				Class k = e.getKey();
				Annotation v = e.getValue();
				this.annotations.put(
				Objects.requireNonNull(k, "annotations key"),
				Objects.requireNonNull(v, "annotations value"));
			}
			return (Request.Builder) this;
		}

		/**
		 * Initializes the value for the {@link Request#ipAddress() ipAddress} attribute.
		 *
		 * @param ipAddress The value for ipAddress
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("ipAddress")
		public final Request.Builder ipAddress(String ipAddress) {
			this.ipAddress = Objects.requireNonNull(ipAddress, "ipAddress");
			initBits &= ~INIT_BIT_IP_ADDRESS;
			return (Request.Builder) this;
		}

		/**
		 * Builds a new {@link ImmutableRequest immutable} {@code Request}.
		 *
		 * @return An immutable instance of Request
		 * @throws java.lang.IllegalStateException if any required attributes are missing
		 */
		public ImmutableRequest build() {
			// Any bit still set means a required setter was never called. Example: only header set
			// leaves 0x6, so the message names host and ipAddress.
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			// The builder's maps already hold no nulls, so no null checks are needed. Copying them
			// keeps later builder changes out of the built instance.
			return new ImmutableRequest(header, host, createUnmodifiableMap(false, false, querystring), createUnmodifiableMap(false, false, path), createUnmodifiableMap(false, false, annotations), ipAddress);
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<String>();
			if ((initBits & INIT_BIT_HEADER) != 0) attributes.add("header");
			if ((initBits & INIT_BIT_HOST) != 0) attributes.add("host");
			if ((initBits & INIT_BIT_IP_ADDRESS) != 0) attributes.add("ipAddress");
			return "Cannot build Request, some of required attributes are not set " + attributes;
		}
	}

	/**
	 * This class is transient. It is used only for Jackson serialization framework
	 */
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@JsonDeserialize
	@Deprecated
	static final class Json extends Request {
		Header header;
		String host;
		Map<String, String> querystring;
		Map<String, String> path;
		Map<Class, Annotation> annotations;
		String ipAddress;

		@Override
		public Header header() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String host() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Map<String, String> querystring() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Map<String, String> path() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Map<Class, Annotation> annotations() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String ipAddress() {
			throw new UnsupportedOperationException();
		}

		@JsonProperty("header")
		public void setHeader(Header header) {
			this.header = header;
		}

		@JsonProperty("host")
		public void setHost(String host) {
			this.host = host;
		}

		@JsonProperty("querystring")
		public void setQuerystring(Map<String, String> querystring) {
			this.querystring = querystring;
		}

		@JsonProperty("path")
		public void setPath(Map<String, String> path) {
			this.path = path;
		}

		@JsonProperty("annotations")
		public void setAnnotations(Map<Class, Annotation> annotations) {
			this.annotations = annotations;
		}

		@JsonProperty("ipAddress")
		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}
	}
}
