/*
 * Holds an immutable pair of vertical and horizontal enum positions and reads it from JSON, either
 * from a token stream or from a tree node. Both Parser paths write into a mutable Builder, log and
 * skip values that break the contract, and then call build(). The constructor requires both
 * positions to be non-null, so a missing or null position fails at the end rather than while
 * fields are read. Each public parse opens a ServiceTypesProxy trace around its parseInternal and
 * closes it in a finally block.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

public class RenderingComponentPosition {
    public final VerticalPosition vertical;
    public final HorizontalPosition horizontal;

    /**
     * Both fields are required. If either builder field is null, Preconditions.checkNotNull throws
     * NullPointerException, with the field's name in the message.
     */
    private RenderingComponentPosition(final Builder builder) {
        vertical = Preconditions.checkNotNull(builder.vertical, "Unexpected null field: vertical");
        horizontal = Preconditions.checkNotNull(builder.horizontal, "Unexpected null field: horizontal");
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RenderingComponentPosition)) {
            return false;
        }
        RenderingComponentPosition otherObj = (RenderingComponentPosition) other;
        return Objects.equal(vertical, otherObj.vertical)
                && Objects.equal(horizontal, otherObj.horizontal);
    }

    /**
     * Uses the same two fields as equals, which keeps hashing consistent with equality.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(vertical, horizontal);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("vertical", vertical)
                .add("horizontal", horizontal)
                .toString();
    }

    /**
     * Mutable holder filled by the parsers. Both fields start null and stay null unless a matching
     * key with a non-null value is read.
     */
    public static class Builder {
        public VerticalPosition vertical;
        public HorizontalPosition horizontal;

        public RenderingComponentPosition build() {
            return new RenderingComponentPosition(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<RenderingComponentPosition> {
        /**
         * Enum parsers are created once per Parser instance and reused for every object parsed.
         */
        private final EnumParser<VerticalPosition> mVerticalPositionParser =
            EnumParser.newParser(VerticalPosition.class);

        private final EnumParser<HorizontalPosition> mHorizontalPositionParser =
            EnumParser.newParser(HorizontalPosition.class);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public RenderingComponentPosition parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentPosition:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RenderingComponentPosition parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("RenderingComponentPosition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private RenderingComponentPosition parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Fails unless parsing starts at an object. The parsing context captured next marks
            // this object's level for the recovery loop.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Continues until JsonValidator.isInsideObject rejects the next token. Inside the
            // loop, tokens that are not field names are passed over.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Steps onto the value, so the enum parser or skipChildren starts at the value's
                // first token.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                // Only JsonContractException is caught, so I/O and syntax errors still end the
                // parse. For example, if "vertical" held an object that the enum parser rejected
                // at its START_OBJECT token, the recovery loop reads to the matching END_OBJECT.
                // Scanning then resumes at the next field, and vertical stays null.
                try {
                    switch (currentFieldName) {
                        case "vertical":
                            // A JSON null leaves vertical null, which makes build() fail later
                            // instead of raising a contract error here.
                            builder.vertical = currentToken == JsonToken.VALUE_NULL ? null : mVerticalPositionParser.parse(jsonParser);
                            break;
                        case "horizontal":
                            builder.horizontal = currentToken == JsonToken.VALUE_NULL ? null : mHorizontalPositionParser.parse(jsonParser);
                            break;
                        default:
                            // skipChildren passes over an unknown object or array and leaves a
                            // scalar in place, so the next loop step lands on the following field
                            // name.
                            jsonParser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentPosition so we may drop this from the response (if field was required). Will "
                                    + "try to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }

            JsonParsingUtils.checkNotNull(builder.vertical, this, "vertical");
            JsonParsingUtils.checkNotNull(builder.horizontal, this, "horizontal");
            return builder.build();
        }

        private RenderingComponentPosition parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before the builder is touched.
            JsonParsingUtils.throwIfNotObject(node, "RenderingComponentPosition");
            final Builder builder = new Builder();
            final Iterator<String> fieldIterator = node.fieldNames();
            // Walks the node's own field names. Keys other than the two positions fall through the
            // switch and are ignored, with no skipping needed.
            while(fieldIterator.hasNext()) {
                final String currentFieldName = fieldIterator.next();
                final JsonNode currentNode = node.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "vertical":
                            // Null handling matches the streaming form: the field is cleared and
                            // left for the constructor to reject.
                            builder.vertical = currentNode.isNull() ? null : mVerticalPositionParser.parse(currentNode);
                            break;
                        case "horizontal":
                            builder.horizontal = currentNode.isNull() ? null : mHorizontalPositionParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    final String logMsg = String.format(
                            "%s failed to parse when parsing RenderingComponentPosition so we may drop this from the response (if field was required). Will "
                                    + "try to continue parsing.",
                            currentFieldName
                    );
                    ServiceTypesProxy.getInstance().exception(ex, logMsg);
                }
            }
            JsonParsingUtils.checkNotNull(builder.vertical, this, "vertical");
            JsonParsingUtils.checkNotNull(builder.horizontal, this, "horizontal");
            return builder.build();
        }
    }
}
