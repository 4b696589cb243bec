/*
 * Writes a GetSongRecommendationsRequest as a JSON object for Jackson. serialize writes JSON null
 * for a null request, otherwise it wraps serializeFields between object braces. serializeFields
 * writes ten keys in a fixed order, including the inherited customerId, deviceId,
 * dependentServiceName, apiRevision and deviceType. INSTANCE is the only serializer object and is
 * registered through MODULE.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetSongRecommendationsRequestSerializer extends JsonSerializer<GetSongRecommendationsRequest> {

    public static final GetSongRecommendationsRequestSerializer INSTANCE = new GetSongRecommendationsRequestSerializer();

    /**
     * Bundles INSTANCE for GetSongRecommendationsRequest so register can install it on any
     * ObjectMapper; the static block fills it during class initialization.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetSongRecommendationsRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(GetSongRecommendationsRequest.class, INSTANCE);
    }

    private GetSongRecommendationsRequestSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(com.amazon.musicplaylist.model.GetSongRecommendationsRequest value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        if (null == value) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so it can also emit these fields into an object another serializer has
     * opened; every key is written whatever its value, so the output always holds all ten keys.
     */
    public void serializeFields(com.amazon.musicplaylist.model.GetSongRecommendationsRequest obj, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeFieldName("customerId");
        SimpleSerializers.serializeString(obj.getCustomerId(), gen, provider);
        gen.writeFieldName("contentEncoding");
        // The primitive helpers write the stored value even when it is the default false or 0.
        SimpleSerializers.serializePrimitiveBoolean(obj.isContentEncoding(), gen, provider);
        gen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(obj.getDeviceId(), gen, provider);
        gen.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(obj.getDependentServiceName(), gen, provider);
        gen.writeFieldName("apiRevision");
        SimpleSerializers.serializePrimitiveInt(obj.getApiRevision(), gen, provider);
        gen.writeFieldName("numTracksRequested");
        SimpleSerializers.serializePrimitiveInt(obj.getNumTracksRequested(), gen, provider);
        gen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(obj.getDeviceType(), gen, provider);
        gen.writeFieldName("playlistId");
        SimpleSerializers.serializeString(obj.getPlaylistId(), gen, provider);
        gen.writeFieldName("parentalControlSettings");
        // The nested settings go to their own serializer as they are, possibly null; this method
        // does not check for null.
        ParentalControlSettingsSerializer.INSTANCE.serialize(obj.getParentalControlSettings(), gen, provider);
        gen.writeFieldName("contentSubscriptionMode");
        SimpleSerializers.serializeString(obj.getContentSubscriptionMode(), gen, provider);
    }
}
