/*
 * Holds a versioned images fragment whose image URLs are a string-to-string map, and builds it
 * from JSON either by streaming tokens or by walking a parsed tree. Each Parser path fills a
 * mutable Builder field by field, then Builder.build hands it to the private constructor, which
 * wraps a null map as an absent Optional. Both paths read only imageUrls, version and validUntil
 * and treat a JSON null as an unset field. A field that fails to parse is reported and skipped,
 * and version is checked only after every field has been read.
 */
package com.amazon.atv.title.v1.fragment.images.v1;

import com.amazon.atv.title.v1.ImagesFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class ImagesFragmentV1 extends ImagesFragment {

	/**
	 * Absent when the JSON had no imageUrls field, had it as null, or its value failed to parse;
	 * otherwise it holds the map read by mUrlMapParser.
	 */
	public final Optional<ImmutableMap<String, String>> imageUrls;

	private ImagesFragmentV1(Builder builder) {
		// Inherited fields such as version and validUntil come from this same builder, which the
		// parsers fill directly.
		super(builder);
		this.imageUrls = Optional.fromNullable(builder.imageUrls);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof ImagesFragmentV1)) {
			return false;
		}

		ImagesFragmentV1 typedObject = (ImagesFragmentV1) o;

		// The instanceof test runs first so the cast above is sound, and super.equals compares the
		// inherited fields before the map is compared.
		if (!super.equals(o)) {
			return false;
		}

		if (!Objects.equal(imageUrls, typedObject.imageUrls)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the base hash with imageUrls, so objects that equals treats as equal also hash
		// alike.
		return Objects.hashCode(super.hashCode(), imageUrls);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("imageUrls", imageUrls)
			.toString();
	}
	   

	public static class Builder extends ImagesFragment.Builder {

		/**
		 * Left null unless the parser sets it, and build turns null into an absent Optional.
		 */
		public ImmutableMap<String, String> imageUrls;

		public ImagesFragmentV1 build() {
			return new ImagesFragmentV1(this);
		}

	}

	public static class Parser extends JacksonJsonParserBase<ImagesFragmentV1> {

		/**
		 * Reads a JSON object whose keys and values are both parsed as strings.
		 */
		private final MapParser<String, String> mUrlMapParser =
			MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
		/**
		 * Both string parsers are the one shared StringParser.INSTANCE; the separate fields only
		 * name the role each plays.
		 */
		private final SimpleParsers.StringParser mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;

		public Parser(ObjectMapper objectMapper) {
			super(objectMapper);
		}

		private ImagesFragmentV1 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			final ImagesFragmentV1.Builder builder = new ImagesFragmentV1.Builder();

			// The parser must already sit on the opening brace; its context is saved so that a
			// failed field can be skipped back to this object's level.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			while (JsonValidator.isInsideObject(parser.nextToken())) {
			  if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
			    final String fieldName = parser.getCurrentName();
			    // Moves from the field name to its value, so the null check and the sub-parsers
			    // see the value's first token.
			    parser.nextToken();
			    final JsonToken token = parser.getCurrentToken();
			    try {
					switch (fieldName) {
						case "imageUrls":
							// A JSON null is stored as null without calling the map parser, so
							// "imageUrls": null leaves imageUrls absent after build.
							builder.imageUrls = (token == JsonToken.VALUE_NULL)
							    ? null
                                : mUrlMapParser.parse(parser);
						    break;
						case "version":
							builder.version = (token == JsonToken.VALUE_NULL)
								? null
								: mFragmentVersionParser.parse(parser);
						    break;
						case "validUntil":
							builder.validUntil = (token == JsonToken.VALUE_NULL)
								? null
								: mValidUntilTimestampParser.parse(parser);
	                        break;
					    default:
					      // Unknown fields are skipped whole: skipChildren jumps past a nested
					      // object or array and does nothing on a scalar, so the next nextToken
					      // lands on the following field name.
					      parser.skipChildren();
					}
				} catch (JsonContractException e) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// Only JsonContractException is caught, so the failed field keeps its
						// builder value and parsing carries on with the next field; other
						// exceptions still propagate.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImagesFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			  }
			}

			// Validate required fields
			JsonParsingUtils.checkNotNull(builder.version, this, "version");

			return builder.build();
		}

		private ImagesFragmentV1 parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
			// The root is checked with throwIfNotObject before the builder is made or any field is
			// read.
			JsonParsingUtils.throwIfNotObject(rootNode, "ImagesFragmentV1");
		    final ImagesFragmentV1.Builder builder = new ImagesFragmentV1.Builder();

			Iterator<String> fieldNames = rootNode.fieldNames();
			while (fieldNames.hasNext()) {
			    final String fieldName = fieldNames.next();
				// Each value is looked up by name on the same root, so every field is visited once
				// in the tree's own order.
				JsonNode fieldNode = rootNode.get(fieldName);
			    try {
					switch (fieldName) {
						case "imageUrls":
						    builder.imageUrls = (fieldNode.isNull())
						      ? null
                              : mUrlMapParser.parse(fieldNode);
						    break;
						case "version":
							builder.version = (fieldNode.isNull())
								? null
								: mFragmentVersionParser.parse(fieldNode);
						    break;
						case "validUntil":
							builder.validUntil = (fieldNode.isNull())
								? null
								: mValidUntilTimestampParser.parse(fieldNode);
	                        break;
					    // A tree needs no skipping, so unknown fields simply fall through.
					    default:
						}
				} catch (JsonContractException e) {
						// Unlike the streaming path, no tokens need consuming after a failure, so
						// the error is reported and the next name is taken.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImagesFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			// Validate required fields
			JsonParsingUtils.checkNotNull(builder.version, this, "version");

			return builder.build();
		}

		@Override
		public ImagesFragmentV1 parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// The trace is ended in finally, so it closes even when parseInternal throws.
			Object traceItem = proxy.beginTrace("ImagesFragmentV1:Parse");
			try {
				return parseInternal(parser);
			} finally {
				proxy.endTrace(traceItem);
			}
		}

		@Override
		public ImagesFragmentV1 parse(JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// The ParseTree label tells tree parsing apart from streaming parsing in the trace.
			Object traceItem = proxy.beginTrace("ImagesFragmentV1:ParseTree");
			try {
				return parseInternal(rootNode);
			} finally {
				proxy.endTrace(traceItem);
			}
		}
	}
   
}
