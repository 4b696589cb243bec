/*
 * Holds an optional list of TVOD acquisition offers and reads it from JSON as a token stream or as
 * a tree. Each Parser path sets the single Builder field and calls build, which turns a null field
 * into Optional.absent(). List elements are parsed by TvodAcquisition.Parser through a ListParser
 * built once in the constructor. When the "offers" value throws JsonContractException, the error
 * is reported through ServiceTypesProxy and an instance with absent offers is returned instead of
 * the exception propagating.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains all the offers that match the title, if a title has multiple TVOD offers.
 */
public class TvodAcquisitions {

    /**
     * List of TvodAcquisition object that matches the title.
     */
    public final Optional<ImmutableList<TvodAcquisition>> offers;

    private TvodAcquisitions(final Builder builder) {
        // Optional.fromNullable maps a null list to absent; the null case covers a missing,
        // JSON-null or failed "offers".
        this.offers = Optional.fromNullable(builder.offers);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TvodAcquisitions)) {
            return false;
        }

        final TvodAcquisitions that = (TvodAcquisitions) o;
        // Two instances without offers are equal; present lists must match element by element,
        // following List equality.
        return Objects.equal(offers, that.offers);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("offers", offers)
                .toString();
    }

    /**
     * Builder
     */
    public static class Builder {

        /**
         * Null until parsed, and overwritten if "offers" appears twice in the stream.
         */
        public ImmutableList<TvodAcquisition> offers;

        public TvodAcquisitions build() {
            // Builds from the builder's fields as they are at call time, so one builder can
            // produce several instances.
            return new TvodAcquisitions(this);
        }
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisitions> {

        private final ListParser<TvodAcquisition> mTvodAcquisitionListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Built once and reused for every parse on this Parser, so each element is handled by
            // the same TvodAcquisition.Parser.
            mTvodAcquisitionListParser = ListParser.newParser(new TvodAcquisition.Parser(objectMapper));
        }

        @Override
        public TvodAcquisitions parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parseInternal throws.
            final Object context = serviceTypesProxy.beginTrace("TvodAcquisitions:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        private TvodAcquisitions parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires the parser to be on this object's START_OBJECT; checkEqual compares the
            // current token with that expected token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can skip tokens until the stream returns to this object's
            // level after a failure.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                /* if we hit a field then advance it, otherwise do nothing */
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field = parser.getCurrentName();
                // Moves onto the value, so a JSON null is detected before the list parser is
                // called.
                JsonToken token = parser.nextToken();
                try {
                    switch (field) {
                        case "offers":
                            // Example: {"offers": [a, b]} yields a list of two parsed offers,
                            // while {"offers": null} yields absent offers.
                            builder.offers = (token == JsonToken.VALUE_NULL) ? null : mTvodAcquisitionListParser.parse(parser);
                            break;
                        default:
                            // Skips an unknown field's whole object or array through Jackson's
                            // skipChildren; for a scalar value nothing is skipped.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps its prior value, normally null, so build makes it
                    // absent.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing TvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TvodAcquisitions parse(JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object context = serviceTypesProxy.beginTrace("TvodAcquisitions:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }


        private TvodAcquisitions parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Runs before the per-field try, so anything it throws leaves this method rather than
            // being logged.
            JsonParsingUtils.throwIfNotObject(jsonNode, "TvodAcquisitions");
            final Builder builder = new Builder();

            Iterator<String> iter = jsonNode.fieldNames();
            while(iter.hasNext()) {
                final String field = iter.next();
                final JsonNode jsonField = jsonNode.get(field);
                try {
                    switch(field) {
                        case "offers":
                            // Each field is its own node, so unlike the stream path no skipping is
                            // needed after a failure.
                            builder.offers = jsonField.isNull() ? null : mTvodAcquisitionListParser.parse(jsonField);
                            break;
                        default:
                            /* unknown fields are ignored */
                    }
                } catch (JsonContractException e) {
                    // After the report the loop moves on to the next field name, so the instance
                    // is still built.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing TvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
