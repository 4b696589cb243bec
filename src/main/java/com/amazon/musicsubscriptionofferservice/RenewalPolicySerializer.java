/*
 * Writes a RenewalPolicy as a JSON object with a single "autoRenew" field and no "__type" tag;
 * null becomes JSON null. RenewalPolicyDeserializer accepts this untagged form, because it reads
 * the fields directly when the first field is not "__type".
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
 * Service: Offer Service
 */
public class RenewalPolicySerializer extends JsonSerializer<RenewalPolicy> {
    public static final RenewalPolicySerializer INSTANCE = new RenewalPolicySerializer();
    /**
     * Module whose static block binds INSTANCE to RenewalPolicy, so an ObjectMapper with MODULE
     * installed uses this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(RenewalPolicySerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(RenewalPolicy.class, INSTANCE);
    }

    private RenewalPolicySerializer() {
    }

    @Override
    public final void serialize(
            final RenewalPolicy bean,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        if (bean == null) {
            jgen.writeNull();
            return;
        }

        // serialize opens and closes the object; serializeFields writes only fields, so other
        // serializers can embed them in an object they have already opened.
        jgen.writeStartObject();
        serializeFields(bean, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Serialize RenewalPolicy Object with the given JsonGenerator.
     *
     * @param bean Object to serialize
     * @param jgen JsonGenerator to output serialized data
     * @param provider serializer provider
     *
     * @throws IOException
     */
    public void serializeFields(
            final RenewalPolicy bean,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {

        // The field is written even when the flag is unset; how its value is encoded is left to
        // SimpleSerializers.serializeBoolean.
        jgen.writeFieldName("autoRenew");
        SimpleSerializers.serializeBoolean(bean.isAutoRenew(), jgen, provider);
    }
}
