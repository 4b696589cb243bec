/*
 * Converts the current JSON value into Java primitives or boxed objects, reading either from a
 * Jackson streaming parser positioned on a token or from an already-built tree node. The static
 * methods do not check the value's type and rely on Jackson's own getters, while each nested
 * parser class first checks the token or node kind and throws JsonContractException on a mismatch.
 * Each nested class exposes a stateless shared INSTANCE. Streaming overloads read the parser's
 * current token, so callers must advance the parser onto the value before calling.
 */
package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Date;

// Parsers for primitive and simple boxed JSON values, from either a streaming parser or a tree node.
public class SimpleParsers {

    /**
     * Parse a primitive boolean field.
     */
    public static final boolean parsePrimitiveBoolean(final JsonParser parser) throws IOException {
        Preconditions.checkNotNull(parser, "parser");
        // Jackson's getBooleanValue reads only the current token and throws if it is not a true or
        // false literal.
        return parser.getBooleanValue();
    }

    /**
     * Parse a primitive boolean field.
     */
    public static final boolean parsePrimitiveBoolean(final JsonNode jsonNode) {
        Preconditions.checkNotNull(jsonNode, "jsonNode");
        // JsonNode.booleanValue returns false for any node that is not a boolean, so a missing or
        // mistyped value reads as false instead of failing.
        return jsonNode.booleanValue();
    }

    /**
     * Parse a primitive double field.
     */
    public static final double parsePrimitiveDouble(final JsonParser parser) throws IOException {
        Preconditions.checkNotNull(parser, "parser");
        return parser.getDoubleValue();
    }

    /**
     * Parse a primitive double field.
     */
    public static final double parsePrimitiveDouble(final JsonNode jsonNode) {
        // doubleValue returns 0.0 for non-numeric nodes and widens integral nodes, so a node
        // holding 3 yields 3.0.
        return jsonNode.doubleValue();
    }

    /**
     * Parse a primitive float field.
     */
    public static final float parsePrimitiveFloat(final JsonParser parser) throws IOException {
        Preconditions.checkNotNull(parser, "parser");
        return parser.getFloatValue();
    }

    /**
     * Parse a primitive float field.
     */
    public static final float parsePrimitiveFloat(final JsonNode jsonNode) {
        Preconditions.checkNotNull(jsonNode, "jsonNode");
        // The node is read as a double and then narrowed, so digits beyond float precision are
        // lost; 0.1 becomes the nearest float.
        return (float) jsonNode.doubleValue();
    }

    /**
     * Parse a primitive int field.
     */
    public static final int parsePrimitiveInt(final JsonParser parser) throws IOException {
        Preconditions.checkNotNull(parser, "parser");
        return parser.getIntValue();
    }

    /**
     * Parse a primitive int field.
     */
    public static final int parsePrimitiveInt(final JsonNode jsonNode) {
        Preconditions.checkNotNull(jsonNode, "jsonNode");
        // intValue returns 0 for non-numeric nodes and casts numeric ones, so a node holding 2.9
        // yields 2.
        return jsonNode.intValue();
    }

    /**
     * Parse a primitive long field.
     */
    public static final long parsePrimitiveLong(final JsonParser parser) throws IOException {
        Preconditions.checkNotNull(parser, "parser");
        return parser.getLongValue();
    }
    
    /**
     * Parse a primitive long field.
     */
    public static final long parsePrimitiveLong(final JsonNode jsonNode) {
        Preconditions.checkNotNull(jsonNode, "jsonNode");
        return jsonNode.longValue();
    }

    /**
     * Rejects anything but an integral value instead of coercing it, unlike parsePrimitiveLong.
     */
    public static class LongParser implements JacksonJsonParser<Long> {
        public static final LongParser INSTANCE = new LongParser();
        
        @Override
        public Long parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            // A fractional token such as 1.5 is rejected here rather than truncated, and the error
            // carries the parser's current location.
            if (parser.getCurrentToken() != JsonToken.VALUE_NUMBER_INT) {
                throw new JsonContractException("expected long", parser.getCurrentLocation());
            }
            // Jackson still throws if the integer token does not fit in a long.
            return parser.getLongValue();
        }
        
        @Override
        public Long parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            // isIntegralNumber accepts int, long and big-integer nodes, so any whole number in the
            // tree passes this check.
            if(!jsonNode.isIntegralNumber()) {
                throw new JsonContractException("expected long");
            }
            return jsonNode.longValue();
        }
        
    }
    
    public static class IntegerParser implements JacksonJsonParser<Integer> {
        public static final IntegerParser INSTANCE = new IntegerParser();
        
        @Override
        public Integer parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            if (parser.getCurrentToken() != JsonToken.VALUE_NUMBER_INT) {
                // The location is attached so the caller can report where in the input the wrong
                // token appeared.
                throw new JsonContractException("expected int", parser.getCurrentLocation());
            }
            // getIntValue throws when the integer does not fit in an int, for example 3000000000.
            return parser.getIntValue();
        }
        
        @Override
        public Integer parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            // isInt is true only for nodes stored as an int, so an integral node held as a long,
            // such as 3000000000, is rejected even though LongParser would accept it.
            if(!jsonNode.isInt()) {
                throw new JsonContractException("expected int");
            }
            return jsonNode.intValue();
        }
        
    }
    
    public static class DoubleParser implements JacksonJsonParser<Double> {
        public static final DoubleParser INSTANCE = new DoubleParser();
        
        @Override
        public Double parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            // Only fractional tokens pass, so an integer literal such as 5 is rejected rather than
            // widened to 5.0.
            if (parser.getCurrentToken() != JsonToken.VALUE_NUMBER_FLOAT) {
                throw new JsonContractException("expected double", parser.getCurrentLocation());
            }
            return parser.getDoubleValue();
        }
        
        @Override
        public Double parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            // isDouble is true only for nodes stored as a double, so integer nodes and nodes
            // stored as other numeric types fail this check.
            if(!jsonNode.isDouble()) {
                throw new JsonContractException("expected double");
            }
            return jsonNode.doubleValue();
        }
        
    }

    public static class StringParser implements JacksonJsonParser<String> {
        public static final StringParser INSTANCE = new StringParser();
        
        @Override
        public String parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            final JsonToken jsonToken = parser.getCurrentToken();
            // Field-name tokens are accepted as well, which lets the same parser read an object's
            // keys as well as its string values.
            if ((jsonToken == JsonToken.VALUE_STRING) || (jsonToken == JsonToken.FIELD_NAME)) {
                return parser.getText();
            }
            throw new JsonContractException("Expected string", parser.getCurrentLocation());
        }
        
        @Override
        public String parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            if(!jsonNode.isTextual()) {
                throw new JsonContractException("expected string");
            }
            // textValue returns the node's string content, which the isTextual check guarantees is
            // present.
            return jsonNode.textValue();
        }
        
    }
    
    public static class BigDecimalParser implements JacksonJsonParser<BigDecimal> {
        public static final BigDecimalParser INSTANCE = new BigDecimalParser();
        
        @Override
        public BigDecimal parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            final JsonToken jsonToken = parser.getCurrentToken();
            // Both integer and fractional tokens are accepted, so 7 and 7.25 both produce a
            // BigDecimal.
            if ((jsonToken == JsonToken.VALUE_NUMBER_FLOAT)
                    || (jsonToken == JsonToken.VALUE_NUMBER_INT)) {
                // getDecimalValue works from the token's text, so 0.1 stays exactly 0.1 rather
                // than its binary double approximation.
                return parser.getDecimalValue();
            }
            // Unlike the number parsers above, this error carries no parser location.
            throw new JsonContractException("expected big decimal");
        }
        
        @Override
        public BigDecimal parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            if(!jsonNode.isNumber()) {
                throw new JsonContractException("expected big decimal");
            }
            // The result is converted from whatever numeric type the tree stored, so its exactness
            // depends on how the node was built.
            return jsonNode.decimalValue();
        }
    }
    
    /**
     * Parses a date field represented as an epoch seconds value.
     */
    public static class DateParser implements JacksonJsonParser<Date> {
        public static final DateParser INSTANCE = new DateParser();

        @Override
        public Date parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            final JsonToken jt = parser.getCurrentToken();
            // Integer and fractional seconds are both allowed, so 1700 and 1700.25 are valid
            // timestamps.
            if (jt == JsonToken.VALUE_NUMBER_INT || jt == JsonToken.VALUE_NUMBER_FLOAT) {
                // Seconds are scaled to milliseconds through a double and truncated toward zero;
                // 1.5 gives new Date(1500) and 1.9999 gives new Date(1999).
                return new Date((long) (1000 * parser.getValueAsDouble()));
            }
            throw new JsonContractException("expected date");
        }

        @Override
        public Date parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            if (!jsonNode.isNumber()) {
                throw new JsonContractException("expected date");
            }
            // Uses the same seconds-to-milliseconds conversion as the streaming overload, so both
            // forms give the same Date for the same number.
            return new Date((long) (1000 * jsonNode.doubleValue()));
        }
    }

    public static class BooleanParser implements JacksonJsonParser<Boolean> {
        public static final BooleanParser INSTANCE = new BooleanParser();
        
        @Override
        public Boolean parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            final JsonToken jt = parser.getCurrentToken();
            // Only the true and false literals pass; the string "true" or the number 1 is
            // rejected.
            if (!(jt == JsonToken.VALUE_FALSE || jt == JsonToken.VALUE_TRUE)) {
                throw new JsonContractException("expected boolean");
            }
            return parser.getBooleanValue();
        }
        
        @Override
        public Boolean parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            // isBoolean rejects textual or numeric nodes, so no coercion happens in the tree form
            // either.
            if (!jsonNode.isBoolean()) {
                throw new JsonContractException("expected boolean");
            }
            return jsonNode.booleanValue();
        }
    }

    public static class BlobParser implements JacksonJsonParser<ByteBuffer> {
        public static final BlobParser INSTANCE = new BlobParser();

        @Override
        public ByteBuffer parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(parser, "parser");
            // Binary data must arrive as a string token, which getBinaryValue decodes as base64
            // using Jackson's default variant.
            if (parser.getCurrentToken() != JsonToken.VALUE_STRING) {
                throw new JsonContractException("expected blob");
            }
            // ByteBuffer.wrap puts the decoded array behind the buffer with position 0 and limit
            // equal to the decoded length.
            return ByteBuffer.wrap(parser.getBinaryValue());
        }
        
        @Override
        public ByteBuffer parse(final JsonNode jsonNode) throws IOException, JsonParseException, JsonContractException {
            Preconditions.checkNotNull(jsonNode, "jsonNode");
            // Only textual nodes are accepted, so the node's string must be base64 for binaryValue
            // to decode it.
            if (!jsonNode.isTextual()) {
                throw new JsonContractException("expected blob");
            }
            // binaryValue decodes the node's base64 text, and the resulting array is wrapped
            // rather than copied into the buffer.
            return ByteBuffer.wrap(jsonNode.binaryValue());
        }

    }
    
}
