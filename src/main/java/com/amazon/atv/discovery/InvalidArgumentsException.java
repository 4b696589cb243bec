/*
 * Holds the three optional parts of an invalid-arguments error (an error code, a message and debug
 * attributes grouped by DebugType) and reads them from JSON. A Builder with public nullable fields
 * is filled in, and build() passes it to the private constructor, which wraps each value in an
 * Optional. Parser has two entry points, one for a streaming JsonParser and one for a JsonNode
 * tree. Each runs its internal method inside a trace scope that is closed in a finally block. When
 * one field fails with a JsonContractException, it is reported through ServiceTypesProxy and left
 * unset, and the rest of the object is still parsed. For example, an empty object {} builds an
 * instance in which all three fields are absent.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class InvalidArgumentsException {
    /**
     * Mutable holder filled field by field during parsing. Any field that is never assigned stays
     * null and becomes Optional.absent() after build(). Each build() call creates a new instance
     * from the current field values.
     */
    public static class Builder {
        public String errorCode;
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;
        public String message;


        public InvalidArgumentsException build() {
            return new InvalidArgumentsException(this);
        }
    }

    /**
     * Absent both when the JSON omitted the key and when it gave an explicit null. The built
     * object cannot tell these two cases apart.
     */
    public final Optional<String> errorCode;
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;
    public final Optional<String> message;


    /**
     * Reachable only through Builder.build(). Optional.fromNullable turns each null builder field
     * into absent instead of throwing.
     */
    private InvalidArgumentsException(Builder builder) {
        this.errorCode = Optional.fromNullable(builder.errorCode);
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
        this.message = Optional.fromNullable(builder.message);
    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof InvalidArgumentsException)) { return false; }
        InvalidArgumentsException that = (InvalidArgumentsException)obj;
        // Optional fields compare by content, so two instances whose fields are all absent are
        // equal.
        return Objects.equal(errorCode, that.errorCode)
                && Objects.equal(debugAttributes, that.debugAttributes)
                && Objects.equal(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(errorCode, debugAttributes, message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("errorCode", errorCode)
            .add("debugAttributes", debugAttributes)
            .add("message", message)
        .toString();
    }


    public static class Parser extends JacksonJsonParserBase<InvalidArgumentsException> {
        /**
         * Built once per Parser and reused. Map keys go through EnumParser for DebugType, and each
         * value is a list whose elements are read by DebugAttribute.Parser using the same
         * ObjectMapper.
         */
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mDebugAttributesParser = MapParser.newParser(EnumParser.newParser(DebugType.class),
                    ListParser.newParser(new DebugAttribute.Parser(objectMapper)));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to be positioned on the object's START_OBJECT token. It walks tokens
         * until isInsideObject reports the object has ended. Each field's value is consumed inside
         * the switch, so the next nextToken() lands on the following field name.
         */
        private InvalidArgumentsException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException  {
            InvalidArgumentsException.Builder builder = new InvalidArgumentsException.Builder();
            String currentFieldName; // for error message only
            // Check that we're starting with an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved before the loop so the catch block can unwind a half-read nested value back to
            // exactly this object's depth.
            JsonStreamContext objectContext = jp.getParsingContext();
            // Now iterate over all the fields
            for (JsonToken curToken = jp.nextToken(); JsonValidator.isInsideObject(curToken); curToken = jp.nextToken()) {
                if (curToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                currentFieldName = jp.getCurrentName();
                // Let's see what field it is !
                jp.nextToken();
                // After the advance, this is the value's first token, such as VALUE_NULL,
                // VALUE_STRING or START_OBJECT, not the field name.
                JsonToken fieldValue = jp.getCurrentToken();
                try { switch (currentFieldName) {
                case "errorCode":
                    {
                        // An explicit JSON null resets the field. A repeated key overwrites the
                        // earlier value, so the last occurrence wins.
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            builder.errorCode = null;
                        } else {
                            builder.errorCode = mStringParser.parse(jp);
                        }
                    }
                    break;
                case "debugAttributes":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            builder.debugAttributes = null;
                        } else {
                            // Map values are lists of DebugAttribute, so one failing element
                            // raises JsonContractException and the catch below drops the whole
                            // debugAttributes field.
                            builder.debugAttributes = mDebugAttributesParser.parse(jp);
                        }
                    }
                    break;
                case "message":
                    {
                        if (fieldValue == JsonToken.VALUE_NULL) {
                            builder.message = null;
                        } else {
                            builder.message = mStringParser.parse(jp);
                        }
                    }
                    break;
                    default:
                        // For an unknown key whose value is an object or array, this moves to the
                        // matching end token so the nested contents are not read as this object's
                        // fields. For a scalar value it does nothing.
                        jp.skipChildren();
                }}  catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Report the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce,
                            currentFieldName + " failed to parse when parsing InvalidArgumentsException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: the object is checked first with throwIfNotObject, then its field names
         * are walked in iteration order. Each field is its own subtree, so a failure needs no
         * unwinding, only a report.
         */
        private InvalidArgumentsException parseInternal(final JsonNode node) throws IOException, JsonContractException  {
            String fieldName; // for error message only
            JsonParsingUtils.throwIfNotObject(node, "InvalidArgumentsException");
            InvalidArgumentsException.Builder builder = new InvalidArgumentsException.Builder();
            Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                fieldName = fieldNameIter.next();
                JsonNode fieldNode = node.get(fieldName);
                // Computed once per field so each case can tell a JSON null apart from a real
                // value before calling a parser.
                boolean valueIsNull = fieldNode.isNull(); // helper for next switch
                try {
                switch (fieldName) {
                case "errorCode":
                {
                    if (valueIsNull) {
                        builder.errorCode = null;
                    } else {
                        builder.errorCode = mStringParser.parse(fieldNode);
                    }
                }
                break;
                case "debugAttributes":
                {
                    if (valueIsNull) {
                        builder.debugAttributes = null;
                    } else {
                        builder.debugAttributes = mDebugAttributesParser.parse(fieldNode);
                    }
                }
                break;
                case "message":
                {
                    if (valueIsNull) {
                        builder.message = null;
                    } else {
                        builder.message = mStringParser.parse(fieldNode);
                    }
                }
                break;
                    default:
                        // unknown fields are ignored, not treated as an error
                }
                } catch (JsonContractException jce) {
                    // Report the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName + " failed to parse when parsing InvalidArgumentsException so we may drop this from the response (if field was required). Will try to continue parsing.");

                }
            }
            return builder.build();
        }

        @Override
        public InvalidArgumentsException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace scope begins before parsing, and endTrace in the finally block closes it
            // even when parseInternal throws IOException or JsonContractException.
            Object scope = ServiceTypesProxy.getInstance().beginTrace("InvalidArgumentsException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(scope);
            }
        }

        @Override
        public InvalidArgumentsException parse(final JsonNode node) throws IOException, JsonContractException  {
            // Uses a separate trace label from the streaming path, so tree parses and stream
            // parses can be told apart in traces.
            Object scope = ServiceTypesProxy.getInstance().beginTrace("InvalidArgumentsException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(scope);
            }
        }
    }
}
