/*
 * Static writers, one for each value type, each writing one value to the given JsonGenerator. The
 * boxed and reference variants check for null first. The primitive variants cannot receive null,
 * so they write directly. The map serializers in this package use serializeString for every map
 * value.
 */
package com.amazon.cloud9.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Writers paired with {@link SimpleDeserializers}: a boxed null is written as JSON null, and a date
 * as seconds since the epoch.
 */
public class SimpleSerializers {
    /**
     * The BigDecimal is passed to the generator as a number, not as a string.
     */
    public static final void serializeBigDecimal(BigDecimal value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeNumber(value);
        }
    }

    public static final void serializeBoolean(Boolean value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeBoolean(value);
        }
    }

    public static final void serializeDate(Date value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            // Dividing by the double 1000.0 keeps fractional seconds: 1500 ms becomes 1.5, and 999
            // ms becomes 0.999 rather than 0.
            generator.writeNumber(value.getTime() / 1000.0);
        }
    }

    public static final void serializeFloat(Float value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            // The Float is unboxed here only after the null check, so a null value never reaches
            // writeNumber.
            generator.writeNumber(value);
        }
    }

    public static final void serializeInteger(Integer value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeNumber(value);
        }
    }

    public static final void serializeLong(Long value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeNumber(value);
        }
    }

    /**
     * Primitive variants need no null branch because a primitive argument always holds a value.
     */
    public static final void serializePrimitiveBoolean(boolean value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeBoolean(value);
    }

    public static final void serializePrimitiveDouble(double value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeNumber(value);
    }

    public static final void serializePrimitiveInt(int value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeNumber(value);
    }

    public static final void serializePrimitiveLong(long value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeNumber(value);
    }

    /**
     * Used by both map serializers for every entry value, so a null string in a map is written as
     * JSON null.
     */
    public static final void serializeString(String value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeString(value);
        }
    }
}
