/*
 * Holds a required MFAActionHandler value along with an optional payment plan id, challenge URI,
 * message and title, the last two being LocalizedMessage values, and reads it from JSON as a token
 * stream or as a tree. The Parser fills a mutable Builder, hands message and title to one shared
 * LocalizedMessage.Parser and handler to an EnumParser, and build() wraps the optional fields in
 * Optional and rejects a null handler. A field that fails to parse is logged through
 * ServiceTypesProxy and skipped, and handler is checked only after every field has been read. Each
 * public parse is wrapped in a begin/end trace pair.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.MFAActionHandler;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class MFAAction {
    /**
     * Absent when the JSON left the field out or set it to null; the other Optional fields follow
     * the same rule.
     */
    public final Optional<String> paymentPlanId;
    public final Optional<String> challengeURI;
    public final Optional<LocalizedMessage> message;
    public final Optional<LocalizedMessage> title;
    /**
     * Never null on a built instance; the constructor throws NullPointerException otherwise.
     */
    public final MFAActionHandler handler;

    private MFAAction(final Builder builder) {
        this.paymentPlanId = Optional.fromNullable(builder.paymentPlanId);
        this.challengeURI = Optional.fromNullable(builder.challengeURI);
        this.message = Optional.fromNullable(builder.message);
        this.title = Optional.fromNullable(builder.title);
        this.handler = Preconditions.checkNotNull(builder.handler, "Unexpected null field: handler");
    }

    /**
     * Compares all five fields by value, message and title through LocalizedMessage.equals, so
     * actions with equal nested messages are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if(obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (! (obj instanceof MFAAction)) {
            return false;
        }
        MFAAction other = (MFAAction)obj;
        if (!Objects.equal(this.paymentPlanId, other.paymentPlanId)){
            return false;
        }
        if (!Objects.equal(this.challengeURI, other.challengeURI)){
            return false;
        }
        if (!Objects.equal(this.message, other.message)){
            return false;
        }
        if (!Objects.equal(this.title, other.title)){
            return false;
        }
        if (!Objects.equal(this.handler, other.handler)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Covers the same five fields that equals compares.
        return Objects.hashCode(this.paymentPlanId, this.challengeURI, this.message, this.title, this.handler);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("paymentPlanId", this.paymentPlanId)
            .add("challengeURI", this.challengeURI)
            .add("message", this.message)
            .add("title", this.title)
            .add("handler", this.handler)
            .toString();
    }

    /**
     * No checks until build(); handler must be set by then or build() throws.
     */
    public static class Builder {
        public String paymentPlanId;
        public String challengeURI;
        public LocalizedMessage message;
        public LocalizedMessage title;
        public MFAActionHandler handler;

        public MFAAction build() {
            return new MFAAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<MFAAction> {
        private final LocalizedMessage.Parser mLocalizedMessageParser;
        private final EnumParser<MFAActionHandler> mMFAActionHandlerParser;
        private final SimpleParsers.StringParser mpaymentPlanIdParser;
        private final SimpleParsers.StringParser mchallengeURIParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // One LocalizedMessage.Parser, built with this parser's ObjectMapper, serves both
            // message and title.
            mLocalizedMessageParser = new LocalizedMessage.Parser(objectMapper);
            // Maps the handler value onto MFAActionHandler constants through EnumParser.
            mMFAActionHandlerParser = EnumParser.newParser(MFAActionHandler.class);
            mpaymentPlanIdParser = SimpleParsers.StringParser.INSTANCE;
            mchallengeURIParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Same contract as the streaming LocalizedMessage parse: it starts on START_OBJECT,
         * remembers this object's context for recovery, takes fields in any order, and a repeated
         * field keeps its last good value.
         */
        private MFAAction parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps onto the value before the null test; for message and title this puts the
                // nested parser on the START_OBJECT that it checks for.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "paymentPlanId":
                            builder.paymentPlanId =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mpaymentPlanIdParser.parse(parser);
                            break;
                        case "challengeURI":
                            builder.challengeURI =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mchallengeURIParser.parse(parser);
                            break;
                        // An explicit null leaves message absent without calling the nested
                        // parser, which requires a START_OBJECT.
                        case "message":
                            builder.message =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mLocalizedMessageParser.parse(parser);
                            break;
                        case "title":
                            builder.title =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mLocalizedMessageParser.parse(parser);
                            break;
                        case "handler":
                            builder.handler =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mMFAActionHandlerParser.parse(parser);
                            break;
                        default:
                            // An unknown value is passed over whole, nested or scalar, so its
                            // contents are not read as fields of this action.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logged, not rethrown: if, say, a nested message has no messageId and that
                    // check throws JsonContractException, the rest of that nested object is
                    // skipped, message stays unset, and the loop goes on to read later fields such
                    // as handler.
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing MFAAction so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            // handler is the only required field; it is checked after the loop because it may come
            // last or may have failed and been logged above.
            JsonParsingUtils.checkNotNull(builder.handler, this, "handler");
            return builder.build();
        }

        /**
         * Tree form: each field's node is parsed where it stands, so an unknown field is simply
         * ignored and a failed field needs only logging before the loop moves on.
         */
        private MFAAction parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "MFAAction");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "paymentPlanId":
                            builder.paymentPlanId =
                                fieldNode.isNull() ?
                                    null : mpaymentPlanIdParser.parse(fieldNode);
                            break;
                        case "challengeURI":
                            builder.challengeURI =
                                fieldNode.isNull() ?
                                    null : mchallengeURIParser.parse(fieldNode);
                            break;
                        case "message":
                            // The nested tree parser receives the field node itself and runs its
                            // own object check on it.
                            builder.message =
                                fieldNode.isNull() ?
                                    null : mLocalizedMessageParser.parse(fieldNode);
                            break;
                        case "title":
                            builder.title =
                                fieldNode.isNull() ?
                                    null : mLocalizedMessageParser.parse(fieldNode);
                            break;
                        case "handler":
                            builder.handler =
                                fieldNode.isNull() ?
                                    null : mMFAActionHandlerParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing MFAAction so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.handler, this, "handler");
            return builder.build();
        }

        @Override
        public MFAAction parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace event is ended in finally, so it closes even when parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceEvent = proxy.beginTrace("MFAAction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }

        @Override
        public MFAAction parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace bracket for tree input, under its own event name.
            final Object traceEvent = proxy.beginTrace("MFAAction:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }
    }
}
