/*
 * Describes a customer's PIN state and builds it from JSON: whether a PIN is set up, whether
 * usages are defined, which usages apply and the PIN length. The Parser reads a JsonNode tree or a
 * streaming JsonParser. Each path fills a Builder, reports a field that fails and carries on, then
 * builds. The two flags are primitives that default to false. usages and length come out as
 * Optional, absent when not given or given as null.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CustomerPinInfo {
    public final boolean pinSetup;

    public final boolean usagesDefined;

    public final Optional<PinUsages> usages;

    public final Optional<Integer> length;

    private CustomerPinInfo(@Nonnull final Builder builder) {
        this.pinSetup = builder.pinSetup;
        this.usagesDefined = builder.usagesDefined;
        // fromNullable turns a null usages or length into Optional.absent(), so callers test
        // isPresent rather than null.
        this.usages = Optional.fromNullable(builder.usages);
        this.length = Optional.fromNullable(builder.length);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CustomerPinInfo)) {
            return false;
        }
        final CustomerPinInfo typed = (CustomerPinInfo) obj;
        // Objects.equal boxes the two booleans; the Optionals compare by contents, so two absent
        // lengths are equal.
        return Objects.equal(this.pinSetup, typed.pinSetup) &&
               Objects.equal(this.usagesDefined, typed.usagesDefined) &&
               Objects.equal(this.usages, typed.usages) &&
               Objects.equal(this.length, typed.length);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pinSetup, usagesDefined, usages, length);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("pinSetup", pinSetup)
            .add("usagesDefined", usagesDefined)
            .add("usages", usages)
            .add("length", length)
            .toString();
    }

    /**
     * The constructor requires none of these fields; an untouched builder builds pinSetup=false,
     * usagesDefined=false and both Optionals absent.
     */
    public static class Builder {
        public boolean pinSetup;

        public boolean usagesDefined;

        @Nullable
        public PinUsages usages;

        @Nullable
        public Integer length;

        public CustomerPinInfo build() {
            return new CustomerPinInfo(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CustomerPinInfo> {
        public Parser(ObjectMapper mapper) {
            super(mapper);
            // The nested PinUsages parser is created with the same mapper, so both levels share
            // one ObjectMapper.
            mPinUsagesParser = new PinUsages.Parser(mapper);
        }

        /**
         * Yields a boxed Integer, so length can stay null when the field is absent or null.
         */
        private final SimpleParsers.IntegerParser mnullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        private final PinUsages.Parser mPinUsagesParser;

        @Override
        public CustomerPinInfo parse(@Nonnull JsonNode parser)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("CustomerPinInfo:ParseTree");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public CustomerPinInfo parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("CustomerPinInfo:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        private CustomerPinInfo parseInternal(JsonNode parser)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "CustomerPinInfo");
            final Builder builder = new Builder();
            final Iterator<String> elementNameIterator = (parser).fieldNames();
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            while (elementNameIterator.hasNext()) {
                final String elementName = elementNameIterator.next();
                final JsonNode elementValue = (parser).get(elementName);
                try {
                    // A String switch compares with equals, so unknown names match no case and are
                    // ignored.
                    switch(elementName) {
                        case "pinSetup":
                            // A primitive flag cannot hold null, so a JSON null counts as a
                            // contract error; the catch below reports it and pinSetup keeps its
                            // default false.
                            if (elementValue.isNull()) {
                                throw new JsonContractException("primitive field pinSetup can't be null");
                            }
                            builder.pinSetup = SimpleParsers.parsePrimitiveBoolean(elementValue);
                            break;
                        case "usagesDefined":
                            if (elementValue.isNull()) {
                                throw new JsonContractException("primitive field usagesDefined can't be null");
                            }
                            builder.usagesDefined = SimpleParsers.parsePrimitiveBoolean(elementValue);
                            break;
                        case "usages":
                            // A null value stores null without invoking the nested parser; any
                            // other value goes to PinUsages.Parser, and a failure there lands in
                            // the catch.
                            builder.usages = elementValue.isNull() ? null : mPinUsagesParser.parse(elementValue);
                            break;
                        case "length":
                            builder.length = elementValue.isNull() ? null : mnullableIntegerParser.parse(elementValue);
                            break;
                    }
                } catch (final JsonContractException e) {
                    proxy.exception(e, elementName + " failed to parse when parsing CustomerPinInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.pinSetup, this, "pinSetup");

            // Example: {"pinSetup": null, "length": 4} reports one error for pinSetup and builds
            // pinSetup=false, usagesDefined=false, usages absent and length Optional.of(4).
            return builder.build();
        }

        private CustomerPinInfo parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The streaming path requires the current token to be START_OBJECT; the context
            // captured below is the level the recovery loop returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String elementName = parser.getCurrentName();

                // Steps from the field name to its value, so token is that value's first token.
                parser.nextToken();

                final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (elementName) {
                        case "pinSetup":
                            // Same null rule as the tree path: VALUE_NULL for a flag is rejected
                            // before parsePrimitiveBoolean runs.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field pinSetup can't be null");
                            }
                            builder.pinSetup = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "usagesDefined":
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field usagesDefined can't be null");
                            }
                            builder.usagesDefined = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "usages":
                            // For an object value the nested parser starts on its START_OBJECT; if
                            // it throws partway, the recovery loop in the catch drains the tokens
                            // it left.
                            builder.usages = token == JsonToken.VALUE_NULL ? null : mPinUsagesParser.parse(parser);
                            break;
                        case "length":
                            builder.length = token == JsonToken.VALUE_NULL ? null : mnullableIntegerParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole, nested objects or arrays included,
                            // so the next token read is the following field name or the end of
                            // this object.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    proxy.exception(e, elementName + " failed to parse when parsing CustomerPinInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.pinSetup, this, "pinSetup");

            return builder.build();
        }
    }
}
