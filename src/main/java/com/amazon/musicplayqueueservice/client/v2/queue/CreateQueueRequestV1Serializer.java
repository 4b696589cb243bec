/*
 * Writes a CreateQueueRequestV1 as a flat JSON object with Jackson, one key per request property.
 * serialize writes null for a null request and otherwise wraps serializeFields in braces.
 * AbstractCreateQueueRequestSerializer calls serializeFields directly after writing its own
 * "__type" key, so output from this class's serialize carries no discriminator. Each value goes to
 * the serializer matching its type, and nested objects such as the start position and ad context
 * are written by their own singletons.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControlsSerializer;
import com.amazon.musicplayqueueservice.client.v2.common.MapOfStringToMapOfStringToStringSerializer;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateQueueRequestV1Serializer extends JsonSerializer<CreateQueueRequestV1> {
    public static final CreateQueueRequestV1Serializer INSTANCE = new CreateQueueRequestV1Serializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueRequestV1Serializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(CreateQueueRequestV1.class, INSTANCE);
    }

    private CreateQueueRequestV1Serializer() {
    }

    public final void serialize(final CreateQueueRequestV1 pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        if (pojo == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(pojo, jgen, provider);
        jgen.writeEndObject();
    }


    public void serializeFields(final CreateQueueRequestV1 pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Key order here fixes the JSON layout. The parental-control and customer keys come from
        // getters that the queue request classes inherit rather than declare.
        jgen.writeFieldName("playableEntityList");
        PlayableEntityListSerializer.INSTANCE.serialize(pojo.getPlayableEntityList(), jgen, provider);
        jgen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(pojo.getAllowedParentalControls(), jgen, provider);
        jgen.writeFieldName("isShuffled");
        SimpleSerializers.serializeBoolean(pojo.isIsShuffled(), jgen, provider);
        jgen.writeFieldName("isVoiceInitiatedRequest");
        // isShuffled above is a Boolean that may be null, going by its getter's return type,
        // whereas this value goes through the primitive-boolean writer.
        SimpleSerializers.serializePrimitiveBoolean(pojo.isIsVoiceInitiatedRequest(), jgen, provider);
        jgen.writeFieldName("startAt");
        StartAtSerializer.INSTANCE.serialize(pojo.getStartAt(), jgen, provider);
        jgen.writeFieldName("adContext");
        // AdContextSerializer writes null itself when no ad context is set, so the adContext key
        // is still present.
        AdContextSerializer.INSTANCE.serialize(pojo.getAdContext(), jgen, provider);
        jgen.writeFieldName("playMode");
        SimpleSerializers.serializeString(pojo.getPlayMode(), jgen, provider);
        jgen.writeFieldName("targetId");
        SimpleSerializers.serializeString(pojo.getTargetId(), jgen, provider);
        jgen.writeFieldName("metricsContexts");
        // The two-level map from getMetricsContexts is written whole by one serializer rather than
        // entry by entry here.
        MapOfStringToMapOfStringToStringSerializer.INSTANCE.serialize(pojo.getMetricsContexts(), jgen, provider);
        jgen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(pojo.getCustomerInfo(), jgen, provider);
    }
}
