/*
 * Carries a customer ID, a marketplace ID and a map of SubtitlePreset by name, each stored as an
 * Optional that is absent when the builder left it null. The nested Parser builds it from JSON,
 * either by streaming or from a tree. The two IDs go to the shared string parser. The "presets"
 * object goes to a MapParser that pairs string keys with SubtitlePreset.Parser values. Unknown
 * fields are passed over, and a field whose value breaks the JSON contract is logged and left
 * absent while the remaining fields are still read.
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

/**
 * Input for SetPresets
 */
public class SetPresetsInput {
    /** Customer ID of the user to set the new SubtitlePresets on */
    public final Optional<String> customerId;
    /** Marketplace ID of the user to set the new SubtitlePresets on */
    public final Optional<String> marketplaceId;
    /** Map of SubtitlePreset by name */
    public final Optional<ImmutableMap<String, SubtitlePreset>> presets;

    /**
     * Builder class for SetPresetsInput
     */
    public static class Builder {
        /** Customer ID of the user to set the new SubtitlePresets on */
        public String customerId;
        /** Marketplace ID of the user to set the new SubtitlePresets on */
        public String marketplaceId;
        /** Map of SubtitlePreset by name */
        public ImmutableMap<String, SubtitlePreset> presets;

        /**
         * Builder fields may be set in any order, or left null, before build.
         */
        public SetPresetsInput build() { return new SetPresetsInput(this); }
    }

    private SetPresetsInput(final Builder b) {
        // Each null builder field becomes an absent Optional; the ImmutableMap is held as given,
        // not copied.
        this.customerId = Optional.fromNullable( b.customerId );
        this.marketplaceId = Optional.fromNullable( b.marketplaceId );
        this.presets = Optional.fromNullable( b.presets );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetPresetsInput)) {
            return false;
        }
        SetPresetsInput that = (SetPresetsInput) o;
        // All three Optionals must match. An empty map is still present, so it differs from an
        // absent presets field.
        return Objects.equal(this.customerId, that.customerId)
                && Objects.equal(this.marketplaceId, that.marketplaceId)
                && Objects.equal(this.presets, that.presets);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping equal inputs at equal hashes.
        return Objects.hashCode(this.customerId, this.marketplaceId, this.presets);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("customerId", this.customerId)
                .add("marketplaceId", this.marketplaceId)
                .add("presets", this.presets)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SetPresetsInput> {
        private final MapParser<String, SubtitlePreset> subtitlePresetMapParser;
        private final SimpleParsers.StringParser customerIdParser;
        private final SimpleParsers.StringParser marketplaceIdParser;

        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
            // Keys go through the string parser, and each value goes through a
            // SubtitlePreset.Parser that shares this parser's ObjectMapper.
            this.subtitlePresetMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new SubtitlePreset.Parser(objectMapper));
            this.customerIdParser = SimpleParsers.StringParser.INSTANCE;
            this.marketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must start on the object's START_OBJECT. Trace
         * {"customerId":"A1","extra":{"x":1},"marketplaceId":null}: customerId is parsed to "A1",
         * skipChildren passes over the whole extra object, and marketplaceId maps to null. Presets
         * is never seen, so the result has customerId present and the other two absent.
         */
        private SetPresetsInput parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            SetPresetsInput.Builder builder = new SetPresetsInput.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Lets the catch-block recovery unwind to this object's level after a failure that
            // occurs deep inside a value such as the presets map.
            JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken next;
            // Reads one token per pass until JsonValidator.isInsideObject returns false; only
            // FIELD_NAME tokens start a field.
            while(JsonValidator.isInsideObject(next = jp.nextToken())) {
                if (next == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Advances onto the field's value, which each value parser expects as its
                    // current token.
                    jp.nextToken();
                    JsonToken nextFieldToken = jp.getCurrentToken();
                    // Field names match case-sensitively, so "CustomerId" falls to the default
                    // branch; only JsonContractException is caught, so other errors end the whole
                    // parse.
                    try {
                        switch (fieldName) {
                            case "customerId": builder.customerId = nextFieldToken == JsonToken.VALUE_NULL ? null : this.customerIdParser.parse(jp); break;
                            case "marketplaceId": builder.marketplaceId = nextFieldToken == JsonToken.VALUE_NULL ? null : this.marketplaceIdParser.parse(jp); break;
                            // If presets repeats, the later map wholly replaces the earlier one
                            // rather than merging with it.
                            case "presets": builder.presets = nextFieldToken == JsonToken.VALUE_NULL ? null : this.subtitlePresetMapParser.parse(jp); break;
                            default: {
                                // Skips a nested object or array whole; a scalar is left for the
                                // next nextToken to step over.
                                jp.skipChildren();
                            }
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Log the field that failed and keep parsing the rest
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetPresetsInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Fields never seen, set to null, or failed stay null in the builder and come out
            // absent.
            return builder.build();
        }

        private SetPresetsInput parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before the builder is made.
            JsonParsingUtils.<SetPresetsInput>throwIfNotObject(node, "SetPresetsInput");
            SetPresetsInput.Builder builder = new SetPresetsInput.Builder();
            Iterator<String> fieldIter = node.fieldNames();
            while (fieldIter.hasNext()) {
                String fieldName = fieldIter.next();
                JsonNode fieldJson = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "customerId": builder.customerId = fieldJson.isNull() ? null : this.customerIdParser.parse(fieldJson); break;
                        case "marketplaceId": builder.marketplaceId = fieldJson.isNull() ? null : this.marketplaceIdParser.parse(fieldJson); break;
                        // A JSON null for presets leaves it absent, the same as a missing field;
                        // only a parse failure is logged.
                        case "presets": builder.presets = fieldJson.isNull() ? null : this.subtitlePresetMapParser.parse(fieldJson); break;
                        default: {
                            // Let's not skip children, because we already have all the data
                        }
                    }
                } catch (JsonContractException jce) {
                    // Log the field that failed and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetPresetsInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Unknown field names were ignored without any skipping, since the tree already holds
            // every value.
            return builder.build();
        }

        @Override
        public SetPresetsInput parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            Object toWrapTrace = proxytypes.beginTrace("SetPresetsInput:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace sits in finally, so the trace closes whether parseInternal returns or
                // throws.
                proxytypes.endTrace(toWrapTrace);
            }
        }

        @Override
        public SetPresetsInput parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxytypes = ServiceTypesProxy.getInstance();
            // The ParseTree trace name keeps tree parses apart from streaming parses.
            Object toWrapTrace = proxytypes.beginTrace("SetPresetsInput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxytypes.endTrace(toWrapTrace);
            }
        }
    }
}
