/*
 * Turns a JSON object holding text, type, filterValue, version and filterKey into an immutable
 * SingleFilterV2, read either from a streaming JsonParser or from an already-read JsonNode tree.
 * Both Parser paths fill a mutable Builder field by field. They report any field whose value
 * breaks the contract through ServiceTypesProxy and keep going, then run required-field checks and
 * call Builder.build. The private constructor hands the inherited fields to FilterBase and rejects
 * a null filterValue, so Builder.build is the only way to create one.
 */
package com.amazon.atv.xrayv2;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Model class representing a FilterBase object with a single filter value, received in a JSON document.
 */
public class SingleFilterV2 extends FilterBase {

    /**
     * The filter's single value; the constructor guarantees it is never null.
     */
    public final FilterValueBase filterValue;

    /**
     * Only reachable through Builder.build. The superclass takes its own fields from the same
     * builder first, then filterValue is checked; a null filterValue throws NullPointerException
     * with the message "Unexpected null field: filterValue".
     */
    private SingleFilterV2(final Builder builder) {
        super(builder);
        this.filterValue = Preconditions.checkNotNull(builder.filterValue, "Unexpected null field: filterValue");
    }

    /**
     * Two filters are equal when the other object is a SingleFilterV2, FilterBase.equals accepts
     * it and the filter values match.
     */
    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }

        if (!(thatObject instanceof SingleFilterV2)) {
            return false;
        }

        final SingleFilterV2 thatSingleFilterV2 = (SingleFilterV2) thatObject;
        return super.equals(thatObject)
            && Objects.equal(this.filterValue, thatSingleFilterV2.filterValue);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash into the filterValue hash, so objects that equals accepts,
        // which compares both parts, share a hash code.
        return Objects.hashCode(super.hashCode(), filterValue);
    }

    @Override
    public String toString() {
        // Prints filterValue only; fields held by FilterBase are not part of this string.
        return MoreObjects.toStringHelper(SingleFilterV2.this)
            .add("filterValue", filterValue)
            .toString();
    }

    /**
     * Parser class for deserialization of SingleFilterV2 from its equivalent JSON representation.
     */
    public static class Parser extends JacksonJsonParserBase<SingleFilterV2> {
        private final EnumParser<FilterType> mFilterTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final FilterValueBase.Parser mFilterValueBaseParser;

        /**
         * Builds the nested parsers once, sharing the given mapper, so one Parser instance can be
         * reused for many objects.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mFilterTypeParser = EnumParser.newParser(FilterType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mFilterValueBaseParser = new FilterValueBase.Parser(mapper);
        }

        /**
         * Streaming entry point: wraps parseInternal in a "SingleFilterV2:Parse" trace, and the
         * finally block ends the trace whether parsing returns or throws.
         */
        @Override
        public SingleFilterV2 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("SingleFilterV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Consumes one JSON object from the stream. The parser must already sit on that object's
         * START_OBJECT token, otherwise JsonValidator.checkEqual rejects it before any field is
         * read.
         */
        private SingleFilterV2 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Validate the current token and ensure it is the start of an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so that, after a failed field, the error handler can
            // skip forward until the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Skip any tokens that aren't field names
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Read the name before advancing, since after nextToken the parser sits on the
                // value.
                final String fieldName = parser.getCurrentName();

                // Move to the token after the field name, which is the field value
                token = parser.nextToken();

                try {
                    // A repeated key simply overwrites the builder field, so the last occurrence
                    // wins; a later null for "text" clears an earlier string.
                    switch (fieldName) {
                        case "text": {
                            final String text;
                            // An explicit JSON null leaves the field null, which the
                            // required-field check after the loop then meets.
                            if (token != JsonToken.VALUE_NULL) {
                                text = mStringParser.parse(parser);
                            } else {
                                text = null;
                            }
                            builder.text = text;
                            break;
                        }

                        case "type": {
                            final FilterType type;
                            if (token != JsonToken.VALUE_NULL) {
                                type = mFilterTypeParser.parse(parser);
                            } else {
                                type = null;
                            }
                            builder.type = type;
                            break;
                        }

                        case "filterValue": {
                            final FilterValueBase filterValue;
                            if (token != JsonToken.VALUE_NULL) {
                                filterValue = mFilterValueBaseParser.parse(parser);
                            } else {
                                filterValue = null;
                            }
                            builder.filterValue = filterValue;
                            break;
                        }

                        // version is a primitive, so a JSON null cannot be stored and becomes a
                        // JsonContractException; the catch below logs it and leaves
                        // builder.version as it was. For example "version":null logs "version
                        // failed to parse when parsing SingleFilterV2 ..." and parsing moves on to
                        // the next field.
                        case "version": {
                            if (token != JsonToken.VALUE_NULL) {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        }

                        case "filterKey": {
                            final String filterKey;
                            if (token != JsonToken.VALUE_NULL) {
                                filterKey = mStringParser.parse(parser);
                            } else {
                                filterKey = null;
                            }
                            builder.filterKey = filterKey;
                            break;
                        }

                        // No knowledge of this property
                        default: {
                            // For an unknown key whose value is an object or array, skipChildren
                            // moves to its closing token; for a scalar it does nothing, as the
                            // value is already the current token. Either way the next nextToken
                            // moves past the whole value.
                            parser.skipChildren();
                        }
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is reported, not rethrown, so one bad field costs only that field,
                    // and the message names which one failed.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    final String exceptionMessage = fieldName + " failed to parse when parsing SingleFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(jce, exceptionMessage);
                }
            }

            // These checks run only after the whole object is consumed, so a field that was
            // missing, explicitly null or dropped after a failure is still null at this point and
            // reaches them.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");

            // build repeats the constructor's own null check on filterValue.
            return builder.build();
        }

        /**
         * Tree entry point, mirroring the streaming one under the trace name
         * "SingleFilterV2:ParseTree".
         */
        @Override
        public SingleFilterV2 parse(final JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("SingleFilterV2:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        private SingleFilterV2 parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a root that is not a JSON object before a Builder is made.
            JsonParsingUtils.throwIfNotObject(rootNode, "SingleFilterV2");

            final Builder builder = new Builder();

            // Iterate through the available fields individually
            final Iterator<String> fieldNames = rootNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name came from fieldNames, so get never returns Java null here; a JSON null
                // arrives as a node whose isNull is true. A JsonNode object holds one value per
                // name, so no key repeats on this path.
                final JsonNode fieldNode = rootNode.get(fieldName);
                // No token skipping is needed on failure, since each field is a separate node and
                // a failed parse leaves the iteration untouched.
                try {
                    switch (fieldName) {
                        case "text": {
                            final String text;
                            if (!fieldNode.isNull()) {
                                text = mStringParser.parse(fieldNode);
                            } else {
                                text = null;
                            }
                            builder.text = text;
                            break;
                        }

                        case "type": {
                            final FilterType type;
                            if (!fieldNode.isNull()) {
                                type = mFilterTypeParser.parse(fieldNode);
                            } else {
                                type = null;
                            }
                            builder.type = type;
                            break;
                        }

                        case "filterValue": {
                            final FilterValueBase filterValue;
                            if (!fieldNode.isNull()) {
                                filterValue = mFilterValueBaseParser.parse(fieldNode);
                            } else {
                                filterValue = null;
                            }
                            builder.filterValue = filterValue;
                            break;
                        }

                        case "version": {
                            if (!fieldNode.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            } else {
                                // Same rule as the streaming path: a null version is logged and
                                // skipped, not stored.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        }

                        case "filterKey": {
                            final String filterKey;
                            if (!fieldNode.isNull()) {
                                filterKey = mStringParser.parse(fieldNode);
                            } else {
                                filterKey = null;
                            }
                            builder.filterKey = filterKey;
                            break;
                        }

                        // No knowledge of this property
                        default: {
                            // Unknown keys are ignored; the tree already holds their values, so
                            // nothing has to be consumed.
                            break;
                        }
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    final String exceptionMessage = fieldName + " failed to parse when parsing SingleFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(jce, exceptionMessage);
                }
            }

            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");

            return builder.build();
        }
    }

    /**
     * Builder class for constructing SingleFilterV2.
     */
    public static class Builder extends FilterBase.Builder {
        /**
         * Set by the Parser or by callers; if left null, build throws.
         */
        public FilterValueBase filterValue;

        /**
         * Reads the builder's fields at call time; the constructor copies the references, so
         * fields changed after build do not affect the returned filter.
         */
        public SingleFilterV2 build() {
            return new SingleFilterV2(this);
        }
    }
}
