/*
 * Writes a GetRecentUnfilteredTrackRequest as a JSON object through Jackson. One shared serializer
 * instance is placed in a SimpleModule, so an ObjectMapper uses it after register is called.
 * serialize writes either the braces or null, and serializeFields writes each property name and
 * then delegates its value to a serializer for that type.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetRecentUnfilteredTrackRequestSerializer extends JsonSerializer<GetRecentUnfilteredTrackRequest> {

    /**
     * The private constructor plus this shared instance mean every registration uses the same
     * serializer object.
     */
    public static final GetRecentUnfilteredTrackRequestSerializer INSTANCE = new GetRecentUnfilteredTrackRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE already maps the request class before register is
        // first called.
        MODULE.addSerializer(GetRecentUnfilteredTrackRequest.class, INSTANCE);
    }

    private GetRecentUnfilteredTrackRequestSerializer() {
    }

    /**
     * After this call, that mapper uses INSTANCE whenever it writes a
     * GetRecentUnfilteredTrackRequest.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final GetRecentUnfilteredTrackRequest object, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializers) throws IOException {
        // A null request becomes JSON null rather than an empty object.
        if (object != null) {
            jsonGenerator.writeStartObject();
            this.serializeFields(object, jsonGenerator, serializers);
            jsonGenerator.writeEndObject();
        } else {
            jsonGenerator.writeNull();
        }
    }

    /**
     * Writes name/value pairs only, without braces, so it must run between writeStartObject and
     * writeEndObject, as serialize does. All fourteen fields are always written in this fixed
     * order, including the ones read through getters inherited from the base request, and null
     * values are passed to the sub-serializers as they are.
     */
    public void serializeFields(final GetRecentUnfilteredTrackRequest object, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializers) throws IOException {
        jsonGenerator.writeFieldName("musicRequestIdentityContext");
        // The context goes through its own shared serializer, which must emit exactly one JSON
        // value after the field name.
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(object.getMusicRequestIdentityContext(), jsonGenerator,
                serializers);
        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(object.getDeviceType(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("features");
        // Features are written by FeaturesListSerializer, which receives the list as it is,
        // including null.
        FeaturesListSerializer.INSTANCE.serialize(object.getFeatures(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("startTime");
        SimpleSerializers.serializeDate(object.getStartTime(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(object.getCustomerId(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("filterMoreThanThirtySeconds");
        SimpleSerializers.serializePrimitiveBoolean(object.isFilterMoreThanThirtySeconds(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("filterHiddenTracks");
        SimpleSerializers.serializePrimitiveBoolean(object.isFilterHiddenTracks(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(object.getMusicTerritory(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("flatten");
        SimpleSerializers.serializePrimitiveBoolean(object.isFlatten(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(object.getMarketplaceId(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("pageToken");
        SimpleSerializers.serializeString(object.getPageToken(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("endTime");
        SimpleSerializers.serializeDate(object.getEndTime(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(object.getDeviceId(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("maxResults");
        // A primitive int, so an unset value is written as 0.
        SimpleSerializers.serializePrimitiveInt(object.getMaxResults(), jsonGenerator, serializers);
    }
}
