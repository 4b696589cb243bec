package com.amazon.core.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The {@code Request} class represents the input to a method.
 */
@JsonDeserialize(using = Request.RequestDeserializer.class)
@JsonSerialize(as = ImmutableRequest.class)
public abstract class Request {
	/**
	 * These two maps are per-instance, mutable state outside the immutable fields; they take no
	 * part in ImmutableRequest's equals, hashCode or toString.
	 */
	private final Map<String, Object> extra = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, Object> parameterizedInterfaces = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Create a new {@link ImmutableRequest.Builder Builder} to build a new {@link Request}
	 *
	 * @return a newly created builder
	 */
	public static final Builder builder() {
		return new Builder();
	}

	/**
	 * @return The annotations of this request
	 */
	public abstract Map<Class, Annotation> annotations();

	/**
	 * @return The extra fields of this request, a synchronized map for attaching objects to the request
	 */
	public final Map<String, Object> extra() {
		return extra;
	}

	/**
	 * @return The header values for the request
	 */
	public abstract Header header();

	/**
	 * @return The host for this request
	 */
	public abstract String host();

	/**
	 * @return The IP address from which the request originated
	 */
	public abstract String ipAddress();

	/**
	 * @return A synchronized map of parameterized interfaces attached to this request
	 */
	public final Map<String, Object> parameterizedInterfaces() {
		return parameterizedInterfaces;
	}

	/**
	 * @return The path parameters of this request
	 */
	public abstract Map<String, String> path();

	/**
	 * @return The query parameters of this request
	 */
	public abstract Map<String, String> querystring();

	/**
	 * Builds instances of type {@link ImmutableRequest immutable} {@code Request}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p>
	 * Builder is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.
	 */
	public static final class Builder extends ImmutableRequest.Builder {
		Builder() {
		}
	}

	static final class RequestDeserializer extends StdDeserializer<Request> {
		public RequestDeserializer() {
			this(null);
		}

		public RequestDeserializer(Class<Request> vc) {
			super(vc);
		}

		@Override
		public final Request deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			// Each required field is read from this tree. A missing field makes node.get return
			// null, and the following toString throws NullPointerException rather than reporting a
			// missing field.
			JsonNode node = p.getCodec().readTree(p);
			// A fresh mapper per call, so settings on the calling mapper do not apply to these
			// nested reads.
			ObjectMapper mapper = new ObjectMapper();

			// Annotations are not read here, so a request that round-trips through JSON comes back
			// with an empty annotations map.
			Header header = mapper.readValue(node.get("header").toString(), Header.class);
			// Query and path values are URL-decoded on insert, for example "a%20b" becomes "a b";
			// keys are left as they are.
			Map<String, String> querystring = mapper.readValue(node.get("querystring").toString(), DecodedMap.class);
			Map<String, String> path = mapper.readValue(node.get("path").toString(), DecodedMap.class);
			String host = mapper.readValue(node.get("host").toString(), String.class);
			String ipAddress = mapper.readValue(node.get("ipAddress").toString(), String.class);

			return Request.builder()
					.header(header)
					.path(path)
					.querystring(querystring)
					.ipAddress(ipAddress)
					.host(host)
					.build();
		}

		// Map whose values are URL-decoded as they are inserted
		private static final class DecodedMap extends HashMap<String, String> {
			@Override
			public String put(String key, String value) {
				try {
					// A null JSON value makes URLDecoder throw NullPointerException, which is
					// wrapped in a RuntimeException here.
					return super.put(key, URLDecoder.decode(value, "UTF-8"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
