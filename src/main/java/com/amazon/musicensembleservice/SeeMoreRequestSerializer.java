/*
 * Writes a SeeMoreRequest to JSON through Jackson, as one object whose fields always come in the
 * same order, and offers a module so an ObjectMapper can use this serializer. The static block
 * wraps the shared INSTANCE in MODULE, and register adds that module to a mapper. serialize writes
 * either JSON null or the braces around serializeFields. serializeFields writes each field name
 * itself and hands the value to SimpleSerializers, or to AllowedParentalControlsSerializer for the
 * nested parental-control value.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SeeMoreRequestSerializer
    extends JsonSerializer<SeeMoreRequest> {

    /**
     * Built in the static block below, which runs after INSTANCE is assigned because static
     * initializers run in textual order, so the module never holds a null serializer.
     */
    public static final SimpleModule MODULE;

    public static final SeeMoreRequestSerializer INSTANCE = new SeeMoreRequestSerializer();

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.SeeMoreRequestSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(SeeMoreRequest.class, INSTANCE);
    }

    private SeeMoreRequestSerializer() {

    }

    /**
     * After this call the mapper uses INSTANCE whenever it writes a SeeMoreRequest.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SeeMoreRequest value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // A null request becomes the JSON literal null, not an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes only the name/value pairs and no braces, so the caller must already have opened an
     * object. Each name is written whether or not its value is set; what is written for an unset
     * value is left to the helper that writes it.
     */
    public void serializeFields(SeeMoreRequest value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("next");
        SimpleSerializers.serializeString(value.getNext(), jgen, provider);
        jgen.writeFieldName("allowedParentalControls");
        // The nested value goes to the shared serializer instance directly, not through a lookup
        // on the provider.
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("count");
        SimpleSerializers.serializeInteger(value.getCount(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);
        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
    }
}
