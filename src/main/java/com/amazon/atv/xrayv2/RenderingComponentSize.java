/*
 * Holds an immutable size made of integer height and width plus a unit, and reads it from JSON
 * either as a token stream or as a tree node. Both Parser paths set Builder fields one key at a
 * time and log any value that breaks the contract. After logging, they keep going with the
 * remaining keys. build() then makes the instance, and its constructor rejects a null unit. Each
 * public parse runs inside a ServiceTypesProxy trace that its finally block closes.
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

public class RenderingComponentSize {
    public final int height;
    public final Unit unit;
    public final int width;

    /**
     * Copies height and width as they are, so a dimension that was never parsed is 0. A null unit
     * throws NullPointerException from Preconditions.checkNotNull.
     */
    private RenderingComponentSize(final Builder builder) {
        height = builder.height;
        unit = Preconditions.checkNotNull(builder.unit, "Unexpected null field: unit");
        width = builder.width;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RenderingComponentSize)) {
            return false;
        }
        RenderingComponentSize otherObj = (RenderingComponentSize) other;
        return Objects.equal(height, otherObj.height)
                && Objects.equal(unit, otherObj.unit)
                && Objects.equal(width, otherObj.width);
    }

    /**
     * Hashes the same three fields that equals compares, so equal sizes hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(height, unit, width);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("height", height)
                .add("unit", unit)
                .add("width", width)
                .toString();
    }

    /**
     * Mutable holder for the parsers. The int fields default to 0 and unit to null, and any field
     * may be overwritten before build().
     */
    public static class Builder {
        public int height;
        public Unit unit;
        public int width;

        public RenderingComponentSize build() {
            return new RenderingComponentSize(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<RenderingComponentSize> {
        /**
         * One enum parser per Parser instance, shared by both parse paths.
         */
        private final EnumParser<Unit> mUnitParser =
            EnumParser.newParser(Unit.class);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public RenderingComponentSize parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentSize:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RenderingComponentSize parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentSize:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private RenderingComponentSize parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Checks that parsing begins at an object. The context read right after identifies
            // this object's level for the recovery loop below.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Tokens that are not field names are skipped, so the switch always gets a key.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Advances to the value, so a repeated key is read again and the later value
                // replaces the earlier one.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                // Only JsonContractException is handled; IOException and JsonParseException
                // propagate. For example, {"height": null, "unit": ..., "width": 5} logs the null
                // height and still builds a size with height 0 and width 5. A rejected nested
                // value is read through to its end before the loop continues.
                try {
                    switch (currentFieldName) {
                        case "height":
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field height can't be null");
                            }
                            builder.height = SimpleParsers.parsePrimitiveInt(jsonParser);
                            break;
                        case "unit":
                            // A null unit is stored as null rather than raised here, which leaves
                            // the constructor to reject it.
                            builder.unit = currentToken == JsonToken.VALUE_NULL ? null : mUnitParser.parse(jsonParser);
                            break;
                        case "width":
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field width can't be null");
                            }
                            builder.width = SimpleParsers.parsePrimitiveInt(jsonParser);
                            break;
                        default:
                            // Unknown keys are skipped along with any nested object or array, so
                            // their contents are not mistaken for height, unit or width.
                            jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentSize so we may drop this from the response (if field was required). Will try "
                                    + "to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }

            JsonParsingUtils.checkNotNull(builder.height, this, "height");
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.width, this, "width");
            return builder.build();
        }

        private RenderingComponentSize parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Fails on a non-object node before any field is examined.
            JsonParsingUtils.throwIfNotObject(node, "RenderingComponentSize");
            final Builder builder = new Builder();
            final Iterator<String> fieldIterator = node.fieldNames();
            // Iterates the node's field names. Names that match no case are ignored, since reading
            // a tree needs no skipping.
            while(fieldIterator.hasNext()) {
                final String currentFieldName = fieldIterator.next();
                final JsonNode currentNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "height":
                            // A null dimension raises a contract error that the catch below logs,
                            // leaving that dimension at 0.
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field height can't be null");
                            }
                            builder.height = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                        case "unit":
                            builder.unit = currentNode.isNull() ? null : mUnitParser.parse(currentNode);
                            break;
                        case "width":
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field width can't be null");
                            }
                            builder.width = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentSize so we may drop this from the response (if field was required). Will try "
                                    + "to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }
            JsonParsingUtils.checkNotNull(builder.height, this, "height");
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.width, this, "width");
            return builder.build();
        }
    }
}
