/*
 * Holds an offer's metadata (a preorder flag plus optional offer type, video quality and family
 * enums) and reads it from JSON, either from a streaming JsonParser or from a JsonNode tree. Both
 * parse paths fill a mutable Builder and then call build. The three enum fields become Optionals,
 * while preorder stays a plain boolean that defaults to false. A field that fails its contract,
 * including a null preorder, is reported through ServiceTypesProxy and left unset so the remaining
 * fields still parse. Each public parse call is traced.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * Metadata of an offer.
 */
public class Metadata {
    /**
     * Whether the offer is a pre-order.
     */
    public final boolean preorder;

    /**
     * The offer type, if available.
     */
    public final Optional<OfferType> offerType;

    /**
     * The video quality, if available.
     */
    public final Optional<Quality> quality;

    /**
     * Indicates whether the offer is a Movie, Season Pass, Episode or Season.
     */
    public final Optional<Family> family;

    /**
     * Constructs the object from a builder.
     *
     * @param builder The builder that contains all parameters.
     */
    private Metadata(Builder builder) {
        // preorder is a primitive, so it is copied directly. It stays false when the JSON has no
        // preorder field or its value was rejected. The other three fields turn null into absent.
        preorder = builder.preorder;
        offerType = Optional.fromNullable(builder.offerType);
        quality = Optional.fromNullable(builder.quality);
        family = Optional.fromNullable(builder.family);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Metadata)) {
            return false;
        }
        Metadata that = (Metadata) object;
        // Objects.equal boxes the two preorder booleans, so they compare by value like the
        // Optional fields.
        return Objects.equal(this.preorder, that.preorder) &&
                Objects.equal(this.offerType, that.offerType) &&
                Objects.equal(this.quality, that.quality) &&
                Objects.equal(this.family, that.family);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hashCode(preorder, offerType, quality, family);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("preorder", preorder)
                .add("offerType", offerType)
                .add("quality", quality)
                .add("family", family)
            .toString();
    }

    /**
     * Builder for {@link Metadata}
     */
    public static class Builder {
        /**
         * Whether the offer is a pre-order.
         */
        public boolean preorder;

        /**
         * The offer type.
         */
        public OfferType offerType;

        /**
         * The video quality.
         */
        public Quality quality;

        /**
         * Indicates whether the offer is a Movie, Season Pass, Episode or Season.
         */
        public Family family;

        /**
         * @return The built immutable {@link Metadata}.
         */
        public Metadata build() {
            // Uses the Builder's current field values; each call creates a new Metadata.
            return new Metadata(this);
        }
    }

    /**
     * Parser for {@link Metadata}
     */
    public static class Parser extends JacksonJsonParserBase<Metadata> {
        private final EnumParser<Quality> mQualityParser;
        private final EnumParser<OfferType> mOfferTypeParser;
        private final EnumParser<Family> mFamilyParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The three enum parsers are created once per Parser and shared by both parse paths.
            mQualityParser = EnumParser.newParser(Quality.class);
            mOfferTypeParser = EnumParser.newParser(OfferType.class);
            mFamilyParser = EnumParser.newParser(Family.class);
        }

        private Metadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's own context, used by the error recovery to find its way back to this
            // level after a failed field.
            final JsonStreamContext objectContext = parser.getParsingContext();
            parser.nextToken();

            // Loops until the current token is no longer inside the object. The nextToken at the
            // end of each pass moves from a value's last token to the next field name.
            while (JsonValidator.isInsideObject(parser.getCurrentToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "preorder":
                                if (token == JsonToken.VALUE_NULL) {
                                    // preorder cannot hold null, so an explicit JSON null becomes
                                    // a contract failure, which the catch below handles like any
                                    // other field error. For example,
                                    // {"preorder":null,"family":"MOVIE"} reports the failure,
                                    // keeps preorder false and still goes on to parse family.
                                    throw new JsonContractException("primitive field preorder can't be null");
                                }
                                // If parsePrimitiveBoolean throws a contract failure, the
                                // assignment is skipped and preorder keeps its earlier value.
                                builder.preorder = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            case "offerType":
                                // JSON null leaves offerType null, which the built object exposes
                                // as absent.
                                builder.offerType = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mOfferTypeParser.parse(parser);
                                break;
                            case "quality":
                                builder.quality = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mQualityParser.parse(parser);
                                break;
                            case "family":
                                builder.family = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mFamilyParser.parse(parser);
                                break;
                            default:
                                // Unknown fields are stepped over; for an object or array this
                                // ends on its closing token, so the loop's nextToken resumes on
                                // the next field.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field is left as it was, and the loop carries on with the
                        // next field rather than aborting the object.
                        ServiceTypesProxy.getInstance().exception(e,  fieldName + " failed to parse when parsing Metadata so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                    }
                }
                parser.nextToken();
            }

            // Parser-level IOException or JsonParseException is not caught above, so only contract
            // failures are tolerated per field.
            return builder.build();
        }

        private Metadata parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A node that is not an object fails the whole parse before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "Metadata");
            Builder builder = new Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "preorder":
                            if (fieldNode.isNull()) {
                                // Mirrors the streaming path: a null preorder is reported and the
                                // field stays false, while the other fields are still read.
                                throw new JsonContractException("primitive field preorder can't be null");
                            }
                            builder.preorder = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        case "offerType":
                            builder.offerType = fieldNode.isNull()
                                    ? null
                                    : mOfferTypeParser.parse(fieldNode);
                            break;
                        case "quality":
                            builder.quality = fieldNode.isNull()
                                    ? null
                                    : mQualityParser.parse(fieldNode);
                            break;
                        case "family":
                            builder.family = fieldNode.isNull()
                                    ? null
                                    : mFamilyParser.parse(fieldNode);
                            break;
                        default:
                            // Unknown field names are ignored; in a tree there is nothing to skip
                            // over.
                            continue;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,  fieldName + " failed to parse when parsing Metadata so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Metadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace closes even when parsing throws.
            Object trace = stp.beginTrace("Metadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(trace);
            }
        }

        @Override
        public Metadata parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            Object trace = stp.beginTrace("Metadata:ParseTree");
            // The tree path is traced under its own name, separate from the streaming path.
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(trace);
            }
        }
    }
}
