/*
 * Holds four optional lists of enum values (client capabilities, video qualities, form factors and
 * offer flags) and reads them from JSON, either from a token stream or from a tree node. The
 * nested Parser fills a mutable Builder one field at a time, and build() wraps each list in an
 * Optional, so a field that is missing or JSON null ends up absent. Both parse paths report a
 * field that throws JsonContractException and then continue with the remaining fields, so one bad
 * list leaves that field unset instead of failing the whole object. Each public parse call runs
 * inside a trace that is closed in a finally block.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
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

public class DetailPageFeatures {
    // Supported capabilities
    public final Optional<ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.ClientCapability>> clientCapabilities;

    public final Optional<ImmutableList<com.amazon.avtitleactionaggregationservice.model.VideoQuality>> videoQualities;

    public final Optional<ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.FormFactor>> formFactor;

    public final Optional<ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.OfferFlag>> offerFlags;

    /**
     * The Builder fields may be null, and fromNullable turns each null into Optional.absent(), so
     * no field of the built object is ever a null reference.
     */
    private DetailPageFeatures(Builder builder) {
        this.clientCapabilities = Optional.fromNullable(builder.clientCapabilities);
        this.videoQualities = Optional.fromNullable(builder.videoQualities);
        this.formFactor = Optional.fromNullable(builder.formFactor);
        this.offerFlags = Optional.fromNullable(builder.offerFlags);
    }

    /**
     * A mutable builder with public fields, filled directly by the Parser; build() reads whatever
     * the fields hold at that moment.
     */
    public static class Builder {
        public ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.ClientCapability> clientCapabilities;

        public ImmutableList<com.amazon.avtitleactionaggregationservice.model.VideoQuality> videoQualities;

        public ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.FormFactor> formFactor;

        public ImmutableList<com.amazon.avtitleactionaggregationservice.model.detailpage.OfferFlag> offerFlags;

        public DetailPageFeatures build() {
            return new DetailPageFeatures(this);
        }
    }

    /**
     * An absent list equals another absent list, but it does not equal a present empty list.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DetailPageFeatures)) {
            return false;
        }
        DetailPageFeatures otherObj = (DetailPageFeatures) other;
        return
                Objects.equal(clientCapabilities, otherObj.clientCapabilities) &&
                        Objects.equal(videoQualities, otherObj.videoQualities) &&
                        Objects.equal(formFactor, otherObj.formFactor) &&
                        Objects.equal(offerFlags, otherObj.offerFlags) &&
                        true;

    }

    /**
     * Combines the same four fields that equals compares, so equal objects produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                clientCapabilities,
                videoQualities,
                formFactor,
                offerFlags
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("clientCapabilities", clientCapabilities)
                .add("videoQualities", videoQualities)
                .add("formFactor", formFactor)
                .add("offerFlags", offerFlags)
                .toString();
    }

    /**
     * Parser for DetailPageFeatures
     */
    public static class Parser extends JacksonJsonParserBase<DetailPageFeatures> {
        /**
         * There is one list parser per field, each wrapping an EnumParser for that enum type; they
         * are created once per Parser and reused across parse calls.
         */
        private final ListParser<com.amazon.avtitleactionaggregationservice.model.detailpage.ClientCapability> mClientCapabilitiesListParser =
                ListParser.newParser(EnumParser.newParser(com.amazon.avtitleactionaggregationservice.model.detailpage.ClientCapability.class));
        private final ListParser<com.amazon.avtitleactionaggregationservice.model.VideoQuality> mVideoQualityListParser =
                ListParser.newParser(EnumParser.newParser(com.amazon.avtitleactionaggregationservice.model.VideoQuality.class));
        private final ListParser<com.amazon.avtitleactionaggregationservice.model.detailpage.FormFactor> mFormFactorListParser =
                ListParser.newParser(EnumParser.newParser(com.amazon.avtitleactionaggregationservice.model.detailpage.FormFactor.class));
        private final ListParser<com.amazon.avtitleactionaggregationservice.model.detailpage.OfferFlag> mOfferFlagsListParser =
                ListParser.newParser(EnumParser.newParser(com.amazon.avtitleactionaggregationservice.model.detailpage.OfferFlag.class));

        /**
         * The mapper goes only to the base class, because the field list parsers are built without
         * it.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Streaming path, traced for {"formFactor":["PHONE"],"offerFlags":null,"extra":{"a":1}}:
         * formFactor goes to its list parser, offerFlags is set to null and ends absent, extra is
         * skipped along with its nested object, and the two unseen fields stay null, so they are
         * absent after build().
         */
        private DetailPageFeatures parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Start parsing.
            final Builder builder = new DetailPageFeatures.Builder();
            // The caller must already have moved the parser onto this object's START_OBJECT token,
            // otherwise checkEqual rejects it before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's nesting level so the error handler can skip back to it after
            // a field fails partway through its value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                JsonToken current = parser.nextToken();
                // Once JsonValidator.isInsideObject rejects a token, the loop stops and leaves the
                // parser on that token for the caller.
                if (!JsonValidator.isInsideObject(current)) {
                    break;
                }

                // Tokens other than field names are passed over here, because each field's value
                // is consumed by the branches below.
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so valueToken is the value's first
                // token and each list parser starts on it.
                parser.nextToken();
                JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "clientCapabilities": {
                            // A JSON null sets the field to null without parsing; if the same name
                            // appears twice, the later value overwrites the earlier one.
                            builder.clientCapabilities = valueToken == JsonToken.VALUE_NULL ? null : mClientCapabilitiesListParser.parse(parser);
                            break;
                        }
                        case "videoQualities": {
                            builder.videoQualities = valueToken == JsonToken.VALUE_NULL ? null : mVideoQualityListParser.parse(parser);
                            break;
                        }
                        case "formFactor": {
                            builder.formFactor = valueToken == JsonToken.VALUE_NULL ? null : mFormFactorListParser.parse(parser);
                            break;
                        }
                        case "offerFlags": {
                            builder.offerFlags = valueToken == JsonToken.VALUE_NULL ? null : mOfferFlagsListParser.parse(parser);
                            break;
                        }

                        default: {
                            // Unknown field: skip its value.
                            parser.skipChildren();
                            continue;
                        }
                    }

                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the failed field and keep parsing the remaining fields.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing DetailPageFeatures" +
                                    " so we may drop this from the response (if field was required). Will try" +
                                    " to continue parsing.");
                }
            }

            // Fields that were never seen, were null, or failed to parse stay null in the builder
            // and become absent here.
            return builder.build();
        }

        /**
         * Tree path: walks the node's field names and applies the same per-field rules as the
         * streaming path, with no token skipping after a failure because each value is a
         * self-contained node.
         */
        private DetailPageFeatures parseInternal(JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object is rejected before any field is read, and that
            // exception is not caught here, so it reaches the caller.
            JsonParsingUtils.throwIfNotObject(node, "DetailPageFeatures");
            final Builder builder = new DetailPageFeatures.Builder();
            for (Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                final String fieldName = fieldNames.next();
                // A JSON null value comes back as a null node, which the isNull() checks below
                // detect before any list parser runs.
                final JsonNode value = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "clientCapabilities": {
                            builder.clientCapabilities = value.isNull() ? null : mClientCapabilitiesListParser.parse(value);
                            break;
                        }
                        case "videoQualities": {
                            builder.videoQualities = value.isNull() ? null : mVideoQualityListParser.parse(value);
                            break;
                        }
                        case "formFactor": {
                            builder.formFactor = value.isNull() ? null : mFormFactorListParser.parse(value);
                            break;
                        }
                        case "offerFlags": {
                            builder.offerFlags = value.isNull() ? null : mOfferFlagsListParser.parse(value);
                            break;
                        }

                        default: {
                            // Unknown field: ignore it.
                            continue;
                        }
                    }

                } catch (JsonContractException e) {
                    // Report the failed field and keep parsing the remaining fields.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing DetailPageFeatures" +
                                    " so we may drop this from the response (if field was required). Will try" +
                                    " to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point: the trace opened here is closed in finally, so it ends even when
         * parsing throws, for example when the start-object check fails.
         */
        @Override
        public DetailPageFeatures parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object metricObject = service.beginTrace("DetailPageFeatures:Parse");
            try {
                return parseInternal(parser);
            } finally {
                service.endTrace(metricObject);
            }
        }

        /**
         * Tree entry point, traced under its own name ending in ParseTree, so tree parses and
         * streaming parses can be told apart in traces.
         */
        @Override
        public DetailPageFeatures parse(JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object metricObject = service.beginTrace("DetailPageFeatures:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                service.endTrace(metricObject);
            }
        }
    }
}
