package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for SociallySharePlaylistRequest
 */
public class SociallySharePlaylistRequestSerializer extends JsonSerializer<SociallySharePlaylistRequest> {
    /**
     * A single shared serializer. Its private constructor stops other instances from being
     * created.
     */
    public static final SociallySharePlaylistRequestSerializer INSTANCE = new SociallySharePlaylistRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.SociallySharePlaylistRequestSerializer",
            new Version(1, 0, 0, null, null, null));
    
    static {
        // The serializer is added in a static block so that MODULE is complete before register can
        // hand it to a mapper.
        MODULE.addSerializer(SociallySharePlaylistRequest.class, INSTANCE);
    }

    private SociallySharePlaylistRequestSerializer() {
        // Intentionally empty. Never construct another instance of this
    }

    /**
     * Helper method for quickly registering this Serializer with a Mapper.
     * @param mapper
     *              The ObjectMapper instance to which this Serializer should be added.
     */
    public static void register(final ObjectMapper mapper) {
        // Registering MODULE makes the mapper use this serializer for every
        // SociallySharePlaylistRequest, including nested ones.
        mapper.registerModule(MODULE);
    }

    /**
     * Converts the given object to JSON.
     *
     * @param item The object to be converted to JSON.
     *
     * @param jsonGenerator
     *              The generator to use to output the JSON.
     *
     * @param serializer
     *              Serializer that can be used to serialize fields in case
     *              this object contains other complex objects.
     */
    @Override
    public final void serialize(final SociallySharePlaylistRequest item, final JsonGenerator jsonGenerator, final SerializerProvider serializer) throws IOException {
        // A null item becomes JSON null rather than an empty object, which mirrors how the
        // deserializer treats VALUE_NULL.
        if (item == null) {
            // A null item is written as JSON null
            jsonGenerator.writeNull();
        } else {
            // serializeFields writes only the fields, so a caller can wrap them in its own object,
            // for example one that starts with a type tag.
            jsonGenerator.writeStartObject();
            serializeFields(item, jsonGenerator, serializer);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * Serializes the individual fields of the object.
     * @param item
     *              The object to be converted to JSON.

     * @param jsonGenerator
     *              The generator to use to output the JSON.

     * @param serializer
     *              Serializer that can be used to serialize fields in case
     *              this object contains other complex objects.
     */
    public void serializeFields(final SociallySharePlaylistRequest item, final JsonGenerator jsonGenerator, final SerializerProvider serializer) throws IOException {
        // Every field is always written, even when it is null. Inherited fields such as
        // customerId, deviceId, dependentServiceName, apiRevision and deviceType are mixed in with
        // this class's own fields.
        jsonGenerator.writeFieldName("rejectForUnshareableTracks");
        SimpleSerializers.serializePrimitiveBoolean(item.isRejectForUnshareableTracks(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(item.getCustomerId(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("collaborativeMode");
        SimpleSerializers.serializeString(item.getCollaborativeMode(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(item.getDeviceId(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(item.getDependentServiceName(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("apiRevision");
        // apiRevision is written as a primitive int, so an unset value is written as 0 and is
        // never omitted.
        SimpleSerializers.serializePrimitiveInt(item.getApiRevision(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("playlistId");
        SimpleSerializers.serializeString(item.getPlaylistId(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(item.getDeviceType(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("playlistVersion");
        SimpleSerializers.serializeString(item.getPlaylistVersion(), jsonGenerator, serializer);
        
        jsonGenerator.writeFieldName("visibility");
        SimpleSerializers.serializeString(item.getVisibility(), jsonGenerator, serializer);
        
    }
}
