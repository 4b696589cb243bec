/*
 * Writes a TransferQueueRequest as a JSON object with a fixed set of seven keys, passing each
 * value to a serializer for its type. serialize writes the braces, and serializeFields writes only
 * the key/value pairs inside them. serializeFields can therefore fill an object that the caller
 * has already opened. register adds MODULE to an ObjectMapper so that the mapper uses INSTANCE for
 * this type.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.common.casting.StartAtSerializer;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TransferQueueRequestSerializer extends JsonSerializer<TransferQueueRequest> {
    public static final TransferQueueRequestSerializer INSTANCE = new TransferQueueRequestSerializer();
    /**
     * Module that maps TransferQueueRequest to INSTANCE; the static block fills it when the class
     * loads.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.TransferQueueRequestSerializer", new Version(1,0,0,null,null,null));
    static {
        MODULE.addSerializer(TransferQueueRequest.class, INSTANCE);
    }
    
    
    private TransferQueueRequestSerializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final TransferQueueRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null, not as {}.
        if (value == null) {
            // this is a null situation
            jgen.writeNull();
            return;
        } else {
            jgen.writeStartObject();
            // serializeFields writes no braces of its own, so it must sit between these two calls.
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    public void serializeFields(final TransferQueueRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
      // Every key is written on every call, even when its value is null; what a null value becomes
      // is up to that field's serializer. Keys come out in the order of these calls.
      // allowedParentalControls, isVoiceInitiatedRequest and customerInfo are read through getters
      // inherited from AbstractClientRequest.
      jgen.writeFieldName("allowedParentalControls");
      AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);
      jgen.writeFieldName("isVoiceInitiatedRequest");
      SimpleSerializers.serializePrimitiveBoolean(value.isIsVoiceInitiatedRequest(), jgen, provider);
      jgen.writeFieldName("queueId");
      SimpleSerializers.serializeString(value.getQueueId(), jgen, provider);
      jgen.writeFieldName("playbackPreference");
      SimpleSerializers.serializeString(value.getPlaybackPreference(), jgen, provider);
      jgen.writeFieldName("targetId");
      SimpleSerializers.serializeString(value.getTargetId(), jgen, provider);
      jgen.writeFieldName("customerInfo");
      CustomerInformationSerializer.INSTANCE.serialize(value.getCustomerInfo(), jgen, provider);
      jgen.writeFieldName("startAt");
      StartAtSerializer.INSTANCE.serialize(value.getStartAt(), jgen, provider);
    }
    
}
