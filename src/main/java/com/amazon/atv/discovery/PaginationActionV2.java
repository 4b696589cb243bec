/*
 * Turns one JSON object into an immutable PaginationActionV2: the same fields as PaginationAction,
 * plus an optional paginationType read through an enum parser. It can read tokens from a streaming
 * Jackson parser or walk a tree node that is already built. Both paths fill a mutable Builder,
 * ignore unknown keys, and log and skip any field whose value breaks the contract. Afterwards they
 * check api, type and version before build() calls the private constructor. Equality and hashing
 * add paginationType to the base type's fields, and parse calls are wrapped in a trace that is
 * closed on every exit.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class PaginationActionV2 extends PaginationActionBase {
    /**
     * Absent when the JSON omits paginationType, gives it as null, or when its value failed to
     * parse and was logged.
     */
    public final Optional<PaginationType> paginationType;
    /**
     * Private, so Builder.build() is the only way to create an instance.
     */
    private PaginationActionV2(final Builder builder) {
        super(builder);
        this.paginationType = Optional.fromNullable(builder.paginationType);
    }
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test means a PaginationAction never equals a PaginationActionV2, even
        // with identical shared fields.
        if (!(obj instanceof PaginationActionV2)) {
            return false;
        }
        final PaginationActionV2 other = (PaginationActionV2)obj;
        return super.equals(obj) && Objects.equal(this.paginationType, other.paginationType);
    }
    @Override
    public int hashCode() {
        // Guava hashes the arguments as an array: with a base hash of 5 and a paginationType hash
        // of 2, the result is 31 * (31 * 1 + 5) + 2 = 1118.
        return Objects.hashCode(super.hashCode(), this.paginationType);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("paginationType", paginationType)
                .toString();
    }
    /**
     * Same set of field parsers as PaginationAction's parser, plus one for PaginationType; the
     * list and analytics parsers need the ObjectMapper, so the constructor builds them.
     */
    public static class Parser extends JacksonJsonParserBase<PaginationActionV2> {
        final private EnumParser<ActionType> mActionTypeParser = EnumParser.newParser(ActionType.class);
        final private ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        final private MapParser<String, String> mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        final private Analytics.Parser mAnalyticsParser;
        final private EnumParser<PaginationType> mPaginationTypeParser = EnumParser.newParser(PaginationType.class);
        final private SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        public Parser(final ObjectMapper jsonObjectMapper) {
            super(jsonObjectMapper);
            mSubstitutionParameterListParser = ListParser.newParser(new SubstitutionParameter.Parser(jsonObjectMapper));
            mAnalyticsParser = new Analytics.Parser(jsonObjectMapper);
        }
        /**
         * Expects the parser to sit on START_OBJECT; it returns with the parser on the token that
         * ended the loop.
         */
        private PaginationActionV2 parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final PaginationActionV2.Builder builder = new PaginationActionV2.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that, after a nested value fails partway through, the error path can skip
            // tokens until the stream is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the field's value, so each case below reads the value as the
                    // current token.
                    jp.nextToken();
                    final JsonToken curToken = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "api":
                                builder.api = ((curToken != JsonToken.VALUE_NULL) ? mStringParser.parse(jp) : null);
                                break;
                            case "parameters":
                                builder.parameters = ((curToken != JsonToken.VALUE_NULL) ? mStringMapParser.parse(jp) : null);
                                break;
                            case "substitutionParameters":
                                builder.substitutionParameters = ((curToken != JsonToken.VALUE_NULL) ? mSubstitutionParameterListParser.parse(jp) : null);
                                break;
                            case "text":
                                builder.text = ((curToken != JsonToken.VALUE_NULL) ? mStringParser.parse(jp) : null);
                                break;
                            case "type":
                                builder.type = ((curToken != JsonToken.VALUE_NULL) ? mActionTypeParser.parse(jp) : null);
                                break;
                            case "paginationType":
                                // A JSON null leaves paginationType unset; if the enum parser
                                // throws a JsonContractException, it is logged below and the field
                                // ends up absent.
                                builder.paginationType = ((curToken != JsonToken.VALUE_NULL) ? mPaginationTypeParser.parse(jp) : null);
                                break;
                            case "analytics":
                                builder.analytics = ((curToken != JsonToken.VALUE_NULL) ? mAnalyticsParser.parse(jp) : null);
                                break;
                            case "version":
                                // Only version turns a JSON null into an error; the catch below
                                // logs it and builder.version stays unset for the checks after the
                                // loop.
                                if (curToken != JsonToken.VALUE_NULL) {
                                    builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                }
                                else {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                break;
                            default:
                                // skipChildren skips a whole nested object or array under an
                                // unknown key and is a no-op for a scalar, so the next field name
                                // comes up next.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Parsing goes on after a failed field; optional fields just stay null,
                        // and the three required ones are checked after the loop.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "PaginationActionV2" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // api, type and version are the only fields checked here; paginationType and the other
            // optional fields may stay null.
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        /**
         * Tree variant with the same field rules; because each value is a separate node, a failure
         * needs no token skipping and an unknown key is simply passed over.
         */
        private PaginationActionV2 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "PaginationActionV2");
            final PaginationActionV2.Builder builder = new PaginationActionV2.Builder();
            for (final Iterator<String> it = jsonNode.fieldNames(); it.hasNext();) {
                final String fieldName2 = it.next();
                final JsonNode fieldValue = jsonNode.get(fieldName2);
                try {
                    switch (fieldName2) {
                        case "api":
                            builder.api = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "parameters":
                            builder.parameters = (fieldValue.isNull() ? null : mStringMapParser.parse(fieldValue));
                            break;
                        case "substitutionParameters":
                            builder.substitutionParameters = (fieldValue.isNull() ? null : mSubstitutionParameterListParser.parse(fieldValue));
                            break;
                        case "text":
                            builder.text = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "type":
                            builder.type = (fieldValue.isNull() ? null : mActionTypeParser.parse(fieldValue));
                            break;
                        case "paginationType":
                            // Same null handling as the streaming path: a JSON null leaves the
                            // field unset, so the result holds Optional.absent().
                            builder.paginationType = (fieldValue.isNull() ? null : mPaginationTypeParser.parse(fieldValue));
                            break;
                        case "analytics":
                            builder.analytics = (fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue));
                            break;
                        case "version":
                            if (!fieldValue.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            }
                            else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        default:
                            break;
                    }
                }
                catch (final JsonContractException e) {
                    // The failure is logged and the loop moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName2 + " failed to parse when parsing " + "PaginationActionV2" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        /**
         * The trace is closed in finally, so it ends whether parseInternal returns or throws.
         */
        @Override
        public PaginationActionV2 parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceTypesProxy.beginTrace("PaginationActionV2:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
        /**
         * Uses its own trace name so tree parsing can be told apart from token parsing.
         */
        @Override
        public PaginationActionV2 parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceTypesProxy.beginTrace("PaginationActionV2:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
    }
    /**
     * paginationType is the only field added here; the rest come from the base builders.
     */
    public static class Builder extends PaginationActionBase.Builder {
        public PaginationType paginationType;
        public PaginationActionV2 build() {
            return new PaginationActionV2(this);
        }
    }
}
