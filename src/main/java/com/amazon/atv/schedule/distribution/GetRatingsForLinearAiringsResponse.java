/*
 * Holds a response made of an error list and a list of airing ratings, both required, and builds
 * it from JSON through the nested Parser. The Parser constructor creates Error and AiringRating
 * parsers with the same ObjectMapper and wraps each in a list parser. Parsing fills a Builder
 * field by field and reports and skips a field whose value fails. After the object ends it checks
 * both lists, then calls build(), whose constructor rejects either list being null.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

public class GetRatingsForLinearAiringsResponse {
    
    public final ImmutableList<Error> errors;
    public final ImmutableList<AiringRating> airingRatings;

    /**
     * Both lists are required: a response built directly through Builder without errors set throws
     * NullPointerException here, even if airingRatings is set.
     */
    private GetRatingsForLinearAiringsResponse(Builder builder) {
        this.errors = Preconditions.checkNotNull(builder.errors, "Unexpected null field: errors");
        this.airingRatings = Preconditions.checkNotNull(builder.airingRatings, "Unexpected null field: airingRatings");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof GetRatingsForLinearAiringsResponse)) {
            return false;
        }
        
        final GetRatingsForLinearAiringsResponse other =
            (GetRatingsForLinearAiringsResponse)obj;
        // Lists compare element by element in order, so the same ratings in a different order make
        // two responses unequal.
        return Objects.equal(this.errors, other.errors)
            && Objects.equal(this.airingRatings, other.airingRatings);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.errors, this.airingRatings
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("errors", this.errors)
            .add("airingRatings", this.airingRatings)
            .toString();
    }

    public static class Builder {
        public ImmutableList<Error> errors;
        public ImmutableList<AiringRating> airingRatings;

        public GetRatingsForLinearAiringsResponse build() {
            return new GetRatingsForLinearAiringsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetRatingsForLinearAiringsResponse> {

        /**
         * Error here is this package's Error type, not java.lang.Error, because a type in the same
         * package shadows java.lang's implicit import, which Error.Parser relies on.
         */
        private final ListParser<Error> mErrorListParser;
        private final ListParser<AiringRating> mAiringRatingListParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Element parsers are built once per Parser and share its mapper; each list parser
            // wraps one of them.
            mErrorListParser = ListParser.newParser(new Error.Parser(mapper));
            mAiringRatingListParser = ListParser.newParser(new AiringRating.Parser(mapper));
        }

        private GetRatingsForLinearAiringsResponse parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Outside the per-field try, so a current token that is not the start of an object
            // fails the whole parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                switch (parser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value; a JSON null is caught by the checks below and
                        // stored as null without calling a list parser.
                        final JsonToken fieldVal = parser.nextToken();
                        try {
                            switch (fieldName) {
                            case "errors":
                                // If the list parser throws, the assignment never happens, so
                                // errors keeps its earlier value and the check after the loop
                                // decides the outcome.
                                builder.errors = fieldVal != JsonToken.VALUE_NULL ? mErrorListParser.parse(parser) : null;
                                break;
                            case "airingRatings":
                                builder.airingRatings = fieldVal != JsonToken.VALUE_NULL ? mAiringRatingListParser.parse(parser) : null;
                                break;
                            default:
                                // Skips unknown keys together with any nested content, so for
                                // {"meta":{"a":[1]},"errors":[]} parsing resumes at "errors".
                                parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Logged through ServiceTypesProxy and not rethrown, so the loop goes
                            // on to the next field.
                            ServiceTypesProxy.getInstance().exception(e, 
                                fieldName + " failed to parse when parsing GetRatingsForLinearAiringsResponse " +
                                "so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }

            // Checked only after every field has been seen, since keys may arrive in any order; a
            // key that is absent, null or failed to parse leaves its list null here.
            JsonParsingUtils.checkNotNull(builder.errors, this, "errors");
            JsonParsingUtils.checkNotNull(builder.airingRatings, this, "airingRatings");
            return builder.build();
        }

        private GetRatingsForLinearAiringsResponse parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetRatingsForLinearAiringsResponse");
            final Builder builder = new Builder();
            // Iterates only the keys present in the node; a failed field is logged and the loop
            // continues, with no stream position to restore.
            for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext();) {
                final String fieldName = fieldNameIter.next();
                JsonNode fieldVal = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "errors":
                        builder.errors = !fieldVal.isNull() ? mErrorListParser.parse(fieldVal) : null;
                        break;
                    case "airingRatings":
                        builder.airingRatings = !fieldVal.isNull() ? mAiringRatingListParser.parse(fieldVal) : null;
                        break;
                    // Unknown keys are ignored; a tree needs no skipping.
                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, 
                        fieldName + " failed to parse when parsing GetRatingsForLinearAiringsResponse " +
                        "so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.errors, this, "errors");
            JsonParsingUtils.checkNotNull(builder.airingRatings, this, "airingRatings");
            return builder.build();
        }

        @Override
        public GetRatingsForLinearAiringsResponse parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace ends in finally, so it closes even if parsing throws an IOException or a
            // contract failure.
            final Object traceToken = proxy.beginTrace("GetRatingsForLinearAiringsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public GetRatingsForLinearAiringsResponse parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same wrapper for the tree path, under its own trace name.
            final Object traceToken = proxy.beginTrace("GetRatingsForLinearAiringsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
