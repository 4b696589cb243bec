/*
 * Writes an AppendTracksToPlaylistRequest as a JSON object using Jackson. serialize handles null
 * and the surrounding braces. serializeFields emits every field name in a fixed order and hands
 * each value to a scalar helper or to the list and context serializers. The shared INSTANCE is
 * exposed through MODULE for registration on an ObjectMapper.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer for {@link AppendTracksToPlaylistRequest}.
 */
public class AppendTracksToPlaylistRequestSerializer extends JsonSerializer<AppendTracksToPlaylistRequest> {
    public static final AppendTracksToPlaylistRequestSerializer INSTANCE = new AppendTracksToPlaylistRequestSerializer();

    /** This module can be registered to add this Serializer to an {@link ObjectMapper}. */
    public static final SimpleModule MODULE = new SimpleModule(AppendTracksToPlaylistRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // This relies on INSTANCE already being assigned, because static initializers run in
        // textual order.
        MODULE.addSerializer(AppendTracksToPlaylistRequest.class, INSTANCE);
    }

    private AppendTracksToPlaylistRequestSerializer() {
    }

    /**
     * Registers this serializer with the given mapper.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /** {@inheritDoc} */
    @Override
    public final void serialize(AppendTracksToPlaylistRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null request becomes JSON null rather than an empty object, and the matching
        // deserializer turns that back into null.
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            // serializeFields writes no braces of its own, so it must run between writeStartObject
            // and writeEndObject. It can therefore also write these fields into an object that a
            // caller has already opened.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes each field represented by this type.
     */
    public void serializeFields(AppendTracksToPlaylistRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Every field name is written on every call, including the primitive boolean and int,
        // which always carry a value. value must be non-null because the first getter call
        // dereferences it. The reader accepts fields in any order, so this order need not match
        // it.
        jgen.writeFieldName("rejectDuplicateTracks");
        SimpleSerializers.serializePrimitiveBoolean(value.isRejectDuplicateTracks(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("featureSet");
        FeatureListSerializer.INSTANCE.serialize(value.getFeatureSet(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContext");
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(value.getDependentServiceName(), jgen, provider);
        jgen.writeFieldName("apiRevision");
        SimpleSerializers.serializePrimitiveInt(value.getApiRevision(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("version");
        SimpleSerializers.serializeString(value.getVersion(), jgen, provider);
        jgen.writeFieldName("playlistId");
        SimpleSerializers.serializeString(value.getPlaylistId(), jgen, provider);
        jgen.writeFieldName("tracks");
        TrackIdListAtLeastOneRequiredSerializer.INSTANCE.serialize(value.getTracks(), jgen, provider);
    }
}
