/*
 * Writes an Eligibility as a JSON object. serialize adds the braces, or writes JSON null, while
 * serializeFields writes the four fields through their serializers. MODULE registers the shared
 * INSTANCE for Eligibility.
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
 * Serializer for Eligibility
 */
public class EligibilitySerializer
    extends JsonSerializer<Eligibility>
{

    public final static EligibilitySerializer INSTANCE = new EligibilitySerializer();

    private EligibilitySerializer() {
        super();
    }

    @Override
    public final void serialize(Eligibility value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // EligibilityDeserializer reads this JSON null back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: value is non-null and an object is already open on jgen; every field is
     * written on each call, null ones included, and no __type hint is emitted.
     */
    public void serializeFields(Eligibility value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Field order is fixed here, but the deserializer matches fields by name, so the order
        // does not matter for reading.
        jgen.writeFieldName("eligible");
        SimpleSerializers.serializeBoolean(value.isEligible(), jgen, provider);

        jgen.writeFieldName("reasons");
        EligibilityReasonsSerializer.INSTANCE.serialize(value.getReasons(), jgen, provider);

        jgen.writeFieldName("alternateDevices");
        DeviceEligibilitiesSerializer.INSTANCE.serialize(value.getAlternateDevices(), jgen, provider);

        jgen.writeFieldName("requiresAlternateDevice");
        SimpleSerializers.serializeBoolean(value.isRequiresAlternateDevice(), jgen, provider);
    }

    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.EligibilitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(Eligibility.class, INSTANCE);
    }

}
