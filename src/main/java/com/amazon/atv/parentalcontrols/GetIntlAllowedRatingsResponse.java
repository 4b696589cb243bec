/*
 * Holds the parsed allowed-ratings answer, a required list of Rating values plus a restrictions
 * flag, and builds it from JSON through either a streaming JsonParser or an already-built JsonNode
 * tree. Both paths fill a mutable Builder field by field. When a field breaks its contract, they
 * report it through ServiceTypesProxy and go on to the next field, then run a null check on
 * allowedRatings and call build. The constructor rejects a null list, so every instance holds a
 * list. The flag falls back to the builder's default false when it is absent or rejected. Each
 * public parse call wraps its path in a profiler trace.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetIntlAllowedRatingsResponse {

    /**
     * Never null: the constructor's Preconditions.checkNotNull throws NullPointerException when
     * the builder's list is null, though the list may be empty.
     */
    public final ImmutableList<Rating> allowedRatings;
    /**
     * False when the builder never set it, which covers a JSON field that was missing or rejected
     * as null.
     */
    public final boolean parentalControlsRestrictionsApply;

    private GetIntlAllowedRatingsResponse(Builder builder) {
        this.allowedRatings = Preconditions.checkNotNull(builder.allowedRatings, "Unexpected null field: allowedRatings");
        this.parentalControlsRestrictionsApply = builder.parentalControlsRestrictionsApply;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetIntlAllowedRatingsResponse)) {
            return false;
        }
        GetIntlAllowedRatingsResponse that = (GetIntlAllowedRatingsResponse)obj;
        return Objects.equal(this.allowedRatings, that.allowedRatings) &&
                Objects.equal(this.parentalControlsRestrictionsApply, that.parentalControlsRestrictionsApply);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(allowedRatings, parentalControlsRestrictionsApply);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("allowedRatings", allowedRatings)
                .add("parentalControlsRestrictionsApply", parentalControlsRestrictionsApply)
                .toString();
    }

    public static class Builder {
        /**
         * Mutable holder filled by the parsers; allowedRatings must be non-null by the time build
         * is called.
         */
        public ImmutableList<Rating> allowedRatings;
        public boolean parentalControlsRestrictionsApply;

        public GetIntlAllowedRatingsResponse build() {
            return new GetIntlAllowedRatingsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetIntlAllowedRatingsResponse> {

        /**
         * Built once per Parser and reused for every allowedRatings array, each element going
         * through a Rating.Parser made on this ObjectMapper.
         */
        private final ListParser<Rating> mratingsListParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mratingsListParser = ListParser.newParser(new Rating.Parser(objectMapper));
        }

        private GetIntlAllowedRatingsResponse parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            GetIntlAllowedRatingsResponse.Builder builder = new GetIntlAllowedRatingsResponse.Builder();

            // The caller must leave the parser on the object's START_OBJECT; the context captured
            // next is the level the error handler rewinds to after a failure nested inside a
            // value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Tokens other than field names are passed over, so each pass acts on a name and
                // then reads its value straight after it.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the value, so the null test and the field parsers below start at its
                // first token.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "allowedRatings":
                            // An explicit JSON null leaves the list null, which then meets the
                            // null check after the loop just as a missing field does.
                            builder.allowedRatings = (valueToken == JsonToken.VALUE_NULL) ? null : mratingsListParser.parse(jp);
                            break;
                        case "parentalControlsRestrictionsApply":
                            // A null cannot go into the primitive, so it becomes a contract error;
                            // the catch reports it and the flag keeps false, e.g.
                            // {"allowedRatings":[],"parentalControlsRestrictionsApply":null} gives
                            // an empty list and false. Here the parser is still at this object's
                            // level, so the rewind loop in the catch reads nothing.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field parentalControlsRestrictionsApply can't be null");
                            }
                            builder.parentalControlsRestrictionsApply = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        default:
                            // Unknown fields are skipped whole: for an object or array
                            // skipChildren moves to its closing token, for a scalar it stays put,
                            // and the next nextToken lands on the following field name.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlAllowedRatingsResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            // Reached with a null list when allowedRatings was absent, JSON null or failed to
            // parse; the parsing utilities' check runs here, ahead of build, whose Preconditions
            // check would throw NullPointerException.
            JsonParsingUtils.checkNotNull(builder.allowedRatings, this, "allowedRatings");
            return builder.build();
        }

        private GetIntlAllowedRatingsResponse parseInternal(JsonNode jsonTree) throws IOException, JsonContractException {

            // Rejects a root that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "GetIntlAllowedRatingsResponse");

            Builder builder = new Builder();

            // Walks only the object's own field names, so no token skipping is needed and unknown
            // names fall to the empty default case.
            final Iterator<String> fieldNames = jsonTree.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode valueNode = jsonTree.get(fieldName);

                try {
                    switch (fieldName) {

                        case "allowedRatings":
                            builder.allowedRatings = (valueNode.isNull()) ? null : mratingsListParser.parse(valueNode);
                            break;
                        case "parentalControlsRestrictionsApply":
                            // Same rule as the streaming path: a null flag is reported and the
                            // builder keeps false.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field parentalControlsRestrictionsApply can't be null");
                            }
                            builder.parentalControlsRestrictionsApply = SimpleParsers.parsePrimitiveBoolean(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlAllowedRatingsResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.allowedRatings, this, "allowedRatings");
            return builder.build();
        }

        @Override
        public GetIntlAllowedRatingsResponse parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            // The finally block ends the trace on both return and exception, so every beginTrace
            // is matched; the tree path below uses its own trace name.
            final Object traceHandle = profiler.beginTrace("GetIntlAllowedRatingsResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }

        @Override
        public GetIntlAllowedRatingsResponse parse(JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            final Object traceHandle = profiler.beginTrace("GetIntlAllowedRatingsResponse:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }
    }
}
