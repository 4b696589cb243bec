/*
 * Holds a parsed blueprint: a required string id plus an optional string-to-string properties map,
 * built through the mutable Builder and read from JSON by the nested Parser. The Parser has a
 * streaming path over a JsonParser and a tree path over a JsonNode. Both fill a fresh Builder
 * field by field, report and skip a field whose value fails to parse, then require id before
 * calling build. The constructor turns a null properties map into an absent Optional and rejects a
 * null id, so every instance has an id.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class Blueprint {

	/**
	 * Absent when the JSON had no properties key or had it set to null, through
	 * Optional.fromNullable in the constructor.
	 */
	public final Optional<ImmutableMap<String, String>> properties;
	public final String id;

	private Blueprint(Builder builder) {
		this.properties = Optional.fromNullable(builder.properties);
		// Guava throws NullPointerException here when id is unset. The Parser checks id before
		// building, so this guard mainly affects code that fills a Builder by hand.
		this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof Blueprint)) {
			return false;
		}

		Blueprint rhs = (Blueprint) other;
		// Compares the Optional wrappers, so an absent properties map equals only another absent
		// one, never a present map.
		return
			Objects.equal(this.properties, rhs.properties) &&
			Objects.equal(this.id, rhs.id)
		; 
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(
			this.properties,
			this.id
		);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("properties", this.properties)
			.add("id", this.id)
			.toString();
	}

	public static class Parser extends JacksonJsonParserBase<Blueprint> {

		private final MapParser<String, String> mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
		private final StringParser mStringParser = StringParser.INSTANCE;

		public Parser(final ObjectMapper objectMapper) {
			super(objectMapper);
		}

		private Blueprint parseInternal(final JsonParser parser)
			throws IOException, JsonParseException, JsonContractException
		{
			Builder builder = new Builder();

			// The parser must already sit on the object's START_OBJECT token. Its context is
			// captured so that error recovery can return to this object's level.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			JsonStreamContext objectContext = parser.getParsingContext();
			JsonToken token;
			// Each FIELD_NAME is followed by its value token, which the matching value parser
			// consumes. A repeated key overwrites the earlier builder entry.
			while (JsonValidator.isInsideObject(token = parser.nextToken())) {
				if (token == JsonToken.FIELD_NAME) {
					String fieldName = parser.getCurrentName();
					parser.nextToken(); // Advance to the field value
					JsonToken currentToken = parser.getCurrentToken();
					try {
						switch (fieldName) {
							case "properties":
								// An explicit JSON null stores null, which later becomes an absent
								// Optional. For example, {"id":"b1","properties":null} yields
								// properties absent and id "b1".
								builder.properties = (currentToken == JsonToken.VALUE_NULL) ? null : mStringMapParser.parse(parser);
								break;
							case "id":
								// Storing null clears any earlier id, so {"id":"b1","id":null}
								// fails the required-id check after the loop.
								builder.id = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
								break;
							default:
								// Unknown keys are skipped whole, including nested objects or
								// arrays, so the next nextToken lands on the following field.
								parser.skipChildren();
								break;
						}
					} catch (JsonContractException jce) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// The failure is reported and parsing goes on with the next field, leaving
						// the failed builder field at whatever it held before.
						ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Blueprint so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}

			// Sits outside the per-field try block, so whatever this check raises for a missing id
			// reaches the caller instead of being reported and skipped.
			JsonParsingUtils.checkNotNull(builder.id, this, "id");

			return builder.build();
		}

		private Blueprint parseInternal(final JsonNode rootNode)
			throws IOException, JsonContractException
		{
			// Rejects a non-object root before any field is read.
			JsonParsingUtils.throwIfNotObject(rootNode, "Blueprint");

			Builder builder = new Builder();

			Iterator<String> fieldNames = rootNode.fieldNames();
			while (fieldNames.hasNext()) {
				String fieldName = fieldNames.next();
				JsonNode fieldValue = rootNode.get(fieldName);
				try {
					// No default branch is needed because the tree is already built; unlisted keys
					// are passed over without any skipping.
					switch (fieldName) {
						case "properties":
							builder.properties = (fieldValue.isNull()) ? null : mStringMapParser.parse(fieldValue);
							break;
						case "id":
							builder.id = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
							break;
					}
				} catch (JsonContractException jce) {
					// The tree path has no cursor to resynchronise, so the failure is only
					// reported and iteration moves to the next key.
					ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Blueprint so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			JsonParsingUtils.checkNotNull(builder.id, this, "id");

			return builder.build();
		}

		@Override
		public Blueprint parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
			// The trace is closed in finally, so it ends whether parsing returns or throws.
			Object trace = stp.beginTrace("Blueprint:Parse");
			try {
				return parseInternal(parser);
			} finally {
				stp.endTrace(trace);
			}
		}

		@Override
		public Blueprint parse(final JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
			// Uses a separate trace name so tree parses can be told apart from streaming parses.
			Object trace = stp.beginTrace("Blueprint:ParseTree");
			try {
				return parseInternal(rootNode);
			} finally {
				stp.endTrace(trace);
			}
		}
	}

	public static class Builder {

		public ImmutableMap<String, String> properties;
		public String id;

		public Blueprint build() {
			return new Blueprint(this);
		}
	}
}
