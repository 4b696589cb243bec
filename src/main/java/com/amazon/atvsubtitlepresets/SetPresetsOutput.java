/*
 * Holds a reply to a preset update: a success flag, a message, and the marketplace and customer
 * IDs. Each is an Optional that is absent when it was not set. Values go in through the Builder
 * and are fixed after build, and equals, hashCode and toString each cover all four fields. The
 * nested Parser fills a Builder from a streaming JsonParser or a JsonNode tree, matching the four
 * field names exactly and passing over others. A field that breaks the JSON contract is logged,
 * and the rest of the reply is still read.
 */
package com.amazon.atvsubtitlepresets;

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

/**
 * Output of SetPresets
 */
public class SetPresetsOutput {
    /** Whether or not the request succeeded */
    public final Optional<Boolean> succeeded;
    /** Message returned by the service */
    public final Optional<String> message;
    /** Marketplace ID returned by the service */
    public final Optional<String> marketplaceId;
    /** Customer ID returned by the service */
    public final Optional<String> customerId;

    /**
     * Builder class for SetPresetsOutput
     */
    public static class Builder {
        /** Whether or not the request succeeded */
        public Boolean succeeded;
        /** Message returned by the service */
        public String message;
        /** Marketplace ID returned by the service */
        public String marketplaceId;
        /** Customer ID returned by the service */
        public String customerId;

        /**
         * Each call reads the builder's current fields, so later changes to the builder do not
         * touch instances already built.
         */
        public SetPresetsOutput build() { return new SetPresetsOutput(this); }
    }

    private SetPresetsOutput(final Builder b) {
        // A null flag becomes absent, so an absent succeeded stays distinct from a present false.
        this.succeeded = Optional.fromNullable( b.succeeded );
        this.message = Optional.fromNullable( b.message );
        this.marketplaceId = Optional.fromNullable( b.marketplaceId );
        this.customerId = Optional.fromNullable( b.customerId );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetPresetsOutput)) {
            return false;
        }
        SetPresetsOutput that = (SetPresetsOutput) o;
        // All four Optionals must match, in turn; absent equals only absent.
        return Objects.equal(this.succeeded, that.succeeded)
                && Objects.equal(this.message, that.message)
                && Objects.equal(this.marketplaceId, that.marketplaceId)
                && Objects.equal(this.customerId, that.customerId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal outputs hash alike.
        return Objects.hashCode(this.succeeded, this.message, this.marketplaceId, this.customerId);
    }

    @Override
    public String toString() {
        // Absent fields still appear in the text, shown as their Optional form.
        return MoreObjects.toStringHelper(this)
                .add("succeeded", this.succeeded)
                .add("message", this.message)
                .add("marketplaceId", this.marketplaceId)
                .add("customerId", this.customerId)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SetPresetsOutput> {
        private final SimpleParsers.BooleanParser succeededParser;
        private final SimpleParsers.StringParser messageParser;
        private final SimpleParsers.StringParser marketplaceIdParser;
        private final SimpleParsers.StringParser customerIdParser;

        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
            // All four field parsers are shared INSTANCE objects, set once per Parser.
            this.succeededParser = SimpleParsers.BooleanParser.INSTANCE;
            this.messageParser = SimpleParsers.StringParser.INSTANCE;
            this.marketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
            this.customerIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must sit on START_OBJECT. Trace
         * {"succeeded":true,"message":"ok","customerId":null}: succeeded becomes true, message
         * becomes "ok", customerId maps to null and is absent, and marketplaceId is never seen and
         * is also absent.
         */
        private SetPresetsOutput parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            SetPresetsOutput.Builder builder = new SetPresetsOutput.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Recorded so the recovery loop in the catch can stop once it is back at this object's
            // own level.
            JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken next;
            // Ends when JsonValidator.isInsideObject returns false for the token just read; tokens
            // other than field names are ignored.
            while(JsonValidator.isInsideObject(next = jp.nextToken())) {
                if (next == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Steps from the field name onto its value, where the chosen parser begins.
                    jp.nextToken();
                    JsonToken nextFieldToken = jp.getCurrentToken();
                    // Only JsonContractException is caught, so an IOException or a
                    // JsonParseException still aborts the whole parse.
                    try {
                        switch (fieldName) {
                            case "customerId": builder.customerId = nextFieldToken == JsonToken.VALUE_NULL ? null : this.customerIdParser.parse(jp); break;
                            case "marketplaceId": builder.marketplaceId = nextFieldToken == JsonToken.VALUE_NULL ? null : this.marketplaceIdParser.parse(jp); break;
                            case "message": builder.message = nextFieldToken == JsonToken.VALUE_NULL ? null : this.messageParser.parse(jp); break;
                            // A value the boolean parser rejects leaves succeeded absent rather
                            // than false; a repeated field keeps its last good value.
                            case "succeeded": builder.succeeded = nextFieldToken == JsonToken.VALUE_NULL ? null : this.succeededParser.parse(jp); break;
                            default: {
                                // Skips the whole of an unknown object or array; an unknown scalar
                                // is passed by the next nextToken.
                                jp.skipChildren();
                            }
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Log the field that failed and keep parsing the rest
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetPresetsOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Each field that was missing, null or failed comes out as an absent Optional.
            return builder.build();
        }

        private SetPresetsOutput parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.<SetPresetsOutput>throwIfNotObject(node, "SetPresetsOutput");
            SetPresetsOutput.Builder builder = new SetPresetsOutput.Builder();
            Iterator<String> fieldIter = node.fieldNames();
            while (fieldIter.hasNext()) {
                String fieldName = fieldIter.next();
                JsonNode fieldJson = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "customerId": builder.customerId = fieldJson.isNull() ? null : this.customerIdParser.parse(fieldJson); break;
                        case "marketplaceId": builder.marketplaceId = fieldJson.isNull() ? null : this.marketplaceIdParser.parse(fieldJson); break;
                        case "message": builder.message = fieldJson.isNull() ? null : this.messageParser.parse(fieldJson); break;
                        // isNull catches only an explicit JSON null; a value of the wrong kind
                        // goes to the parser, and a contract failure from it is logged in the
                        // catch.
                        case "succeeded": builder.succeeded = fieldJson.isNull() ? null : this.succeededParser.parse(fieldJson); break;
                        default: {
                            // Let's not skip children, because we already have all the data
                        }
                    }
                } catch (JsonContractException jce) {
                    // Log the field that failed and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetPresetsOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields the loop never matched remain null and are absent in the result.
            return builder.build();
        }

        @Override
        public SetPresetsOutput parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            Object toWrapTrace = proxytypes.beginTrace("SetPresetsOutput:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace runs in finally, so the trace is closed even when parsing throws.
                proxytypes.endTrace(toWrapTrace);
            }
        }

        @Override
        public SetPresetsOutput parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            // The ParseTree trace name marks tree parsing apart from the streaming Parse trace.
            Object toWrapTrace = proxytypes.beginTrace("SetPresetsOutput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxytypes.endTrace(toWrapTrace);
            }
        }
    }
}
