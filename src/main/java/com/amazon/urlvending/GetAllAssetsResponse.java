/*
 * Turns a JSON object into an immutable value holding two optional fields: a list of per-asset
 * results and a map from string keys to lists of DebStep. The nested Parser reads either a
 * streaming JsonParser or a JsonNode tree. Each entry point wraps its work in a ServiceTypesProxy
 * trace and fills a mutable Builder, whose build() hands off to the private constructor. A field
 * whose value breaks its contract is reported and left unset, while the other fields keep parsing.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 *  GetAllAssetsResponse contract
 */
public class GetAllAssetsResponse {

	/**
	 * Mutable holder filled during parsing; a field left null here becomes Optional.absent() in
	 * the built object.
	 */
	public static class Builder {

        public ImmutableMap<String, ImmutableList<DebStep>> debInfo;
        public ImmutableList<GetAssetsResponseOrException> getAllAssetsResponseList;

		public GetAllAssetsResponse build() {
			return new GetAllAssetsResponse(this);
		}
	}

	public static class Parser extends JacksonJsonParserBase<GetAllAssetsResponse> {
        /**
         * Built once in the constructor and reused for every parse call on this Parser.
         */
        private final ListParser<GetAssetsResponseOrException> mGetAssetsResponseListParser;
        private final MapParser<String, ImmutableList<DebStep>> mDebInfoMapParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mGetAssetsResponseListParser = ListParser.newParser( new GetAssetsResponseOrException.Parser(objectMapper) );
            // Map keys are read as plain strings, and each value as a list of DebStep.
            mDebInfoMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    ListParser.newParser( new DebStep.Parser(objectMapper) ));
        }

		/**
		 * Expects the parser to sit on this object's START_OBJECT token, and returns with it
		 * inside or at the end of that object.
		 */
		private GetAllAssetsResponse parseInternal (final JsonParser jp) throws IOException, JsonParseException, JsonContractException  {
			final Builder builder = new Builder();

			JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
			// Kept so the catch block below can skip tokens until it is back at this object's
			// nesting level.
			final JsonStreamContext objectContext = jp.getParsingContext();

			while (JsonValidator.isInsideObject(jp.nextToken())) {
				// skip any tokens while not at the field name
				if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
					continue;
				}

				// read the field name
				final String fieldName = jp.getCurrentName();

				// read the field value
				jp.nextToken();
				// Checking for an explicit JSON null here lets the field be set to null (absent)
				// without calling the sub-parser.
				final JsonToken lookAhead = jp.getCurrentToken();

				try {
					switch (fieldName) {
						case "getAllAssetsResponseList":
						{   builder.getAllAssetsResponseList = lookAhead == JsonToken.VALUE_NULL ? null :
                                mGetAssetsResponseListParser.parse(jp);

							break;
						}
						case "debInfo":
						{
							builder.debInfo = lookAhead == JsonToken.VALUE_NULL ? null : mDebInfoMapParser.parse(jp);
							break;
						}
						default:
						{
							// Unknown field: skipChildren jumps over a nested object or array, and
							// does nothing for a scalar, which the next nextToken passes anyway.
							jp.skipChildren();
						}
					}
				}
				catch(JsonContractException jce) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
					// The field keeps whatever it held before. For a duplicate key whose second
					// value fails, the first parsed value stays.
					ServiceTypesProxy.getInstance().exception(jce, fieldName +
							" failed to parse when parsing GetAllAssetsResponse so we may drop this from the response (if field was required). " +
							"Will try to continue parsing.");
				}
			}

			return builder.build();
		}

		/**
		 * No token skipping is needed in the tree form, because each field value is its own node.
		 */
		private GetAllAssetsResponse parseInternal (final JsonNode jsonNode) throws IOException, JsonContractException  {
			JsonParsingUtils.throwIfNotObject(jsonNode, "GetAllAssetsResponse");

			final Builder builder = new Builder();
			final Iterator<String> fieldNames = jsonNode.fieldNames();
			// Unknown field names match no case and are silently ignored, since this switch has no
			// default.
			while (fieldNames.hasNext()) {

				final String fieldName = fieldNames.next();
				final JsonNode fieldValue = jsonNode.get(fieldName);
				try {
					switch (fieldName) {
						case "getAllAssetsResponseList":
						{
							builder.getAllAssetsResponseList = fieldValue.isNull() ? null : mGetAssetsResponseListParser.parse(fieldValue);
							break;
						}
						case "debInfo":
						{
							builder.debInfo = fieldValue.isNull() ? null : mDebInfoMapParser.parse(fieldValue);
							break;
						}
					}
				}
				catch(JsonContractException jce) {
					// Same reporting as the streaming path; the failed field stays null unless it
					// was set earlier.
					ServiceTypesProxy.getInstance().exception(jce, fieldName +
							" failed to parse when parsing GetAllAssetsResponse so we may drop this from the response (if field was required). " +
							"Will try to continue parsing.");
				}
			}

			return builder.build();
		}

		@Override
		public GetAllAssetsResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
			final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
			// The trace is ended in the finally block, so it is closed even when parsing throws.
			final Object trace = instance.beginTrace("GetAllAssetsResponse:Parse");

			try {
				return parseInternal(jp);
			}
			finally {
				instance.endTrace(trace);
			}
		}

		@Override
		public GetAllAssetsResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException {
			final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
			final Object trace = instance.beginTrace("GetAllAssetsResponse:ParseTree");

			try {
				return parseInternal(jsonNode);
			}
			finally {
				instance.endTrace(trace);
			}
		}
	}

    public final Optional<ImmutableMap<String, ImmutableList<DebStep>>> debInfo;
    public final Optional<ImmutableList<GetAssetsResponseOrException>> getAllAssetsResponseList;

	/**
	 * fromNullable maps both a missing key and an explicit null, for example "debInfo": null, to
	 * Optional.absent().
	 */
	private GetAllAssetsResponse(final Builder builder) {
		this.debInfo = Optional.fromNullable(builder.debInfo);
		this.getAllAssetsResponseList = Optional.fromNullable(builder.getAllAssetsResponseList);
	}

	@Override
	public boolean equals(final Object obj) {
		if ( obj == this ) {
			return true;
		}
		if ( !(obj instanceof GetAllAssetsResponse) ) {
			return false;
		}

		final GetAllAssetsResponse other = (GetAllAssetsResponse)obj;
		// Compares the Optional wrappers, so two responses that both lack a field are still equal
		// on it.
		return Objects.equal(debInfo, other.debInfo)
				&& Objects.equal(getAllAssetsResponseList, other.getAllAssetsResponseList);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(debInfo, getAllAssetsResponseList);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("debInfo", debInfo)
				.add("getAllAssetsResponseList", getAllAssetsResponseList)
				.toString();
	}
}
