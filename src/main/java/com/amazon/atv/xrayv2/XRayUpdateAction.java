/*
 * Holds an action target that points at a widget, and turns JSON into one. XRayUpdateAction adds
 * one required, polymorphic target to the fields of XRayBaseAction. Its private constructor is
 * reached only through Builder.build. Parser reads either a streaming JsonParser or a JsonNode
 * tree. Both routes fill a Builder one field at a time, report and skip any field that breaks the
 * contract, pass the five required fields to JsonParsingUtils.checkNotNull, then build. Target
 * values go to XRayActionTargetBase.Parser, which decides the concrete target type.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class XRayUpdateAction extends XRayBaseAction {
    /**
     * Set once in the constructor. Guava's checkNotNull throws a NullPointerException with the
     * field name when the builder's target is null, so every built action has a target.
     */
    public final XRayActionTargetBase target;

    /**
     * Runs the superclass constructor on the same builder first, then copies the target.
     */
    private XRayUpdateAction(final XRayUpdateAction.Builder builder) {
        super(builder);
        target = Preconditions.checkNotNull(builder.target, "Unexpected null field: target");
    }

    @Override
    public boolean equals(final Object obj) {
        // The identity check returns early for the same instance. Otherwise two actions are equal
        // when the base class's equals holds and their targets are equal by Objects.equal.
        if (obj == this) {
            return true;
        } else if (!(obj instanceof XRayUpdateAction)) {
            return false;
        }
        final XRayUpdateAction other = (XRayUpdateAction)obj;
        return (super.equals(obj) && Objects.equal(target, other.target));
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the target's hash, so actions that are equal under equals
        // also get equal hashes.
        return Objects.hashCode(super.hashCode(), target);
    }

    @Override
    public String toString() {
        // Prints only target; the inherited fields do not appear in this string.
        return MoreObjects.toStringHelper(this)
            .add("target", target)
            .toString();
    }

    /**
     * Mutable holder that Parser fills. The parentTargetId, type, version and targetId fields it
     * assigns are inherited from XRayBaseAction.Builder.
     */
    public static class Builder extends XRayBaseAction.Builder {
        /**
         * The object that should be considered the target of the action. This is a polymorphic field, and
         * depending on the type of target there can be additional fields available.
         */
        public XRayActionTargetBase target;

        public XRayUpdateAction build() {
            return new XRayUpdateAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayUpdateAction> {
        /**
         * Delegate for the target value, built with the same ObjectMapper this parser was given.
         */
        private final XRayActionTargetBase.Parser mXRayActionTargetBaseParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mXRayActionTargetBaseParser = new XRayActionTargetBase.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private XRayUpdateAction parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final XRayUpdateAction.Builder builder = new Builder();
            // The caller must leave the parser on this object's START_OBJECT token; checkEqual
            // compares the current token against it.
            JsonValidator.checkEqual(com.fasterxml.jackson.core.JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Each pass reads one token, and the loop ends as soon as JsonValidator.isInsideObject
            // rejects a token, such as the object's closing token.
            for (com.fasterxml.jackson.core.JsonToken token = jsonParser.nextToken(); JsonValidator.isInsideObject(token); token = jsonParser.nextToken()) {
                if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    // Moves from the field name onto its value, so the null checks and sub-parsers
                    // below start on the value token. A repeated field name overwrites the earlier
                    // value.
                    jsonParser.nextToken();
                    final com.fasterxml.jackson.core.JsonToken fieldNameToken = jsonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "parentTargetId":
                                builder.parentTargetId = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "type":
                                builder.type = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "version":
                                // A null version throws here on purpose. The catch below reports
                                // it, and builder.version keeps the value it had before this
                                // field.
                                if (fieldNameToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                                break;
                            case "targetId":
                                builder.targetId = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "target":
                                builder.target = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mXRayActionTargetBaseParser.parse(jsonParser);
                                break;
                            default:
                                // Unknown field with a nested value: for "extra":{"a":1} the
                                // current token is START_OBJECT, and skipChildren moves to its
                                // matching END_OBJECT. The next loop step then lands on the
                                // following field name instead of inside the nested object. For a
                                // scalar value skipChildren does nothing.
                                jsonParser.skipChildren();
                                break;
                        }
                    }
                    catch (JsonContractException e) {
                        // Only JsonContractException is caught. It is reported through
                        // ServiceTypesProxy and parsing goes on with the next field, while
                        // IOException and JsonParseException still leave the method.
                        ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing XRayUpdateAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // The required checks come after the whole object has been read. A field that was
            // absent, null or reported above reaches them unset.
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            // build runs the constructor, which throws again if target is still null.
            return builder.build();
        }

        private XRayUpdateAction parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // The tree form needs no cursor position. The node itself must be a JSON object.
            JsonParsingUtils.throwIfNotObject(jsonNode, "XRayUpdateAction");
            final XRayUpdateAction.Builder builder = new Builder();
            final Iterator<String> fieldNamesIterator = jsonNode.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                final String fieldName = fieldNamesIterator.next();
                final JsonNode fieldNameNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "parentTargetId":
                            builder.parentTargetId = (fieldNameNode.isNull()) ? null : mStringParser.parse(fieldNameNode);
                            break;
                        case "type":
                            builder.type = (fieldNameNode.isNull()) ? null : mStringParser.parse(fieldNameNode);
                            break;
                        case "version":
                            if (fieldNameNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNameNode);
                            break;
                        case "targetId":
                            builder.targetId = (fieldNameNode.isNull()) ? null : mStringParser.parse(fieldNameNode);
                            break;
                        case "target":
                            builder.target = (fieldNameNode.isNull()) ? null : mXRayActionTargetBaseParser.parse(fieldNameNode);
                            break;
                        default:
                            // Unknown fields need no skipping here, because the iterator supplies
                            // the next field name directly.
                            break;
                    }
                }
                catch (JsonContractException e) {
                    ServiceTypesProxy
                        .getInstance()
                        .exception(e, fieldName + " failed to parse when parsing XRayUpdateAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            return builder.build();
        }

        @Override
        public XRayUpdateAction parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // Each parse call is wrapped in a trace labelled by class and route. endTrace sits in
            // finally, so the trace is closed even when parsing throws.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object parseTrace = proxy.beginTrace("XRayUpdateAction:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                proxy.endTrace(parseTrace);
            }
        }

        @Override
        public XRayUpdateAction parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a different label from the streaming route, so the two routes can be told apart
            // in traces.
            final Object parseTrace = proxy.beginTrace("XRayUpdateAction:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(parseTrace);
            }
        }
    }
}
