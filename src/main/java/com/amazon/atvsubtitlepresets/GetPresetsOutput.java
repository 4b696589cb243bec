/*
 * Models a response with an optional message, marketplace id, customer id, success flag and a map
 * of subtitle presets keyed by string, and reads it from JSON. Parser fills a mutable Builder
 * either by streaming tokens from a JsonParser or by walking a JsonNode tree. build() then wraps
 * each builder field in Optional, so a missing or JSON-null field becomes absent. Each preset
 * value in the map is read by SubtitlePreset.Parser through a MapParser. A field whose value
 * breaks its contract is logged through ServiceTypesProxy and left unset instead of failing the
 * whole object, and both public parse methods run inside a trace span.
 */
package com.amazon.atvsubtitlepresets;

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

public class GetPresetsOutput {
    public final Optional<String> message;
    public final Optional<String> marketplaceId;
    public final Optional<ImmutableMap<String, SubtitlePreset>> presets;
    public final Optional<String> customerId;
    public final Optional<Boolean> succeeded;

    /**
     * Copies the builder's current values and turns each null into Optional.absent(), so these
     * fields are never null themselves; later reassignments of the builder's fields do not reach
     * this instance.
     */
    private GetPresetsOutput(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
        this.marketplaceId = Optional.fromNullable(builder.marketplaceId);
        this.presets = Optional.fromNullable(builder.presets);
        this.customerId = Optional.fromNullable(builder.customerId);
        this.succeeded = Optional.fromNullable(builder.succeeded);
    }

    /**
     * Two outputs are equal only when all five Optionals are equal, so an absent field matches
     * only another absent one; hashCode below uses the same five fields, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetPresetsOutput)) {
            return false;
        }
        final GetPresetsOutput t = (GetPresetsOutput)o;
        result = result && Objects.equal(message, t.message);
        result = result && Objects.equal(marketplaceId, t.marketplaceId);
        result = result && Objects.equal(presets, t.presets);
        result = result && Objects.equal(customerId, t.customerId);
        result = result && Objects.equal(succeeded, t.succeeded);
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message, marketplaceId, presets, customerId, succeeded);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .add("marketplaceId", marketplaceId)
                .add("presets", presets)
                .add("customerId", customerId)
                .add("succeeded", succeeded)
                .toString();
    }

    /**
     * Fields are public and start null, so any field never set ends up absent; build() can be
     * called more than once, and each call makes a new instance from the values held at that
     * moment.
     */
    public static class Builder {

        public String message;
        public String marketplaceId;
        public ImmutableMap<String, SubtitlePreset> presets;
        public String customerId;
        public Boolean succeeded;

        public GetPresetsOutput build() {
            return new GetPresetsOutput(this);
        }

    }

    /**
     * The field parsers are created once per Parser and reused for every parse; the presets map
     * parser passes the same ObjectMapper on to the SubtitlePreset parser for its values.
     */
    public static class Parser extends JacksonJsonParserBase<GetPresetsOutput> {

        private final SimpleParsers.StringParser mmessageParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;
        private final MapParser<String, SubtitlePreset> mSubtitlePresetMapParser;
        private final SimpleParsers.StringParser mcustomerIdParser;
        private final SimpleParsers.BooleanParser msucceededParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mmessageParser = SimpleParsers.StringParser.INSTANCE;
            this.mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mSubtitlePresetMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new SubtitlePreset.Parser(mapper));
            this.mcustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            this.msucceededParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        /**
         * Precondition: the parser must already sit on the object's START_OBJECT token, or
         * checkEqual rejects it. The context captured here is the object's own nesting level,
         * which the error recovery in the catch block returns to.
         */
        private GetPresetsOutput parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final GetPresetsOutput.Builder builder = new GetPresetsOutput.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // The loop continues while the next token is accepted as inside the object; tokens
            // other than field names are passed over by the check below.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Advances from the field name onto its value, so each field parser starts on the
                // value's first token; a JSON null is caught here and stored as null, which the
                // constructor turns into absent.
                jp.nextToken();
                final JsonToken jsonToken = jp.getCurrentToken();
                try {
                    // A repeated key overwrites the earlier value, so two "message" entries leave
                    // the second one.
                    switch (fieldName) {

                        case "message":
                            builder.message = jsonToken == JsonToken.VALUE_NULL ? null : mmessageParser.parse(jp);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = jsonToken == JsonToken.VALUE_NULL ? null : mmarketplaceIdParser.parse(jp);
                            break;
                        case "presets":
                            builder.presets = jsonToken == JsonToken.VALUE_NULL ? null : mSubtitlePresetMapParser.parse(jp);
                            break;
                        case "customerId":
                            builder.customerId = jsonToken == JsonToken.VALUE_NULL ? null : mcustomerIdParser.parse(jp);
                            break;
                        case "succeeded":
                            builder.succeeded = jsonToken == JsonToken.VALUE_NULL ? null : msucceededParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are passed over with skipChildren, which consumes a
                            // whole nested object or array. For example, "extra":{"a":[1,2]} is
                            // consumed up to its closing brace, so the next token read is the
                            // following field.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here, while IOException and
                    // JsonParseException still leave the method. The builder keeps whatever it
                    // held for this field, either null or an earlier duplicate's value, and
                    // parsing goes on.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing GetPresetsOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form of the same mapping: throwIfNotObject rejects a non-object node before any
         * field is read, and unknown fields are ignored. With no token position to restore, a
         * failed field is only logged.
         */
        private GetPresetsOutput parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetPresetsOutput");
            final GetPresetsOutput.Builder builder = new GetPresetsOutput.Builder();
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {

                        case "message":
                            builder.message = jsonNode.isNull() ? null : mmessageParser.parse(jsonNode);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = jsonNode.isNull() ? null : mmarketplaceIdParser.parse(jsonNode);
                            break;
                        case "presets":
                            builder.presets = jsonNode.isNull() ? null : mSubtitlePresetMapParser.parse(jsonNode);
                            break;
                        case "customerId":
                            builder.customerId = jsonNode.isNull() ? null : mcustomerIdParser.parse(jsonNode);
                            break;
                        case "succeeded":
                            builder.succeeded = jsonNode.isNull() ? null : msucceededParser.parse(jsonNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing GetPresetsOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public GetPresetsOutput parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace span closes even when parsing throws.
            final Object token = proxy.beginTrace("GetPresetsOutput:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public GetPresetsOutput parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name lets tree parses be told apart from streaming parses.
            final Object token = proxy.beginTrace("GetPresetsOutput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
