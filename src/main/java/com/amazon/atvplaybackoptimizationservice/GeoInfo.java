/*
 * Holds optional geographic details about a location, eight strings in all, and reads them from
 * JSON either as a token stream or as a JsonNode tree. Both paths fill the mutable Builder and
 * then build. No check runs before build, so even an empty object yields a GeoInfo with every
 * field absent. A field that fails to parse is logged through ServiceTypesProxy and skipped, and
 * the rest of the object is still read. Each public parse method times its path with a named
 * trace.
 */
package com.amazon.atvplaybackoptimizationservice;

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

public class GeoInfo {
    /**
     * Every field may stay null; build wraps each one in an Optional and cannot fail on nulls, and
     * each call makes a new GeoInfo from the current values.
     */
    public static class Builder {
        public String asn;
        public String state;
        public String msa;
        public String region;
        public String zip;
        public String city;
        public String dma;
        public String country;

        public GeoInfo build() {
            return new GeoInfo(this);
        }
    }

    public final Optional<String> asn;
    public final Optional<String> state;
    public final Optional<String> msa;
    public final Optional<String> region;
    public final Optional<String> zip;
    public final Optional<String> city;
    public final Optional<String> dma;
    public final Optional<String> country;

    /**
     * Turns each null builder field into Optional.absent(), so none of the public fields is ever
     * null.
     */
    private GeoInfo(final Builder builder) {
        this.asn = Optional.fromNullable(builder.asn);
        this.state = Optional.fromNullable(builder.state);
        this.msa = Optional.fromNullable(builder.msa);
        this.region = Optional.fromNullable(builder.region);
        this.zip = Optional.fromNullable(builder.zip);
        this.city = Optional.fromNullable(builder.city);
        this.dma = Optional.fromNullable(builder.dma);
        this.country = Optional.fromNullable(builder.country);
    }

    /**
     * Two GeoInfo values are equal only when all eight Optionals match; absent equals absent, and
     * absent never equals a present value.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GeoInfo)) {
            return false;
        }
        GeoInfo other = (GeoInfo) o;
        return Objects.equal(this.asn, other.asn)
                && Objects.equal(this.state, other.state)
                && Objects.equal(this.msa, other.msa)
                && Objects.equal(this.region, other.region)
                && Objects.equal(this.zip, other.zip)
                && Objects.equal(this.city, other.city)
                && Objects.equal(this.dma, other.dma)
                && Objects.equal(this.country, other.country);
    }

    /**
     * Uses the same eight fields as equals, so equal objects have equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.asn,
                this.state,
                this.msa,
                this.region,
                this.zip,
                this.city,
                this.dma,
                this.country);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("asn", asn)
                .add("state", state)
                .add("msa", msa)
                .add("region", region)
                .add("zip", zip)
                .add("city", city)
                .add("dma", dma)
                .add("country", country)
                .toString();
    }

    /**
     * Reads a GeoInfo from JSON; both overloads delegate to a private parseInternal inside a
     * trace.
     */
    public static class Parser extends JacksonJsonParserBase<GeoInfo> {
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must stand on the object's START_OBJECT. Only FIELD_NAME tokens are acted on:
         * the parser steps to the value, and a known name stores null for a JSON null or the
         * string parser's result otherwise. A later duplicate overwrites an earlier one.
         */
        private GeoInfo parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new GeoInfo.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the recovery loop in the catch block can walk forward until the parser is
            // back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                switch (token) {
                    case FIELD_NAME: {
                        final String currentName = parser.getCurrentName();
                        parser.nextToken();
                        final JsonToken nextToken = parser.getCurrentToken();
                        try {
                            switch (currentName) {
                                case "asn":
                                    builder.asn = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "state":
                                    builder.state = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "msa":
                                    builder.msa = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "region":
                                    builder.region = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "zip":
                                    builder.zip = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "city":
                                    builder.city = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "dma":
                                    builder.dma = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                case "country":
                                    builder.country = nextToken != JsonToken.VALUE_NULL ? stringParser.parse(parser) : null;
                                    break;
                                default:
                                    // An unrecognised field's object or array value is skipped
                                    // whole; a scalar value is left for the next loop step to move
                                    // past.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // After logging, the loop carries on with the next field, and the
                            // failed field keeps its earlier value.
                            ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing GeoInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    }
                }
            }
            // No required-field checks here: with every field optional, an object of only unknown
            // keys still builds a GeoInfo with all fields absent.
            return builder.build();
        }

        /**
         * The root must be a JSON object. Each key is converted the same way as in the streaming
         * path, keys with no case are ignored, and a failing key is logged while the rest are
         * still read.
         */
        private GeoInfo parseInternal(final JsonNode treeRoot)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(treeRoot, "GeoInfo");
            final Builder builder = new Builder();
            final Iterator<String> keys = treeRoot.fieldNames();
            while (keys.hasNext()) {
                final String key = keys.next();
                final JsonNode value = treeRoot.get(key);
                try {
                    switch (key) {
                        case "asn":
                            builder.asn = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "state":
                            builder.state = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "msa":
                            builder.msa = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "region":
                            builder.region = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "zip":
                            builder.zip = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "city":
                            builder.city = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "dma":
                            builder.dma = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                        case "country":
                            builder.country = !value.isNull() ? stringParser.parse(value) : null;
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing GeoInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The trace GeoInfo:Parse is ended in finally, so it closes whether parsing returns or
         * throws.
         */
        @Override
        public GeoInfo parse(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timer = serviceTypesProxy.beginTrace("GeoInfo:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(timer);
            }
        }

        /**
         * Traced as GeoInfo:ParseTree to keep tree parsing apart from streaming in timings.
         */
        @Override
        public GeoInfo parse(final JsonNode treeRoot)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object timer = serviceTypesProxy.beginTrace("GeoInfo:ParseTree");
            try {
                return parseInternal(treeRoot);
            } finally {
                serviceTypesProxy.endTrace(timer);
            }
        }
    }
}
