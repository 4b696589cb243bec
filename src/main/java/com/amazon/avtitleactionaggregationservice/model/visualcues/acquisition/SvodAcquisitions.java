/*
 * Holds an optional list of SVOD acquisition offers and reads it from JSON, either as a token
 * stream or as a parsed tree. Both Parser paths fill a mutable Builder field by field and then
 * call build, which wraps the field with Optional.fromNullable, so a missing or JSON-null "offers"
 * becomes absent. Each list element goes through a SvodAcquisition.Parser held inside a ListParser
 * that the Parser constructor builds once. A JsonContractException in a field is reported through
 * ServiceTypesProxy and parsing goes on, so a bad "offers" value yields an instance with no offers
 * instead of a failed parse.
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
 * Contains all the offers that match the title, if a title has multiple SVOD offers.
 */
public class SvodAcquisitions {

    /**
     * List of SvodAcquisition object that matches the title.
     */
    public final Optional<ImmutableList<SvodAcquisition>> offers;

    private SvodAcquisitions(final Builder builder) {
        // A null builder field becomes Optional.absent() here. The field is null when "offers" was
        // missing, JSON null, or failed to parse, so callers never see a null offers field.
        this.offers = Optional.fromNullable(builder.offers);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof SvodAcquisitions)) {
            return false;
        }

        final SvodAcquisitions that = (SvodAcquisitions) o;
        // Compares the Optional wrappers, so two instances that both lack offers are equal, and
        // present lists compare element by element under the List equality contract.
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
         * Stays null until a parser assigns it; a later duplicate "offers" key overwrites an
         * earlier one.
         */
        public ImmutableList<SvodAcquisition> offers;

        public SvodAcquisitions build() {
            // Reads the builder's current field on each call, so the builder can be changed and
            // built again to get another instance.
            return new SvodAcquisitions(this);
        }
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<SvodAcquisitions> {

        private final ListParser<SvodAcquisition> mSvodAcquisitionListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The list parser and the element parser it wraps are created once here and reused by
            // every parse call on this Parser.
            mSvodAcquisitionListParser = ListParser.newParser(new SvodAcquisition.Parser(objectMapper));
        }

        @Override
        public SvodAcquisitions parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes whether parseInternal returns
            // or throws.
            final Object context = serviceTypesProxy.beginTrace("SvodAcquisitions:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        private SvodAcquisitions parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must already be on the object's START_OBJECT token, and
            // checkEqual compares the current token with that expected token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before any field is read, so the recovery loop in the catch block can tell
            // when the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                /* if we hit a field then advance it, otherwise do nothing */
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field = parser.getCurrentName();
                // Advances to the value, so token is its first token and a JSON null is caught
                // before the list parser runs.
                JsonToken token = parser.nextToken();
                try {
                    switch (field) {
                        case "offers":
                            // Example: {"offers": null} leaves offers null and build turns it into
                            // absent, while an array is handed to the list parser positioned on
                            // its START_ARRAY.
                            builder.offers = (token == JsonToken.VALUE_NULL) ? null : mSvodAcquisitionListParser.parse(parser);
                            break;
                        default:
                            // Jackson's skipChildren skips a whole object or array of an unknown
                            // field and does nothing for a scalar, so the next loop step reaches
                            // the next field name.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field keeps its earlier value, which is null unless a previous duplicate
                    // key set it.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public SvodAcquisitions parse(JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object context = serviceTypesProxy.beginTrace("SvodAcquisitions:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }


        private SvodAcquisitions parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // This check runs outside the per-field try, so anything it throws leaves this method
            // instead of being logged.
            JsonParsingUtils.throwIfNotObject(jsonNode, "SvodAcquisitions");
            final Builder builder = new Builder();

            Iterator<String> iter = jsonNode.fieldNames();
            while(iter.hasNext()) {
                final String field = iter.next();
                final JsonNode jsonField = jsonNode.get(field);
                try {
                    switch(field) {
                        case "offers":
                            // Each field is read from its own node, so a failure needs no token
                            // skipping before the next field, unlike the stream path.
                            builder.offers = jsonField.isNull() ? null : mSvodAcquisitionListParser.parse(jsonField);
                            break;
                        default:
                            /* unknown fields are ignored */
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
