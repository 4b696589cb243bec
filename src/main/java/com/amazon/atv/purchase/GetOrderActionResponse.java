/*
 * Holds an immutable response of five values and builds it from JSON, given either as a streaming
 * JsonParser or as an already built JsonNode tree. Both parse paths fill a mutable Builder key by
 * key, each value through its own sub-parser, then call build(), which wraps the optional values
 * in Guava's Optional and insists that action is set. A value that fails with
 * JsonContractException is handed to ServiceTypesProxy and skipped, and parsing goes on with the
 * other keys. The public parse methods wrap the private parseInternal overloads in a begin/end
 * trace pair.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.OrderAction;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

public class GetOrderActionResponse {
    /**
     * Absent when the key is missing, holds JSON null, or its value failed to parse; the other
     * Optional fields follow the same rule.
     */
    public final Optional<java.lang.String> orderToken;
    public final Optional<com.amazon.atv.purchase.PollAction> pollAction;
    public final Optional<com.amazon.atv.purchase.AuthAction> authAction;
    /**
     * The one required value: it is never null on a built instance, because the constructor
     * rejects a null.
     */
    public final com.amazon.atv.purchase.activity.OrderAction action;
    public final Optional<com.amazon.atv.purchase.ErrorAction> errorAction;

    /**
     * Reads the builder's fields once, so later assignments on that builder do not reach this
     * instance.
     */
    private GetOrderActionResponse(GetOrderActionResponse.Builder builder) {
        this.orderToken = Optional.fromNullable(builder.orderToken);
        this.pollAction = Optional.fromNullable(builder.pollAction);
        this.authAction = Optional.fromNullable(builder.authAction);
        // Preconditions.checkNotNull throws NullPointerException with this message, so build() on
        // a Builder whose action was never set fails here instead of yielding a partial object.
        this.action = Preconditions.checkNotNull(builder.action, "Unexpected null field: action");
        this.errorAction = Optional.fromNullable(builder.errorAction);
    }

    /**
     * Mutable holder with public fields and no checks of its own; any field may stay null until
     * build() runs, and each build() call gives a new instance.
     */
    public static class Builder {
        public String orderToken;
        public AuthAction authAction;
        public OrderAction action;
        public ErrorAction errorAction;
        public PollAction pollAction;

        public GetOrderActionResponse build() {
            return new GetOrderActionResponse(this);
        }
    }

    /**
     * The sub-parsers are created once in the constructor and reused for every document this
     * Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<GetOrderActionResponse> {
        private final com.amazon.atv.purchase.AuthAction.Parser mAuthActionParser;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser morderTokenParser;
        private final com.amazon.atv.purchase.ErrorAction.Parser mErrorActionParser;
        private final com.amazon.atv.purchase.PollAction.Parser mPollActionParser;
        /**
         * Turns the action value into an OrderAction constant through EnumParser.
         */
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atv.purchase.activity.OrderAction> mOrderActionParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mAuthActionParser = new com.amazon.atv.purchase.AuthAction.Parser(objectMapper);
            morderTokenParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
            mErrorActionParser = new com.amazon.atv.purchase.ErrorAction.Parser(objectMapper);
            mPollActionParser = new com.amazon.atv.purchase.PollAction.Parser(objectMapper);
            mOrderActionParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atv.purchase.activity.OrderAction.class);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, already read by the
         * caller; JsonValidator.checkEqual checks this before any key is read.
         */
        private com.amazon.atv.purchase.GetOrderActionResponse parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final GetOrderActionResponse.Builder builder = new GetOrderActionResponse.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the recovery loop below can tell when it is back
            // at this level after a nested value fails.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Reads tokens until JsonValidator.isInsideObject rejects one; tokens other than
            // FIELD_NAME are passed over.
            for (JsonToken current =
                         parser.nextToken(); JsonValidator.isInsideObject(current); current =
                         parser.nextToken()) {

                if (current == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Moves from the key to the first token of its value, which is where the null
                    // checks and every sub-parser start.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();
                    try {

                        // A key that appears twice is parsed twice, and the later value overwrites
                        // the earlier one in the builder.
                        switch (fieldName) {
                            case "orderToken":

                                // A JSON null skips the sub-parser and stores null, which build()
                                // turns into Optional.absent().
                                String value0 =
                                        token == JsonToken.VALUE_NULL ? null : morderTokenParser.parse(parser);
                                builder.orderToken = value0;

                                break;
                            case "authAction":

                                com.amazon.atv.purchase.AuthAction value1 =
                                        token == JsonToken.VALUE_NULL ? null : mAuthActionParser.parse(parser);

                                builder.authAction = value1;

                                break;
                            case "pollAction":

                                com.amazon.atv.purchase.PollAction value2 =
                                        token == JsonToken.VALUE_NULL ? null : mPollActionParser.parse(parser);

                                builder.pollAction = value2;

                                break;
                            case "action":

                                // A JSON null here leaves action unset, and the check after the
                                // loop then rejects the whole object.
                                com.amazon.atv.purchase.activity.OrderAction value3 =
                                        token == JsonToken.VALUE_NULL ? null : mOrderActionParser.parse(parser);

                                builder.action = value3;

                                break;
                            case "errorAction":

                                com.amazon.atv.purchase.ErrorAction value4 =
                                        token == JsonToken.VALUE_NULL ? null : mErrorActionParser.parse(parser);

                                builder.errorAction = value4;

                                break;
                            default:

                                // Skips the nested object or array of an unknown key so the next
                                // token read is the following key; for a scalar value skipChildren
                                // does nothing.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException jcex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and keeps going; the failed field keeps whatever
                        // value the builder held before, which is null unless the key appeared
                        // earlier.
                        ServiceTypesProxy.getInstance().exception(jcex,
                                fieldName +
                                        " failed to parse when parsing GetOrderActionResponse so we may drop this from the response (if field was required). "
                                        +
                                        "Will try to continue parsing.");
                    }
                }
            }

            // Runs after all keys are read, so action may appear anywhere in the object; it also
            // fires when action was present but was JSON null or failed to parse.
            JsonParsingUtils.checkNotNull(builder.action, this, "action");

            return builder.build();
        }

        /**
         * Tree version of the parse: each key maps to a whole node, so nothing has to be skipped
         * and a failed value cannot leave a reader mid-value.
         */
        private com.amazon.atv.purchase.GetOrderActionResponse parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetOrderActionResponse");

            final GetOrderActionResponse.Builder builder = new GetOrderActionResponse.Builder();
            // Visits keys in the order the node yields them; node.get returns that key's value
            // node.
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {

                    switch (fieldName) {
                        case "orderToken":

                            String value0 = fieldNode.isNull() ? null : morderTokenParser.parse(fieldNode);
                            builder.orderToken = value0;

                            break;
                        case "authAction":

                            com.amazon.atv.purchase.AuthAction value1 =
                                    fieldNode.isNull() ? null : mAuthActionParser.parse(fieldNode);

                            builder.authAction = value1;

                            break;
                        case "pollAction":
                            com.amazon.atv.purchase.PollAction value2 =
                                    fieldNode.isNull() ? null : mPollActionParser.parse(fieldNode);

                            builder.pollAction = value2;

                            break;
                        case "action":
                            com.amazon.atv.purchase.activity.OrderAction value3 =
                                    fieldNode.isNull() ? null : mOrderActionParser.parse(fieldNode);

                            builder.action = value3;

                            break;
                        case "errorAction":
                            com.amazon.atv.purchase.ErrorAction value4 =
                                    fieldNode.isNull() ? null : mErrorActionParser.parse(fieldNode);
                            builder.errorAction = value4;

                            break;
                        // Unknown keys are ignored.
                        default:
                            break;
                    }
                } catch (JsonContractException jcex) {
                    // Unlike the streaming path, no resync is needed before reporting, since the
                    // next key is a separate node.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName +
                            " failed to parse when parsing GetOrderActionResponse so we may drop this from the response (if field was required). "
                            +
                            "Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.action, this, "action");

            return builder.build();
        }

        @Override
        public com.amazon.atv.purchase.GetOrderActionResponse parse(JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            // The token from beginTrace goes back to endTrace in finally, so the trace closes even
            // when parsing throws.
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("GetOrderActionResponse:Parse");

            try {
                return parseInternal(parser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }

        @Override
        public com.amazon.atv.purchase.GetOrderActionResponse parse(JsonNode node)
                throws IOException, JsonContractException {
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("GetOrderActionResponse:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }
    }

    /**
     * Compares all five values; the Optional fields compare by content, so two absent values count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetOrderActionResponse)) {
            return false;
        }

        GetOrderActionResponse other = (GetOrderActionResponse) obj;

        return Objects.equal(this.orderToken, other.orderToken) &&
                Objects.equal(this.pollAction, other.pollAction) &&
                Objects.equal(this.authAction, other.authAction) &&
                Objects.equal(this.action, other.action) &&
                Objects.equal(this.errorAction, other.errorAction);
    }

    @Override
    public int hashCode() {
        // Built from the same five values as equals, so equal objects hash alike.
        return Objects.hashCode(orderToken, pollAction, authAction, action, errorAction);
    }

    @Override
    public String toString() {

        // Prints the Optional wrappers themselves, so a value shows as Optional.of(...) or
        // Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("orderToken", orderToken)
                .add("pollAction", pollAction)
                .add("authAction", authAction)
                .add("action", action)
                .add("errorAction", errorAction)
                .toString();
    }
}
