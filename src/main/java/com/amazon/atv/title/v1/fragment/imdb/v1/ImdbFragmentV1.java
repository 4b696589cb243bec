/*
 * Holds a versioned fragment with an optional Rating, and builds it from JSON either by streaming
 * tokens or by walking a parsed tree. The Parser owns a Rating.Parser built from the same
 * ObjectMapper and hands it the rating value, while version and validUntil are read as strings.
 * Each path fills a Builder, reports and skips fields that fail, checks version after the loop and
 * then calls build. The private constructor turns a null rating into an absent Optional.
 */
package com.amazon.atv.title.v1.fragment.imdb.v1;

import com.amazon.atv.title.v1.ImdbFragment;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class ImdbFragmentV1 extends ImdbFragment {

	/**
	 * Absent when rating was missing, was null, or failed to parse; otherwise it holds the Rating
	 * read by mRatingParser.
	 */
	public final Optional<Rating> rating;

	private ImdbFragmentV1(Builder builder) {
		super(builder);
		this.rating = Optional.fromNullable(builder.rating);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof ImdbFragmentV1)) {
			return false;
		}

		ImdbFragmentV1 typedObject = (ImdbFragmentV1) o;

		// The base-class fields are compared through super.equals before rating, after the
		// instanceof test has made the cast sound.
		if (!super.equals(o)) {
			return false;
		}

		if (!Objects.equal(rating, typedObject.rating)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the base hash with rating, so the hash stays consistent with equals.
		return Objects.hashCode(super.hashCode(), rating);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("rating", rating)
			.toString();
	}


	public static class Builder extends ImdbFragment.Builder {
		/**
		 * Stays null unless the parser sets it, and build turns null into an absent Optional.
		 */
		public Rating rating;

		public ImdbFragmentV1 build() {
			return new ImdbFragmentV1(this);
		}

	}

	public static class Parser extends JacksonJsonParserBase<ImdbFragmentV1> {

		private final SimpleParsers.StringParser mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;

		/**
		 * Created once in the constructor and reused for every rating value this parser reads.
		 */
		private final Rating.Parser mRatingParser;

		public Parser(ObjectMapper objectMapper) {
			super(objectMapper);
			// Passes on the same ObjectMapper instance that this parser was given.
			mRatingParser = new Rating.Parser(objectMapper);
		}

		private ImdbFragmentV1 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			final ImdbFragmentV1.Builder builder = new ImdbFragmentV1.Builder();

			// The parser must already sit on the opening brace; the saved context marks this
			// object's level for recovery after a failed field.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			// Each pass handles one field name and its value; any other token seen at this level
			// is passed over by the if.
			while (JsonValidator.isInsideObject(parser.nextToken())) {
			  if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
			    final String fieldName = parser.getCurrentName();
			    parser.nextToken();
			    final JsonToken token = parser.getCurrentToken();
			    try {
					switch (fieldName) {
						case "rating":
							// For a non-null value the current token is the rating's opening
							// brace, which Rating.Parser expects, and errors on fields inside the
							// rating are caught and reported by Rating.Parser itself.
							builder.rating = (token == JsonToken.VALUE_NULL)
								? null
							    : mRatingParser.parse(parser);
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
					      // An unknown field's nested object or array is skipped whole, while a
					      // scalar needs no skipping, so the loop resumes at the next field name.
					      parser.skipChildren();
					}
				} catch (JsonContractException e) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// The failed field keeps its builder value, and the required-version check
						// after the loop still decides whether the fragment can be built.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImdbFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			  }
			}

			// Validate required fields
			JsonParsingUtils.checkNotNull(builder.version, this, "version");

			return builder.build();
		}

		private ImdbFragmentV1 parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
			// The root is checked with throwIfNotObject before any field node is read.
			JsonParsingUtils.throwIfNotObject(rootNode, "ImdbFragmentV1");
		    final ImdbFragmentV1.Builder builder = new ImdbFragmentV1.Builder();

			Iterator<String> fieldNames = rootNode.fieldNames();
			while (fieldNames.hasNext()) {
			    final String fieldName = fieldNames.next();
				JsonNode fieldNode = rootNode.get(fieldName);
			    try {
					switch (fieldName) {
						case "rating":
						    // A rating node goes to Rating.Parser's tree path, which also catches
						    // and reports its own field errors.
						    builder.rating = (fieldNode.isNull())
						      ? null
                              : mRatingParser.parse(fieldNode);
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
					    // Unknown fields fall through, because a tree has nothing to skip.
					    default:
						}
				} catch (JsonContractException e) {
						// No tokens need consuming here, so the failure is only reported and the
						// next field name is taken.
						ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImdbFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			// Validate required fields
			JsonParsingUtils.checkNotNull(builder.version, this, "version");

			return builder.build();
		}

		@Override
		public ImdbFragmentV1 parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// Ending the trace in finally closes it even when parseInternal throws.
			Object traceItem = proxy.beginTrace("ImdbFragmentV1:Parse");
			try {
				return parseInternal(parser);
			} finally {
				proxy.endTrace(traceItem);
			}
		}

		@Override
		public ImdbFragmentV1 parse(JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			// The ParseTree label tells tree parsing apart from streaming parsing.
			Object traceItem = proxy.beginTrace("ImdbFragmentV1:ParseTree");
			try {
				return parseInternal(rootNode);
			} finally {
				proxy.endTrace(traceItem);
			}
		}
	}
   
}
