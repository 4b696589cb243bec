/*
 * Holds a rating as a double value and a long count, and builds it from JSON either by streaming
 * tokens or by walking a parsed tree. Unlike the fragments, both fields are primitives: a JSON
 * null is turned into a JsonContractException that the same loop catches and reports. A missing or
 * failed field keeps the Java default of zero. No field is checked as required, so an empty object
 * builds a Rating of 0.0 and 0.
 */
package com.amazon.atv.title.v1.fragment.imdb.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

public class Rating {

	public final double value;

	public final long count;

	private Rating(Builder builder) {
		this.value = builder.value;
		this.count = builder.count;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof Rating)) {
			return false;
		}

		Rating typedObject = (Rating) o;

		// Objects.equal boxes the doubles, so equality follows Double.equals: NaN equals NaN,
		// while 0.0 and -0.0 differ.
		if (!Objects.equal(value, typedObject.value)) {
			return false;
		}

		if (!Objects.equal(count, typedObject.count)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Boxes both fields, which matches the Double-based comparison in equals.
		return Objects.hashCode(value, count);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("value", value)
			.add("count", count)
			.toString();
	}
	   

	public static class Builder {
		/**
		 * Both fields default to zero, and that is what a Rating gets for any field the JSON
		 * lacks.
		 */
		public double value;
		public long count;

		public Rating build() {
			return new Rating(this);
		}

	}

	public static class Parser extends JacksonJsonParserBase<Rating> {

		public Parser(ObjectMapper objectMapper) {
			super(objectMapper);
		}

		private Rating parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			final Rating.Builder builder = new Rating.Builder();

			// The parser must sit on the opening brace, and the saved context marks this object's
			// level for recovery.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			while (JsonValidator.isInsideObject(parser.nextToken())) {
			  if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
			    final String fieldName = parser.getCurrentName();
			    parser.nextToken();
			    final JsonToken token = parser.getCurrentToken();
			    try {
					switch (fieldName) {
						case "value":
							// A primitive cannot hold null, so a null is rejected and the throw
							// lands in the catch below; for {"value": null, "count": 12} the
							// result is value 0.0 and count 12.
							if (token == JsonToken.VALUE_NULL) {
								throw new JsonContractException("primitive field value can't be null");
							}
							builder.value = SimpleParsers.parsePrimitiveDouble(parser);
						    break;
						case "count":
							if (token == JsonToken.VALUE_NULL) {
								throw new JsonContractException("primitive field count can't be null");
							}
							builder.count = SimpleParsers.parsePrimitiveLong(parser);
						    break;
					    default:
					      // An unknown field's nested object or array is skipped whole, so the
					      // next nextToken reaches the following field name.
					      parser.skipChildren();
					}
				} catch (JsonContractException e) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// A null is a scalar at this object's level, so the context check above
						// stops at once and no more tokens are consumed before the report.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Rating so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			  }
			}

			return builder.build();
		}

		private Rating parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
			// The root is checked with throwIfNotObject before any field node is read.
			JsonParsingUtils.throwIfNotObject(rootNode, "Rating");
		    final Rating.Builder builder = new Rating.Builder();

			Iterator<String> fieldNames = rootNode.fieldNames();
			while (fieldNames.hasNext()) {
			    final String fieldName = fieldNames.next();
				JsonNode fieldNode = rootNode.get(fieldName);
			    try {
					switch (fieldName) {
						case "value":
							// The same null rule as the streaming path applies here, checked with
							// isNull on the node.
							if (fieldNode.isNull()) {
								throw new JsonContractException("primitive field value can't be null");
							}
							builder.value = SimpleParsers.parsePrimitiveDouble(fieldNode);
						    break;
						case "count":
							if (fieldNode.isNull()) {
								throw new JsonContractException("primitive field count can't be null");
							}
							builder.count = SimpleParsers.parsePrimitiveLong(fieldNode);
						    break;
					    // Unknown fields fall through, because a tree has nothing to skip.
					    default:
						}
				} catch (JsonContractException e) {
						// After the report, the field keeps its default or earlier value and the
						// loop moves on to the next name.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Rating so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			return builder.build();
		}

		@Override
		public Rating parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// The trace is ended in finally, so it closes even when parsing throws.
			Object traceItem = proxy.beginTrace("Rating:Parse");
			try {
				return parseInternal(parser);
			} finally {
				proxy.endTrace(traceItem);
			}
		}

		@Override
		public Rating parse(JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// The ParseTree label tells tree parsing apart from streaming parsing in the trace.
			Object traceItem = proxy.beginTrace("Rating:ParseTree");
			try {
				return parseInternal(rootNode);
			} finally {
				proxy.endTrace(traceItem);
			}
		}
	}
   
}
