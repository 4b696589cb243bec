/*
 * An immutable request value carrying a channel identifier and a start and end time, with a
 * Builder and a JSON Parser. The Parser can read the object either token by token from a streaming
 * JsonParser or from an already-read JsonNode tree. Both paths fill a fresh Builder field by
 * field. A field that throws JsonContractException is reported through ServiceTypesProxy and
 * skipped. All three fields are then checked before build. Each public parse call is wrapped in a
 * begin/end trace pair.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * equals and hashCode bring in the inherited state through super, while toString prints only the
 * three fields declared here.
 */
public class GetLinearRestrictionsRequest extends InternationalCustomerRequest {

    public final Long endTime;
    public final String channelId;
    public final Long startTime;

    /**
     * The builder goes to super first so inherited fields come from the same object. A null in any
     * of the three fields then throws a NullPointerException naming that field, so a built
     * instance always has all three set.
     */
    private GetLinearRestrictionsRequest(final Builder mBuilder) {
        super(mBuilder);
        this.endTime = Preconditions.checkNotNull(mBuilder.endTime, "Unexpected null field: endTime");
        this.channelId = Preconditions.checkNotNull(mBuilder.channelId, "Unexpected null field: channelId");
        this.startTime = Preconditions.checkNotNull(mBuilder.startTime, "Unexpected null field: startTime");
    }

    /**
     * Builder to construct an instance of {@link GetLinearRestrictionsRequest}.
     */
    public static class Builder extends InternationalCustomerRequest.Builder {

        public Long endTime;
        public String channelId;
        public Long startTime;

        /**
         * Nothing is validated here beyond what the constructor does, so calling build with an
         * unset field throws instead of returning.
         */
        public GetLinearRestrictionsRequest build() {
            return new GetLinearRestrictionsRequest(this);
        }
    }

    /**
     * The field parsers are shared singletons, and one LongParser serves both startTime and
     * endTime. All per-call state lives in local builders. Only the three keys declared here are
     * read; inherited builder fields are never filled by this parser, and their keys fall to the
     * default case.
     */
    public static class Parser extends JacksonJsonParserBase<GetLinearRestrictionsRequest> {

        private final SimpleParsers.LongParser mepochMilliParser = SimpleParsers.LongParser.INSTANCE;
        private final SimpleParsers.StringParser midentifierParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private GetLinearRestrictionsRequest parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The parser must already sit on this object's START_OBJECT. The recorded context is
            // the nesting level that the error recovery in the catch block climbs back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // We are consuming the START_OBJECT
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Move the current token to the next token which should either be an
                // object or value start token
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "endTime":
                            // A JSON null stores null without calling the field parser. For
                            // example, {"channelId":"c1","startTime":1000,"endTime":null} leaves
                            // endTime null, and the endTime check after the loop deals with it. A
                            // repeated key simply overwrites the earlier value.
                            builder.endTime = valueToken != JsonToken.VALUE_NULL ? mepochMilliParser.parse(parser) : null;
                            break;
                        case "channelId":
                            builder.channelId = valueToken != JsonToken.VALUE_NULL ? midentifierParser.parse(parser) : null;
                            break;
                        case "startTime":
                            builder.startTime = valueToken != JsonToken.VALUE_NULL ? mepochMilliParser.parse(parser) : null;
                            break;
                        // For an object or array value, skipChildren consumes through its matching
                        // end token. For a scalar it leaves the parser in place, and the loop's
                        // own nextToken moves past it.
                        default:
                            // Advance the parser beyond the current field
                            parser.skipChildren();
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // If the failure was on a scalar, the context already equals objectContext and
                    // nothing is skipped. The field stays unset, or keeps a value from an earlier
                    // duplicate key, and parsing carries on with the next key instead of
                    // rethrowing.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsRequest so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }
            // These checks run before build, so a missing, null or unparsable required field is
            // handled here rather than by the constructor's Preconditions.
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");

            return builder.build();
        }

        /**
         * The tree is already fully read, so an unknown or failed field needs no token skipping.
         * The default case just ignores it, and the required-field checks and build follow as in
         * the streaming path.
         */
        private GetLinearRestrictionsRequest parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetLinearRestrictionsRequest");

            final Builder builder = new Builder();
            for (Iterator<String> itr = node.fieldNames(); itr.hasNext();) {
                final String fieldName = itr.next();
                final JsonNode valueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "endTime":
                            builder.endTime = valueNode.isNull() ? null : mepochMilliParser.parse(valueNode);
                            break;
                        case "channelId":
                            builder.channelId = valueNode.isNull() ? null : midentifierParser.parse(valueNode);
                            break;
                        case "startTime":
                            builder.startTime = valueNode.isNull() ? null : mepochMilliParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsRequest so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");

            return builder.build();
        }

        /**
         * The finally block ends the trace even when parsing throws, so each beginTrace is paired
         * with an endTrace.
         */
        @Override
        public GetLinearRestrictionsRequest parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        /**
         * Same tracing as the streaming overload, but under the name ending in ParseTree rather
         * than Parse.
         */
        @Override
        public GetLinearRestrictionsRequest parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * super.equals receives the original obj. Because of the instanceof test, a subclass instance
     * can compare equal if the inherited and local fields match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetLinearRestrictionsRequest)) {
            return false;
        }
        GetLinearRestrictionsRequest that = (GetLinearRestrictionsRequest) obj;
        return super.equals(obj) && Objects.equal(this.endTime, that.endTime)
            && Objects.equal(this.channelId, that.channelId)
            && Objects.equal(this.startTime, that.startTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), endTime, channelId, startTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("endTime", endTime)
            .add("channelId", channelId)
            .add("startTime", startTime)
            .toString();
    }
}
