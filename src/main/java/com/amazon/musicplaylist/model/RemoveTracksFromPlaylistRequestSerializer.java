/*
 * Writes a RemoveTracksFromPlaylistRequest as a flat JSON object through Jackson. The static block
 * puts INSTANCE into MODULE, and register adds MODULE to a mapper so that mapper uses this
 * serializer. serialize writes the braces, or a JSON null. serializeFields writes the eight named
 * fields in a fixed order, using this class's getters and inherited ones.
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

public class RemoveTracksFromPlaylistRequestSerializer
    extends JsonSerializer<RemoveTracksFromPlaylistRequest> {

    /**
     * Declared ahead of the static block, so the instance exists when the block adds it to MODULE.
     */
    public static final RemoveTracksFromPlaylistRequestSerializer INSTANCE
        = new RemoveTracksFromPlaylistRequestSerializer();

    /**
     * Module to register to serialize this class.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequestSerializer",
        new Version(1,0,0,null,null,null));

    /**
     * Register the serializer with a {@link com.fasterxml.jackson.databind.ObjectMapper}.
     *
     * @param objectMapper Object mapper to register the type serializer with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Calling register first initializes the class, so MODULE already holds the serializer
        // when it is added.
        objectMapper.registerModule(MODULE);
    }

    static {
        MODULE.addSerializer(RemoveTracksFromPlaylistRequest.class, INSTANCE);
    }

    private RemoveTracksFromPlaylistRequestSerializer(){}

    /**
     * Serializes a {@link RemoveTracksFromPlaylistRequest}.
     */
    @Override
    public final void serialize(final RemoveTracksFromPlaylistRequest value, final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // A null request becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes a {@link RemoveTracksFromPlaylistRequest} to a {@link com.fasterxml.jackson.core.JsonGenerator}.
     */
    public void serializeFields(final RemoveTracksFromPlaylistRequest value, final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // Writes each of the eight names on every call in this order; only the value under each
        // name depends on the getter.
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("version");
        SimpleSerializers.serializeString(value.getVersion(), jgen, provider);
        // The entry IDs go to PlaylistEntryIdsSerializer, which writes the value for this name.
        jgen.writeFieldName("entryIds");
        /*Invoke Custom Serializer*/
        PlaylistEntryIdsSerializer.INSTANCE.serialize(value.getEntryIds(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(value.getDependentServiceName(), jgen, provider);
        jgen.writeFieldName("apiRevision");
        // Written with the primitive int helper, unlike the string fields around it.
        SimpleSerializers.serializePrimitiveInt(value.getApiRevision(), jgen, provider);
        jgen.writeFieldName("playlistId");
        SimpleSerializers.serializeString(value.getPlaylistId(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
    }

}
