/*
 * Carries a pinSetup flag, an optional IntlPinUsages value, an optional integer length and a
 * usagesDefined flag, and builds them from JSON through a nested Parser. Both parse paths fill a
 * Builder field by field and then call build(). The two flags reject JSON null with a contract
 * error, which is logged, and they stay false. A null usages or length leaves the builder field
 * null, and the constructor turns that into an absent Optional. The constructor checks nothing, so
 * any field the JSON fails to supply falls back to false or absent.
 */
package com.amazon.atv.parentalcontrols;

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
 * A class that represents the pin information
 */
public class IntlCustomerPinInfo {
    public final boolean pinSetup;
    public final Optional<IntlPinUsages> usages;
    /**
     * Boxed so that a missing or null length can be told apart from zero. Absent means no usable
     * length was read.
     */
    public final Optional<Integer> length;
    /**
     * Read from its own JSON field, independently of usages, so the two can disagree, for example
     * usagesDefined true while usages is absent.
     */
    public final boolean usagesDefined;

    /**
     * No field is required. The flags copy straight across, and usages and length become absent
     * when the builder holds null.
     */
    private IntlCustomerPinInfo(final Builder builder) {
        this.pinSetup = builder.pinSetup;
        this.usages = Optional.fromNullable(builder.usages);
        this.length = Optional.fromNullable(builder.length);
        this.usagesDefined = builder.usagesDefined;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntlCustomerPinInfo)) {
            return false;
        }
        final IntlCustomerPinInfo o2 = (IntlCustomerPinInfo)o;
        // Each of the four fields must match. The booleans are boxed for Objects.equal, and the
        // Optionals compare their wrapped values.
        return  (Objects.equal(this.pinSetup, o2.pinSetup)) &&
                (Objects.equal(this.usages, o2.usages)) &&
                (Objects.equal(this.length, o2.length)) &&
                (Objects.equal(this.usagesDefined, o2.usagesDefined));
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals, so equal objects always hash alike.
        return Objects.hashCode(
                this.pinSetup,
                this.usages,
                this.length,
                this.usagesDefined
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("pinSetup", this.pinSetup)
                .add("usages", this.usages)
                .add("length", this.length)
                .add("usagesDefined", this.usagesDefined)
                .toString();
    }

    /**
     * Parser for IntlCustomerPinInfo
     */
    public static class Parser extends JacksonJsonParserBase<IntlCustomerPinInfo> {
        /**
         * Built once per Parser and reused for each nested usages object.
         */
        private final IntlPinUsages.Parser mIntlPinUsagesParser;
        /**
         * Shared singleton instance, used only when the length token is not null.
         */
        private final SimpleParsers.IntegerParser mnullableIntegerParser;

        /**
         * Constructs a new Parser.
         * @param objectMapper The object mapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mIntlPinUsagesParser = new IntlPinUsages.Parser(objectMapper);
            this.mnullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        /**
         * Trace for {"pinSetup":true,"length":4,"usagesDefined":null}: pinSetup becomes true and
         * length becomes 4. The null usagesDefined raises a contract error, which is logged, and
         * the flag stays false. usages is never seen, so it stays absent.
         */
        private IntlCustomerPinInfo parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentName = parser.getCurrentName();
                // Moves onto the value token, which the null checks and the nested parsers in the
                // switch both read.
                parser.nextToken();
                final JsonToken nextValueToken = parser.getCurrentToken();
                try {
                    switch(currentName) {
                        case "pinSetup":
                            if (nextValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field pinSetup can't be null");
                            }
                            builder.pinSetup = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "usages":
                            // Null stores nothing, so usages stays absent. Otherwise the nested
                            // parser consumes the whole usages object.
                            builder.usages = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.mIntlPinUsagesParser.parse(parser);
                            break;
                        case "length":
                            // JSON null gives an absent length rather than zero.
                            builder.length = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.mnullableIntegerParser.parse(parser);
                            break;
                        case "usagesDefined":
                            // Rejected like pinSetup: a primitive cannot carry null, so the
                            // contract error leaves the flag at its default of false.
                            if (nextValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field usagesDefined can't be null");
                            }
                            builder.usagesDefined = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field that failed keeps its earlier builder value, and the remaining
                    // fields are still read.
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing IntlCustomerPinInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.pinSetup, this, "pinSetup");
            return builder.build();
        }

        /**
         * Tree-based counterpart with the same field rules. Each field is handled on its own, so
         * the order of the node's fields does not change the result.
         */
        private IntlCustomerPinInfo parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "IntlCustomerPinInfo");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String currentName = it.next();
                final JsonNode nextValueToken = node.get(currentName);
                try {
                    switch(currentName) {
                        case "pinSetup":
                            if (nextValueToken.isNull()) {
                                throw new JsonContractException("primitive field pinSetup can't be null");
                            }
                            // Only reached for a non-null node, matching the streaming path's null
                            // guard.
                            builder.pinSetup = SimpleParsers.parsePrimitiveBoolean(nextValueToken);
                            break;
                        case "usages":
                            builder.usages = (nextValueToken.isNull()) ? null : this.mIntlPinUsagesParser.parse(nextValueToken);
                            break;
                        case "length":
                            // A NullNode gives an absent length, the same as an omitted field.
                            builder.length = (nextValueToken.isNull()) ? null : this.mnullableIntegerParser.parse(nextValueToken);
                            break;
                        case "usagesDefined":
                            if (nextValueToken.isNull()) {
                                throw new JsonContractException("primitive field usagesDefined can't be null");
                            }
                            builder.usagesDefined = SimpleParsers.parsePrimitiveBoolean(nextValueToken);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing IntlCustomerPinInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.pinSetup, this, "pinSetup");
            return builder.build();
        }

        @Override
        public IntlCustomerPinInfo parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace is ended in finally, so it closes whether parsing returns or throws.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object tracer = proxy.beginTrace("IntlCustomerPinInfo:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        @Override
        public IntlCustomerPinInfo parse(final JsonNode node) throws IOException, JsonContractException {
            // Separate trace name for the tree path.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object tracer = proxy.beginTrace("IntlCustomerPinInfo:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }

    /**
     * {@link IntlCustomerPinInfo} builder
     */
    public static class Builder {
        /**
         * Stays false unless a non-null value parses successfully.
         */
        public boolean pinSetup;
        public IntlPinUsages usages;
        /**
         * Boxed so that null can stand for "not read" until the constructor wraps it in an
         * Optional.
         */
        public Integer length;
        public boolean usagesDefined;

        /**
         * Construct a new {@link IntlCustomerPinInfo}
         * @return {@link IntlCustomerPinInfo} new object.
         */
        public IntlCustomerPinInfo build() {
            // Each call builds a new object from the builder's current field values, so a Builder
            // can be reused after changing fields.
            return new IntlCustomerPinInfo(this);
        }
    }
}
