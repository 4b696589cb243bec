/*
 * Represents an X-Ray hide action that adds no fields beyond its base action, and reads it from
 * JSON. Objects are made through Builder, whose inherited public fields Parser fills in before
 * build(). Parser reads either a streaming JsonParser or a JsonNode tree and maps four keys to
 * builder fields. It logs and skips any field that fails, and once all keys are read it checks
 * that parentTargetId, type, targetId and version were set.
 */
package com.amazon.avod.xray;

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

import java.io.IOException;
import java.util.Iterator;

public class XRayHideAction extends XRayBaseAction {
    /**
     * Instead of instantiating this yourself, use the {@link Builder}
     */
    private XRayHideAction(final Builder builder) {
        // All state lives in the base class, and this constructor adds no checks of its own.
        super(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof check keeps a hide action from equaling an object of any class outside
        // XRayHideAction, even one with matching base fields.
        if (!(obj instanceof XRayHideAction)) {
            return false;
        }
        final XRayHideAction other = (XRayHideAction) obj;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Wrapping the base hash in Objects.hashCode gives 31 plus that hash, so a base hash of 10
        // becomes 41. Equal actions still hash alike, since equals relies on the base fields.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Nothing is added to the helper, so the output is the class name with empty braces,
        // XRayHideAction{}.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Builds {@link XRayHideAction} instances.
     */
    public static class Builder extends XRayBaseAction.Builder {

        public Builder() {
        }

        /**
         * Each call creates a new action from the builder's current field values.
         */
        public XRayHideAction build() {
            return new XRayHideAction(this);
        }
    }

    /**
     * Parser for the type XRayHideAction.
     */
    public static class Parser extends JacksonJsonParserBase<XRayHideAction> {
        /**
         * This is the only delegate parser, and all three string fields use it. Version is read
         * with SimpleParsers.parsePrimitiveInt instead.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private XRayHideAction parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final XRayHideAction.Builder builder = new XRayHideAction.Builder();

            // Current token will be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The error handler compares against this context to detect when the stream is back at
            // this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // This steps onto the value, so each case sees the value's first token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "parentTargetId":
                            // An explicit null leaves the field null, so the required check after
                            // the loop reports it. A repeated key overwrites the earlier value.
                            builder.parentTargetId = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "type":
                            builder.type = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "targetId":
                            builder.targetId = (token == JsonToken.VALUE_NULL)
                                ? null
                                : mStringParser.parse(jp);
                            break;
                        case "version":
                            // The thrown exception is caught below. A null value is a single
                            // token, so the skip loop there finds the stream already at this
                            // object's level and stops at once.
                            if (token == JsonToken.VALUE_NULL) {
                                // 'version' refers to a primitive type 'int', it can't be assigned the value 'null'
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        default:
                            // For unknown keys, skipChildren jumps past a nested object or array
                            // and does nothing for a scalar. The next nextToken then reaches the
                            // following key or the end of the object.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing XRayHideAction so we may drop this "
                            + "from the response (if field was required). Will try to continue parsing.");
                }
            }
            // All four fields are required. Checking them after the loop makes key order
            // irrelevant and catches fields that were absent, null or failed to parse.
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        private XRayHideAction parseInternal(final JsonNode midNode) throws IOException, JsonContractException {
            // This is the tree counterpart of the streaming method, with the same keys and
            // required fields. A node that is not an object is refused first.
            JsonParsingUtils.throwIfNotObject(midNode, "XRayHideAction");

            final XRayHideAction.Builder builder = new XRayHideAction.Builder();

            final Iterator<String> fieldNames = midNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = midNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "parentTargetId":
                            builder.parentTargetId = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "type":
                            builder.type = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "targetId":
                            builder.targetId = node.isNull()
                                ? null
                                : mStringParser.parse(node);
                            break;
                        case "version":
                            if (node.isNull()) {
                                // 'version' refers to a primitive type 'int', it can't be assigned the value 'null'
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        default:
                            // Ignore field
                    }
                } catch (final JsonContractException ex) {
                    // The failure is logged and the loop continues. No skipping is needed, because
                    // the tree already holds each value.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing XRayHideAction so we may drop this "
                            + "from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRayHideAction parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace closes even when parsing throws.
            final Object tag = proxy.beginTrace("XRayHideAction:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(tag);
            }
        }

        @Override
        public XRayHideAction parse(final JsonNode jp) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A distinct label separates tree parsing from streaming parsing in traces.
            final Object tag = proxy.beginTrace("XRayHideAction:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(tag);
            }
        }
    }

}
