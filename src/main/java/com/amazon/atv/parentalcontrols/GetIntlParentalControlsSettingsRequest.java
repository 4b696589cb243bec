/*
 * Represents a parental-controls settings request that adds an optional list of Client entries to
 * what InternationalCustomerRequest holds, and builds it from JSON. The streaming and tree parsers
 * both walk the object's fields, read only clients through a reused ListParser, pass over every
 * other field and then build. A clients value that throws JsonContractException is reported
 * through ServiceTypesProxy and parsing continues. No field is required here: a missing, null or
 * rejected clients list ends as Optional.absent(). Neither parser assigns any field of the parent
 * builder.
 */
package com.amazon.atv.parentalcontrols;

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

public class GetIntlParentalControlsSettingsRequest extends InternationalCustomerRequest {

    /**
     * Absent rather than null when the builder's list was null, so callers test isPresent instead
     * of checking for null.
     */
    public final Optional<ImmutableList<Client>> clients;

    private GetIntlParentalControlsSettingsRequest(Builder builder) {
        super(builder);
        this.clients = Optional.fromNullable(builder.clients);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetIntlParentalControlsSettingsRequest)) {
            return false;
        }
        GetIntlParentalControlsSettingsRequest that = (GetIntlParentalControlsSettingsRequest)obj;

        // Checks the parent's fields first through its equals, then clients; hashCode mixes the
        // parent hash with clients to stay consistent with this.
        return super.equals(that) &&
                Objects.equal(this.clients, that.clients);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), clients);
    }

    @Override
    public String toString() {
        // Lists only clients; fields held by the parent class are not part of this text.
        return MoreObjects.toStringHelper(this)
                .add("clients", clients)
                .toString();
    }

    public static class Builder extends InternationalCustomerRequest.Builder {
        /**
         * Left null for no list; build turns null into Optional.absent().
         */
        public ImmutableList<Client> clients;

        public GetIntlParentalControlsSettingsRequest build() {
            return new GetIntlParentalControlsSettingsRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetIntlParentalControlsSettingsRequest> {

        /**
         * Created once in the constructor and reused; each array element goes through a
         * Client.Parser made on the same ObjectMapper.
         */
        private final ListParser<Client> mclientListParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mclientListParser = ListParser.newParser(new Client.Parser(objectMapper));
        }

        private GetIntlParentalControlsSettingsRequest parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            GetIntlParentalControlsSettingsRequest.Builder builder = new GetIntlParentalControlsSettingsRequest.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the error handler can read forward to this object's level after a failure
            // deep inside the clients array, e.g. a bad Client element makes it read on past the
            // array's END_ARRAY, leaving clients at its earlier value, null if none.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "clients":
                            // For JSON null the list stays null and the built request has clients
                            // absent.
                            builder.clients = (valueToken == JsonToken.VALUE_NULL) ? null : mclientListParser.parse(jp);
                            break;
                        default:
                            // Every other name, including any that matches a parent request field,
                            // is skipped whole, so this parser sets clients only.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlParentalControlsSettingsRequest so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check: without a clients field the request is built with clients
            // absent.
            return builder.build();
        }

        private GetIntlParentalControlsSettingsRequest parseInternal(JsonNode jsonTree) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonTree, "GetIntlParentalControlsSettingsRequest");

            Builder builder = new Builder();

            // Unknown names fall through to the empty default case, and a null clients node is
            // stored as null.
            final Iterator<String> fieldNames = jsonTree.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode valueNode = jsonTree.get(fieldName);

                try {
                    switch (fieldName) {

                        case "clients":
                            builder.clients = (valueNode.isNull()) ? null : mclientListParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlParentalControlsSettingsRequest so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public GetIntlParentalControlsSettingsRequest parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            // Ends the trace in finally, so it closes even when parsing throws; the tree path
            // traces under its own name.
            final Object traceHandle = profiler.beginTrace("GetIntlParentalControlsSettingsRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }

        @Override
        public GetIntlParentalControlsSettingsRequest parse(JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            final Object traceHandle = profiler.beginTrace("GetIntlParentalControlsSettingsRequest:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }
    }
}
