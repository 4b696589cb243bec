/*
 * Writes a ContentID as a JSON object holding identifier and then identifierType. It is exposed
 * through one shared instance and a Jackson module that registers that instance for ContentID.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContentIDSerializer
    extends JsonSerializer<ContentID> {

    public static final ContentIDSerializer INSTANCE = new ContentIDSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
        ContentIDSerializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Must follow the INSTANCE and MODULE declarations, because static initializers run in
        // textual order.
        MODULE.addSerializer(ContentID.class, INSTANCE);
    }

    private ContentIDSerializer() {}

    @Override
    public final void serialize(final ContentID value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        // A null value becomes JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes only the two name/value pairs with no braces, so any caller must already be inside an
     * open object; serialize supplies the braces around it.
     */
    public void serializeFields(final ContentID value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("identifier");
        SimpleSerializers.serializeString(value.getIdentifier(), jgen, provider);
        jgen.writeFieldName("identifierType");
        SimpleSerializers.serializeString(value.getIdentifierType(), jgen, provider);
    }
}
