/*
 * Writes a CreateQueueRequest as a JSON object through Jackson, using one shared serializer that
 * is exposed both directly and inside a SimpleModule for registration on an ObjectMapper.
 * serialize handles null and the enclosing braces, then hands the body to serializeFields.
 * serializeFields writes thirteen keys in a fixed order, each through a type-specific serializer,
 * including values read through getters that CreateQueueRequest does not declare itself.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.common.casting.StartAtSerializer;
import com.amazon.musicplayqueueservice.client.common.casting.TrackListSerializer;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.amazon.musicplayqueueservice.model.MapOfStringToStringMapSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateQueueRequestSerializer extends JsonSerializer<CreateQueueRequest> {

    public static final CreateQueueRequestSerializer INSTANCE = new CreateQueueRequestSerializer();
    /**
     * Module named after this class with version 1.0.0. Registering it makes an ObjectMapper use
     * INSTANCE for CreateQueueRequest values.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.CreateQueueRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already set when it is added to
        // MODULE here.
        MODULE.addSerializer(CreateQueueRequest.class, INSTANCE);
    }

    private CreateQueueRequestSerializer() {
        // Prohibit construction of this class
    }

    /**
     * Must be called on a mapper before it writes a CreateQueueRequest; until then Jackson does
     * not pick up this serializer.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CreateQueueRequest value, final JsonGenerator jsonGenerator, final SerializerProvider provider) throws IOException {
        // A null request becomes JSON null rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs only, without braces, so the generator must already be inside an
     * open object. Every key is written unconditionally, so after each writeFieldName the
     * delegated call has to write exactly one value, null included, to keep the object well
     * formed.
     */
    public void serializeFields(final CreateQueueRequest value, final JsonGenerator jsonGenerator, final SerializerProvider provider) throws IOException {

        jsonGenerator.writeFieldName("identifiers");
        TrackListSerializer.INSTANCE.serialize(value.getIdentifiers(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("timezoneOffset");
        SimpleSerializers.serializeString(value.getTimezoneOffset(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("allowedParentalControls");
        // allowedParentalControls, customerInfo and isVoiceInitiatedRequest are read through
        // getters not declared in CreateQueueRequest, so they come from its supertype.
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("isShuffled");
        SimpleSerializers.serializePrimitiveBoolean(value.isIsShuffled(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("metricsContexts");
        MapOfStringToStringMapSerializer.INSTANCE.serialize(value.getMetricsContexts(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(value.getCustomerInfo(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("identifier");
        SimpleSerializers.serializeString(value.getIdentifier(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("supportedFeatures");
        FeatureListSerializer.INSTANCE.serialize(value.getSupportedFeatures(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("targetId");
        SimpleSerializers.serializeString(value.getTargetId(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("playbackPreference");
        SimpleSerializers.serializeString(value.getPlaybackPreference(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(value.isIsVoiceInitiatedRequest(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("startAt");
        StartAtSerializer.INSTANCE.serialize(value.getStartAt(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("identifierType");
        SimpleSerializers.serializeString(value.getIdentifierType(), jsonGenerator, provider);
    }
}
