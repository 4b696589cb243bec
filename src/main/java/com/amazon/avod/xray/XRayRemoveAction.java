/*
 * Represents an X-Ray remove action and reads it from JSON. It declares no fields of its own.
 * Parser fills parentTargetId, type, targetId and version on a Builder derived from
 * XRayBaseAction.Builder, reading either a streaming JsonParser or a JsonNode tree, and checks all
 * four before build() passes the Builder to the superclass constructor. Equality and hashing rely
 * on the base action's state.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

public class XRayRemoveAction extends XRayBaseAction {
    private XRayRemoveAction(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        // Only another XRayRemoveAction can be equal to this one; after this type check, the
        // comparison is left entirely to the base class.
        if (!(other instanceof XRayRemoveAction)) {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Wraps the base hash in Objects.hashCode, so the result differs from super.hashCode() but
        // is still the same for equal actions.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added here, so this prints as XRayRemoveAction{} without the inherited
        // values.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Sets nothing itself; every field it fills is inherited from the base builder.
     */
    public static class Builder extends XRayBaseAction.Builder {
        public XRayRemoveAction build() {
            return new XRayRemoveAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayRemoveAction> {
        /**
         * The only sub-parser needed, because every non-primitive field of this action is a
         * string.
         */
        private final StringParser mStringParser = StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
        }

        private XRayRemoveAction parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            // The parser must already sit on START_OBJECT; the captured context is where a failed
            // field unwinds back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken token = parser.nextToken();

                if (!JsonValidator.isInsideObject(token))
                {
                    break;
                }
                else if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                // Consume field name token and advance to value token
                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "parentTargetId":
                            builder.parentTargetId = currentToken == VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "type":
                            builder.type = currentToken == VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "targetId":
                            builder.targetId = currentToken == VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "version":
                            // version is read as a primitive int, so a null is rejected as a
                            // contract error, logged below, and not stored.
                            if (currentToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;

                        default:
                            // Skips the value of an unknown field, including any nested content,
                            // so the loop resumes at the next field name.
                            parser.skipChildren();
                            break; }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +  " failed to parse when parsing XRayRemoveAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // All four fields are checked after the loop, so a field that was missing, null or
            // failed to parse shows up here instead of inside the loop.
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Mirrors the streaming version field for field; because the whole tree is in memory,
         * unknown names are simply ignored.
         */
        private XRayRemoveAction parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "XRayRemoveAction");

            final Builder builder = new Builder();

            final Iterator<String> iter = tree.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode value = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "parentTargetId":
                            builder.parentTargetId = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "type":
                            builder.type = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "targetId":
                            builder.targetId = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "version":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;

                        default:
                            break; }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +  " failed to parse when parsing XRayRemoveAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRayRemoveAction parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            // The trace is closed in finally, so it ends even when parsing throws.
            Object tracerEvent = serviceTypesProxy.beginTrace("XRayRemoveAction:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(tracerEvent);
            }
        }

        @Override
        public XRayRemoveAction parse(final JsonNode tree) throws IOException, JsonContractException
        {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            // Uses a different trace name from the streaming path, so the two can be told apart.
            Object tracerEvent = serviceTypesProxy.beginTrace("XRayRemoveAction:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                serviceTypesProxy.endTrace(tracerEvent);
            }
        }
    }
}
