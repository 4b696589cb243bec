/*
 * Holds an immutable padding made of two integer offsets and a unit, and reads it from JSON in
 * either streaming or tree form. Both Parser paths fill a mutable Builder field by field. A value
 * that breaks the contract is logged and skipped. Each path ends with build(), whose constructor
 * rejects a null unit. Each public parse wraps its private parseInternal in a trace that is opened
 * and closed through ServiceTypesProxy.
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

public class RenderingComponentPadding {
    public final Unit unit;
    public final int paddingX;
    public final int paddingY;

    /**
     * Takes the builder's values as they stand. A paddingX or paddingY that was never set stays at
     * the int default 0. A null unit makes Preconditions.checkNotNull throw NullPointerException,
     * so a parse that never saw a usable unit fails here.
     */
    private RenderingComponentPadding(final Builder builder) {
        unit = Preconditions.checkNotNull(builder.unit, "Unexpected null field: unit");
        paddingX = builder.paddingX;
        paddingY = builder.paddingY;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RenderingComponentPadding)) {
            return false;
        }
        RenderingComponentPadding otherObj = (RenderingComponentPadding) other;
        return Objects.equal(unit, otherObj.unit)
                && Objects.equal(paddingX, otherObj.paddingX)
                && Objects.equal(paddingY, otherObj.paddingY);
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(unit, paddingX, paddingY);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("unit", unit)
                .add("paddingX", paddingX)
                .add("paddingY", paddingY)
                .toString();
    }

    /**
     * Mutable holder that the parsers fill. Fields may be written in any order and more than once,
     * with the last write winning. build() can be called again to make another instance from the
     * current values.
     */
    public static class Builder {
        public Unit unit;
        public int paddingX;
        public int paddingY;

        public RenderingComponentPadding build() {
            return new RenderingComponentPadding(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<RenderingComponentPadding> {
        /**
         * Reads the unit value for every parse done by this Parser instance.
         */
        private final EnumParser<Unit> mUnitParser =
            EnumParser.newParser(Unit.class);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public RenderingComponentPadding parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentPadding:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RenderingComponentPadding parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentPadding:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private RenderingComponentPadding parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Fails unless the current token opens an object. The context captured next is this
            // object's own level, which the recovery loop below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Only field-name tokens reach the switch; any other token inside the object is
                // passed over.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Moves onto the field's value, so each case reads starting at its first token,
                // and a repeated key overwrites the earlier value.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                // Only JsonContractException is caught here; IOException and JsonParseException
                // end the whole parse. For example, "paddingX": null throws, is logged, and leaves
                // paddingX at 0. If the value were {"a":1} and parsePrimitiveInt rejected it at
                // START_OBJECT, the recovery loop would read through the nested END_OBJECT back to
                // this object before the next field.
                try {
                    switch (currentFieldName) {
                        case "unit":
                            // A JSON null clears unit instead of failing here, so the error
                            // surfaces later in build().
                            builder.unit = currentToken == JsonToken.VALUE_NULL ? null : mUnitParser.parse(jsonParser);
                            break;
                        case "paddingX":
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field paddingX can't be null");
                            }
                            builder.paddingX = SimpleParsers.parsePrimitiveInt(jsonParser);
                            break;
                        case "paddingY":
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field paddingY can't be null");
                            }
                            builder.paddingY = SimpleParsers.parsePrimitiveInt(jsonParser);
                            break;
                        default:
                            // An unknown field is skipped whole. skipChildren moves past a nested
                            // object or array and leaves a scalar as it is, so nested keys are
                            // never taken for this object's fields.
                            jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentPadding so we may drop this from the response (if field was required). Will "
                                    + "try to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }

            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.paddingX, this, "paddingX");
            JsonParsingUtils.checkNotNull(builder.paddingY, this, "paddingY");
            return builder.build();
        }

        private RenderingComponentPadding parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "RenderingComponentPadding");
            final Builder builder = new Builder();
            // Visits field names in the node's order. Unlike the streaming form there is no
            // default case, because an unknown field's node is never read and nothing has to be
            // skipped.
            final Iterator<String> fieldIterator = node.fieldNames();
            while(fieldIterator.hasNext()) {
                final String currentFieldName = fieldIterator.next();
                final JsonNode currentNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "unit":
                            // A null node clears unit here too, so the constructor's check is what
                            // rejects it.
                            builder.unit = currentNode.isNull() ? null : mUnitParser.parse(currentNode);
                            break;
                        case "paddingX":
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field paddingX can't be null");
                            }
                            builder.paddingX = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                        case "paddingY":
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field paddingY can't be null");
                            }
                            builder.paddingY = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentPadding so we may drop this from the response (if field was required). Will "
                                    + "try to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.paddingX, this, "paddingX");
            JsonParsingUtils.checkNotNull(builder.paddingY, this, "paddingY");
            return builder.build();
        }
    }
}
