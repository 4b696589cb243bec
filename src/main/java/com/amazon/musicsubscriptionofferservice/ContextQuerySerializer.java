/*
 * Writes a ContextQuery as a JSON object containing only its context field, or JSON null for a
 * null instance. Nothing else is written, not even a "__type" marker. MODULE holds the single
 * INSTANCE registered for the ContextQuery class so that a Jackson ObjectMapper can use it.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContextQuerySerializer
        extends JsonSerializer<ContextQuery>
{

    public static final SimpleModule MODULE;
    public static final ContextQuerySerializer INSTANCE;

    static {
        INSTANCE = new ContextQuerySerializer();
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.ContextQuerySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ContextQuery.class, INSTANCE);
    }

    private ContextQuerySerializer() {
        super();
    }

    public final void serialize(ContextQuery value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, serializers);
            g.writeEndObject();
        }
    }

    /**
     * Writes one field without braces, so the caller must have opened an object. The "context" key
     * is always written, with whatever SimpleSerializers produces for a null value.
     */
    public void serializeFields(ContextQuery value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        g.writeFieldName("context" );
        SimpleSerializers.serializeString(value.getContext(), g, serializers);
    }

}
