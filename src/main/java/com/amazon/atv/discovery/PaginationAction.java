/*
 * Turns one JSON object into an immutable PaginationAction, either by reading tokens from a
 * streaming Jackson parser or by walking a tree node that is already built. Both paths fill a
 * mutable Builder one field at a time and ignore unknown keys. A field whose value breaks the
 * contract is logged and skipped rather than ending the parse. After the loop, api, type and
 * version are checked for null, and then build() hands the Builder to the private constructor. The
 * public parse methods only wrap the internal ones in a trace, and the class adds no state, so
 * equality and hashing come from the base type.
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class PaginationAction extends PaginationActionBase {
    /**
     * Private, so Builder.build() is the only way to create an instance.
     */
    private PaginationAction(final Builder builder) {
        super(builder);
    }
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test keeps a PaginationActionV2 or any other sibling from equalling a
        // PaginationAction even when every shared field matches; the base comparison then covers
        // those fields.
        if (!(obj instanceof PaginationAction)) {
            return false;
        }
        final PaginationAction other = (PaginationAction)obj;
        return super.equals(obj);
    }
    @Override
    public int hashCode() {
        // Guava hashes the one argument as a one-element array, so a base hash of 5 becomes 31 * 1
        // + 5 = 36.
        return Objects.hashCode(super.hashCode());
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }
    /**
     * Each Parser owns its field parsers; the list and analytics parsers need the ObjectMapper, so
     * they are built in the constructor rather than inline.
     */
    public static class Parser extends JacksonJsonParserBase<PaginationAction> {
        final private EnumParser<ActionType> mActionTypeParser = EnumParser.newParser(ActionType.class);
        final private ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        final private MapParser<String, String> mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        final private Analytics.Parser mAnalyticsParser;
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
        private PaginationAction parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final PaginationAction.Builder builder = new PaginationAction.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error path can tell when the stream is back at this object's level after
            // a nested value fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Steps from the field name to its value, so every branch below starts with
                    // the value as the current token.
                    jp.nextToken();
                    final JsonToken curToken = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "api":
                                // A JSON null leaves the builder field null without calling the
                                // value parser; the optional fields below follow the same pattern.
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
                            case "analytics":
                                builder.analytics = ((curToken != JsonToken.VALUE_NULL) ? mAnalyticsParser.parse(jp) : null);
                                break;
                            case "version":
                                // version is the only field whose null is rejected outright; the
                                // exception is caught below like any other field failure, so
                                // builder.version stays unset for the checks after the loop.
                                if (curToken != JsonToken.VALUE_NULL) {
                                    builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                }
                                else {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                break;
                            default:
                                // Unknown keys are tolerated: skipChildren passes over a nested
                                // object or array in one step and does nothing for a scalar, so
                                // the next nextToken lands on the following field name.
                                jp.skipChildren();
                                break;
                        }
                    }
                    catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logging instead of rethrowing lets the rest of the object parse; a
                        // failed optional field just stays null, while a failed api, type or
                        // version is left for the checks below.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "PaginationAction" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Only these three are checked; parameters, substitutionParameters, text and analytics
            // may stay null.
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        /**
         * Tree variant with the same field rules, but each value is a separate node, so a failure
         * needs no token skipping and an unknown key needs no action.
         */
        private PaginationAction parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "PaginationAction");
            final PaginationAction.Builder builder = new PaginationAction.Builder();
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
                    // As in the streaming path, the failure is logged and the loop moves on to the
                    // next key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName2 + " failed to parse when parsing " + "PaginationAction" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        /**
         * Runs the parse inside a trace named for this type; endTrace sits in finally, so the
         * trace is closed whether parseInternal returns or throws.
         */
        @Override
        public PaginationAction parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceTypesProxy.beginTrace("PaginationAction:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
        /**
         * Same as the streaming parse, but with its own trace name so tree parsing can be told
         * apart from token parsing.
         */
        @Override
        public PaginationAction parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceTypesProxy.beginTrace("PaginationAction:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
    }
    /**
     * Adds no fields of its own; every value it carries lives in the base builders.
     */
    public static class Builder extends PaginationActionBase.Builder {
        public PaginationAction build() {
            return new PaginationAction(this);
        }
    }
}
