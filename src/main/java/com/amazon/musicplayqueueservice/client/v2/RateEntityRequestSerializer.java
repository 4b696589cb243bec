/*
 * Writes a RateEntityRequest to JSON through Jackson. serialize handles null and the object
 * braces, and serializeFields writes eight named fields in a fixed order, including inherited
 * values such as allowedParentalControls, isVoiceInitiatedRequest and customerInfo. Nested values
 * go to their own serializers, and strings and primitives go to SimpleSerializers helpers. One
 * shared instance is added to MODULE by the static initializer, and register installs that module
 * on an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControlsSerializer;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RateEntityRequestSerializer extends JsonSerializer<RateEntityRequest>
{
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final RateEntityRequestSerializer INSTANCE = new RateEntityRequestSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.RateEntityRequestSerializer",
            new Version(1, 0, 0, null, null, null));
    
    private RateEntityRequestSerializer() {
    }
    
    /**
     * Once the module is installed, the mapper uses INSTANCE for every RateEntityRequest value it
     * writes.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /**
     * Static initializers run in source order, so INSTANCE and MODULE are already assigned when
     * this block adds the serializer.
     */
    static 
    {
        MODULE.addSerializer(RateEntityRequest.class, INSTANCE);
    }
    
    @Override
    public final void serialize(RateEntityRequest obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        // A null request becomes a JSON null rather than an empty object.
        if (obj == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(obj, jgen, provider);
        jgen.writeEndObject();
    }
    
    /**
     * Writes only the name/value pairs, without braces, so the caller must already have opened an
     * object on jgen. The strings given to writeFieldName are the JSON keys, in the order they
     * appear in the output.
     */
    public void serializeFields(RateEntityRequest obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        jgen.writeFieldName("queueId");
        SimpleSerializers.serializeString(obj.getQueueId(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("rating");
        SimpleSerializers.serializeString(obj.getRating(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(obj.getAllowedParentalControls(),
                                                                      jgen,
                                                                      provider);
        jgen.writeFieldName("durationPlayedInMilliseconds");
        SimpleSerializers.serializePrimitiveDouble(obj.getDurationPlayedInMilliseconds(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("utcTimeStamp");
        SimpleSerializers.serializePrimitiveLong(obj.getUtcTimeStamp(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(obj.isIsVoiceInitiatedRequest(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("entityReference");
        SimpleSerializers.serializeString(obj.getEntityReference(),
                                          jgen,
                                          provider);
        jgen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(obj.getCustomerInfo(),
                                                                      jgen,
                                                                      provider);
    }
}
