/*
 * Writes an InQuery as a JSON object holding attribute and values, or as JSON null for a null
 * InQuery, and MODULE registers the shared INSTANCE for InQuery.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** 
 * Serializer for InQuery
 */
public class InQuerySerializer
    extends JsonSerializer<InQuery>
{

    public final static InQuerySerializer INSTANCE = new InQuerySerializer();

    private InQuerySerializer() {
        super();
    }

    @Override
    public final void serialize(InQuery value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: value is non-null and an object is open on jgen. Only these two fields are
     * written, with no __type hint and nothing from Query, so InQueryDeserializer reads back the
     * same attribute and values.
     */
    public void serializeFields(InQuery value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("attribute");
        SimpleSerializers.serializeString(value.getAttribute(), jgen, provider);

        jgen.writeFieldName("values");
        StringListSerializer.INSTANCE.serialize(value.getValues(), jgen, provider);
    }

    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.InQuerySerializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addSerializer(InQuery.class, INSTANCE);

    }

}
