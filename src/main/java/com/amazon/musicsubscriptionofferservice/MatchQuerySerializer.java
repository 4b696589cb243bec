/*
 * Writes a MatchQuery as a JSON object holding its attribute and value fields, in that order,
 * under the same names MatchQueryDeserializer reads back. serialize deals with null and with the
 * object braces, then hands the body to serializeFields. MODULE registers the shared INSTANCE for
 * MatchQuery so a Jackson mapper can use it.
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
 * Jackson serializer for "com.amazon.musicsubscriptionofferservice#MatchQuery".
 * 
 */
public class MatchQuerySerializer extends JsonSerializer<MatchQuery>
{
    /**
     * Holds no state, so one shared instance serves every call and every caller.
     */
    public static final MatchQuerySerializer INSTANCE = new MatchQuerySerializer();

    public static final SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MatchQuerySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(MatchQuery.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance created.
     */
    private MatchQuerySerializer()
    {
    }
    
    /**
     * Serialize the value using the 'startObject' method
     */
    @Override
    public final void serialize(final MatchQuery value, final JsonGenerator jgen, 
            final SerializerProvider provider) throws IOException
    {
        // A null MatchQuery becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        
        serializeFields(value, jgen, provider);
         
        jgen.writeEndObject();
    }

    /**
     * Serialize the data  structure, without the reference to the sub objects.  
     */
    public void serializeFields(final MatchQuery value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException
    {
        // Both field names are written on every call, whatever the getters return.
        jgen.writeFieldName("attribute");
        SimpleSerializers.serializeString(value.getAttribute(), jgen, provider);
        jgen.writeFieldName("value");
        SimpleSerializers.serializeString(value.getValue(), jgen, provider);
    }
}
