/*
 * Static helpers that turn the parser's current JSON token into a Java value, and none of them
 * read the context argument. Readers for boxed types first check for a VALUE_NULL token and return
 * null, so a JSON null becomes a Java null. Otherwise they read the value from the same token.
 * Readers for primitive types skip that check and read straight from the parser.
 */
package com.amazon.cloud9.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class SimpleDeserializers {
    public static final BigDecimal deserializeBigDecimal(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getDecimalValue();
    }

    public static final Boolean deserializeBoolean(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getBooleanValue();
    }

    /**
     * The number is taken as seconds since the epoch and scaled to milliseconds, so 1.5 gives 1500
     * ms. Any part below a millisecond is dropped by the cast to long.
     */
    public static final Date deserializeDate(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : new Date((long) (parser.getDoubleValue() * 1000));
    }

    public static final Double deserializeDouble(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getDoubleValue();
    }

    public static final Float deserializeFloat(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getFloatValue();
    }

    public static final Integer deserializeInteger(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getIntValue();
    }

    public static final Long deserializeLong(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getLongValue();
    }

    /**
     * There is no VALUE_NULL check here or in the other primitive readers, so a JSON null is
     * handled however the parser's typed getter handles it.
     */
    public static final boolean deserializePrimitiveBoolean(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getBooleanValue();
    }

    public static final double deserializePrimitiveDouble(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getDoubleValue();
    }

    public static final int deserializePrimitiveInt(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getIntValue();
    }

    public static final long deserializePrimitiveLong(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getLongValue();
    }

    /**
     * getText returns the token's text, so for a string token the returned value is the string's
     * contents.
     */
    public static final String deserializeString(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        return parser.getCurrentToken() == JsonToken.VALUE_NULL
                ? null
                : parser.getText();
    }
}
