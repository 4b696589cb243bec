/*
 * Holds a single required GetGameTabInputPayload and builds it from JSON, either from a streaming
 * JsonParser or from an already read JsonNode tree. Each public parse opens a trace, hands off to
 * the matching parseInternal and closes the trace in a finally block. Both parseInternal variants
 * fill a Builder key by key. They pass the payload value to a GetGameTabInputPayload.Parser made
 * from the same ObjectMapper, report a JsonContractException from that value instead of rethrowing
 * it, and check payload before build. build gives the Builder to the private constructor, which
 * throws NullPointerException when payload is null.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Objects are created only through Builder.build, so payload is non-null in every instance that
 * exists.
 */
public class GetGameTabInputInternal {

    public final GetGameTabInputPayload payload;

    private GetGameTabInputInternal(@Nonnull Builder builder) {
        // Guava's checkNotNull throws NullPointerException with this message when the builder's
        // payload was never set or was set to null.
        payload = Preconditions.checkNotNull(builder.payload, "Unexpected null field: payload");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetGameTabInputInternal)) {
            return false;
        }
        GetGameTabInputInternal other = (GetGameTabInputInternal) o;
        return Objects.equal(payload, other.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(payload);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("payload", payload)
                .toString();
    }

    public static class Builder {

        /**
         * Public and mutable; both parse paths write it directly, and nothing is validated until
         * build.
         */
        public GetGameTabInputPayload payload;

        @Nonnull
        public GetGameTabInputInternal build() {
            return new GetGameTabInputInternal(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetGameTabInputInternal> {

        private final GetGameTabInputPayload.Parser mGetGameTabInputPayloadParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            mGetGameTabInputPayloadParser = new GetGameTabInputPayload.Parser(mapper);
        }


        private GetGameTabInputInternal parseInternal(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the recovery loop in the catch block can tell when the stream is back at
            // this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = parser.nextToken()) {
                switch (token) {
                    case FIELD_NAME: {
                        final String fieldName = parser.getCurrentName();
                        // Steps from the key to the first token of its value; the nested parser
                        // expects to start on that token, e.g. START_OBJECT.
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "payload": {
                                    // A JSON null stores null without calling the nested parser; a
                                    // repeated key overwrites the earlier value, so the last
                                    // occurrence wins.
                                    builder.payload = (fieldToken == JsonToken.VALUE_NULL) ? null : mGetGameTabInputPayloadParser.parse(parser);
                                    break;
                                }
                                // skipChildren jumps over a whole object or array and does nothing
                                // for a scalar, so the next nextToken reads the following key; for
                                // "extra": [1, 2] it moves from START_ARRAY to the matching
                                // END_ARRAY.
                                default:
                                    // Unknown field
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failure is reported, not rethrown, and payload keeps its
                            // previous value, which is null unless an earlier "payload" key set
                            // it.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing GetGameTabInputInternal so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    }
                }
            }

            // Runs before build, so a missing, null or failed payload meets this parser-aware
            // check ahead of the constructor's NullPointerException.
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            return builder.build();
        }

        private GetGameTabInputInternal parseInternal(@Nonnull JsonNode node)
                throws IOException, JsonContractException {
            // Checked first because fieldNames yields no names for a non-object node, so the loop
            // alone would not notice the wrong shape.
            JsonParsingUtils.throwIfNotObject(node, "GetGameTabInputInternal");
            Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // No default case here: the tree is already fully read, so unknown keys need
                    // no skipping and are simply ignored.
                    switch (fieldName) {
                        case "payload": {
                            builder.payload = fieldNode.isNull() ? null : mGetGameTabInputPayloadParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // There is no stream position to restore, so the failure is only reported and
                    // the loop moves to the next name.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing GetGameTabInputInternal so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            return builder.build();
        }

        @Override
        @Nonnull
        public GetGameTabInputInternal parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            final Object t = servicetypes.beginTrace("GetGameTabInputInternal:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // In finally so the trace is closed even when parseInternal throws.
                servicetypes.endTrace(t);
            }
        }

        @Override
        @Nonnull
        public GetGameTabInputInternal parse(@Nonnull JsonNode node)
                throws IOException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            final Object t = servicetypes.beginTrace("GetGameTabInputInternal:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                servicetypes.endTrace(t);
            }
        }
    }
}
