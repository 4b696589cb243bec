/*
 * Models an ad asset as two optional values, an asset id string and a numeric cue point, and reads
 * it from JSON. The nested Parser accepts either a streaming Jackson JsonParser or an already
 * built JsonNode tree. Both paths fill a mutable Builder field by field, and build() wraps each
 * value with Optional.fromNullable, so a missing or null JSON value becomes absent. A field that
 * fails to parse is reported through ServiceTypesProxy and left unset instead of aborting the
 * object, and each public parse call runs inside a trace begun and ended on that proxy.
 */
package com.amazon.urlvending;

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
 * Represents an ad asset
 */
public class AdAsset {
    /**
     * Asset Id
     */
    public final Optional<String> assetId;

    /**
     * Cue point
     */
    public final Optional<Long> cuePoint;

    /**
     * Null builder fields become Optional.absent(), so readers of these fields never see null.
     */
    private AdAsset(final Builder builder) {
        this.assetId = Optional.fromNullable(builder.assetId);
        this.cuePoint = Optional.fromNullable(builder.cuePoint);
    }

    /**
     * Both Optionals are compared by value, so two assets parsed from {"assetId":"a1"} are equal
     * whichever input path produced them; hashCode uses the same two fields, which keeps the two
     * methods consistent.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdAsset)) {
            return false;
        }
        final AdAsset other = (AdAsset) obj;
        return Objects.equal(this.assetId, other.assetId)
            && Objects.equal(this.cuePoint, other.cuePoint);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.assetId,
                this.cuePoint);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("assetId", this.assetId)
            .add("cuePoint", this.cuePoint)
            .toString();
    }

    /**
     * Simple Builder helper to build {@link AdAsset}s
     */
    public static class Builder {
        /**
         * Stays null unless the JSON supplies a non-null value that parses; build() then turns
         * that null into an absent Optional.
         */
        public String assetId;
        public Long cuePoint;

        public AdAsset build() {
            return new AdAsset(this);
        }
    }

    /**
     * JSON Parser for {@link AdAsset}s
     */
    public static class Parser extends JacksonJsonParserBase<AdAsset> {
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.LongParser mLongParser;

        /**
         * Creates a new Parser using the given JSON Jackson Mapper
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mLongParser = SimpleParsers.LongParser.INSTANCE;
        }

        /**
         * Precondition: the parser sits on the asset's START_OBJECT, which is where objectContext
         * is captured. Example: {"assetId":"a1","cuePoint":null,"x":[1,2]} yields assetId
         * Optional.of("a1") and an absent cuePoint, and x is skipped.
         */
        private AdAsset parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = parser.nextToken())) {
                switch (nextToken) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value, so the null check and the sub-parsers start at the
                        // value rather than at the field name.
                        parser.nextToken();
                        final JsonToken fieldValueToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "assetId":
                                    // An explicit JSON null is caught before the string parser is
                                    // called, so it ends up as an absent Optional.
                                    builder.assetId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                    break;
                                case "cuePoint":
                                    builder.cuePoint = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mLongParser.parse(parser);
                                    break;
                                default:
                                    // Unknown fields are skipped whole, nested objects and arrays
                                    // included, so their inner FIELD_NAME tokens are never read as
                                    // this object's fields.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failed field keeps whatever the builder already held, usually
                            // null, so the asset is still built and returned.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                                    + "AdAsset so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                        }
                        break;
                    default:
                }
            }

            return builder.build();
        }

        /**
         * Throws unless the node is an object. No token positioning is needed on a tree, so
         * unknown fields are simply ignored, and a failing field is reported without any recovery
         * step.
         */
        private AdAsset parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AdAsset");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameItr = node.fieldNames();
            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "assetId":
                            builder.assetId = fieldValueNode.isNull() ? null : this.mStringParser.parse(fieldValueNode);
                            break;
                        case "cuePoint":
                            builder.cuePoint = fieldValueNode.isNull() ? null : this.mLongParser.parse(fieldValueNode);
                            break;
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                            + "AdAsset so we may drop this from the response (if field was required). Will try to"
                            + " continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace even when parseInternal throws,
         * for example when the current token is not START_OBJECT.
         */
        @Override
        public AdAsset parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("AdAsset:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point. It uses its own trace name, so the two input paths can be told apart
         * in traces.
         */
        @Override
        public AdAsset parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("AdAsset:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
