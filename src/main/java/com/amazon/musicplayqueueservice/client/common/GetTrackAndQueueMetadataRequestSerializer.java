package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unused")
public class GetTrackAndQueueMetadataRequestSerializer extends JsonSerializer<GetTrackAndQueueMetadataRequest> {

    public static final GetTrackAndQueueMetadataRequestSerializer INSTANCE =
            new GetTrackAndQueueMetadataRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            GetTrackAndQueueMetadataRequestSerializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // Binds the instance to the module once at class load, so register() only needs to hand
        // over the module.
        MODULE.addSerializer(GetTrackAndQueueMetadataRequest.class, INSTANCE);
    }

    private GetTrackAndQueueMetadataRequestSerializer() {

    }

    /**
     * registers the serializer in the given object mapper
     *
     * @param objectMapper the objectMapper into which the serializer must be registered
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Serialize a GetTrackAndQueueMetadataRequest to the provided generator as a JSON object,
     * or as null if the value is null
     *
     * @param value the object to serialize
     * @param jgen the JsonGenerator to which to serialize the object
     * @param provider the SerializerProvider
     */
    @Override
    public final void serialize(final GetTrackAndQueueMetadataRequest value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null and not as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes only name/value pairs; this method adds the enclosing braces.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize the fields of a GetTrackAndQueueMetadataRequest to the provided generator
     *
     * @param value the object to serialize
     * @param jgen the JsonGenerator to which to serialize the object fields
     * @param provider the SerializerProvider
     */
    public void serializeFields(final GetTrackAndQueueMetadataRequest value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider)
            throws IOException {
        // Every field is always written in this fixed order. Null values are left to the delegate
        // serializers to write.
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("isVoiceInitiatedRequest");
        // Uses the primitive boolean writer, so the getter's boolean is never written as null.
        SimpleSerializers.serializePrimitiveBoolean(value.isIsVoiceInitiatedRequest(), jgen, provider);
        jgen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(value.getCustomerInfo(), jgen, provider);
        jgen.writeFieldName("trackId");
        SimpleSerializers.serializeString(value.getTrackId(), jgen, provider);
    }
}
