/*
 * Writes a Filter as a JSON object with the keys attributeName, comparisonType and attributeValue,
 * in that order, each value through SimpleSerializers.serializeString. The static block adds
 * INSTANCE to MODULE for the Filter class, so an ObjectMapper that registers MODULE uses this
 * serializer. The list serializer calls INSTANCE directly.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FilterSerializer extends JsonSerializer<Filter> {

    public static final FilterSerializer INSTANCE = new FilterSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.FilterSerializer", new Version(
            1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(Filter.class, INSTANCE);
    } 

    private FilterSerializer() {
        super();
    }

    @Override
    public final void serialize(Filter arg, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null filter becomes JSON null; otherwise the braces are written here and the keys by
        // serializeFields.
        if (null == arg) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(arg, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the key/value pairs, so the caller must already have opened an object, as
     * serialize does.
     */
    public void serializeFields(Filter arg, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("attributeName");
        SimpleSerializers.serializeString(arg.getAttributeName(), jgen, provider);

        jgen.writeFieldName("comparisonType");
        SimpleSerializers.serializeString(arg.getComparisonType(), jgen, provider);

        jgen.writeFieldName("attributeValue");
        SimpleSerializers.serializeString(arg.getAttributeValue(), jgen, provider);
    }
}
