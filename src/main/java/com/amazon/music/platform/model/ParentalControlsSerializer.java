/*
 * Writes a ParentalControls as a JSON object holding its one "hasExplicitLanguage" field, or as
 * JSON null for a null reference. The serialize method emits the braces and delegates to
 * serializeFields, which writes only the field, so the two must be used in that order. No "__type"
 * field is written, and the deserializer reads the output without one.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ParentalControlsSerializer extends JsonSerializer<ParentalControls>
{
    public static final ParentalControlsSerializer INSTANCE = new ParentalControlsSerializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.ParentalControlsSerializer", new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(ParentalControls.class, INSTANCE);
    }

    private ParentalControlsSerializer()
    {

    }

    @Override
    public final void serialize(final ParentalControls obj, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException
    {
        if (obj == null)
        {
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final ParentalControls obj, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException
    {
        jgen.writeFieldName("hasExplicitLanguage");
        SimpleSerializers.serializeBoolean(obj.isHasExplicitLanguage(), jgen, provider);

    }

}
