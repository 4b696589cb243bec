/*
 * Serializes a CustomerIdentity to Jackson JSON as an object of five string fields: customerId,
 * deviceId, musicRequestIdentityContextToken, sessionId and deviceType. The field order follows
 * the model's comparison order, not its declaration order. MODULE registers the single INSTANCE
 * for CustomerIdentity, so registering the module on an ObjectMapper enables this serializer.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerIdentitySerializer extends JsonSerializer<CustomerIdentity> {

    /**
     * Only instance; the constructor is private.
     */
    public static final CustomerIdentitySerializer INSTANCE = new CustomerIdentitySerializer();

    /**
     * Module named after this class, versioned 1.0.0 with no group or artifact id.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.CustomerIdentitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        // The static block runs after INSTANCE is assigned, so the module never registers a null
        // serializer.
        MODULE.addSerializer(CustomerIdentity.class, INSTANCE);
    }

    private CustomerIdentitySerializer() {
        super();
    }

    @Override
    public final void serialize(final CustomerIdentity coretex, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null identity is written as JSON null instead of an empty object.
        if (coretex == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(coretex, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Emits only the name/value pairs, so it needs an object already opened on the generator.
     * serialize supplies the braces. Every field name is written, whatever its value.
     */
    public void serializeFields(final CustomerIdentity coretex, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("customerId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getCustomerId(), generator, provider);

        generator.writeFieldName("deviceId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getDeviceId(), generator, provider);

        generator.writeFieldName("musicRequestIdentityContextToken");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getMusicRequestIdentityContextToken(), generator, provider);

        generator.writeFieldName("sessionId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getSessionId(), generator, provider);

        generator.writeFieldName("deviceType");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getDeviceType(), generator, provider);
    }

}
