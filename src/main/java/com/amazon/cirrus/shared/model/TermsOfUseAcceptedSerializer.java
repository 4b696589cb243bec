/*
 * Jackson serializer that writes a TermsOfUseAccepted as a JSON object with five named fields,
 * acceptedDate first and then the four inherited fields. It writes no "__type" field, so
 * TermsOfUseAcceptedDeserializer reads its output through the untyped path. The public MODULE
 * registers the shared INSTANCE for the type.
 */
package com.amazon.cirrus.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TermsOfUseAcceptedSerializer extends JsonSerializer<TermsOfUseAccepted> {

    /**
     * Stateless, so a single instance is shared.
     */
    public static final TermsOfUseAcceptedSerializer INSTANCE = new TermsOfUseAcceptedSerializer();

    /**
     * Register this module on an ObjectMapper to use this serializer for TermsOfUseAccepted.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.shared.model.TermsOfUseAcceptedSerializer",
                                                               new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(TermsOfUseAccepted.class, TermsOfUseAcceptedSerializer.INSTANCE);
    }

    private TermsOfUseAcceptedSerializer() {
    }

    @Override
    public final void serialize(TermsOfUseAccepted data, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        if (data == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(data, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only the fields, with no braces, so the caller must already have opened an object.
     * Every field is written on each call, whether or not it is set.
     */
    public void serializeFields(TermsOfUseAccepted data, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        generator.writeFieldName("acceptedDate");
        SimpleSerializers.serializeDate(data.getAcceptedDate(), generator, provider);
        generator.writeFieldName("version");
        SimpleSerializers.serializeString(data.getVersion(), generator, provider);
        generator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(data.getMusicTerritory(), generator, provider);
        generator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(data.getMarketplaceId(), generator, provider);
        generator.writeFieldName("type");
        SimpleSerializers.serializeString(data.getType(), generator, provider);
    }
}
