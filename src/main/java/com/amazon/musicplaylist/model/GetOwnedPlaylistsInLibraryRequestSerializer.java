/*
 * Writes a GetOwnedPlaylistsInLibraryRequest as a JSON object with Jackson. serialize handles null
 * and the object braces, and serializeFields writes each field in a fixed order, including those
 * inherited from AuthorizationRequiredRequest. A shared instance is exposed through a SimpleModule
 * that register adds to an ObjectMapper.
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

public class GetOwnedPlaylistsInLibraryRequestSerializer
    extends JsonSerializer<GetOwnedPlaylistsInLibraryRequest>
{
    /**
     * Single shared stateless instance; the private constructor prevents others.
     */
    public final static GetOwnedPlaylistsInLibraryRequestSerializer INSTANCE = new GetOwnedPlaylistsInLibraryRequestSerializer();

    public final static SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE always carries INSTANCE.
        MODULE.addSerializer(GetOwnedPlaylistsInLibraryRequest.class, INSTANCE);
    }

    private GetOwnedPlaylistsInLibraryRequestSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(GetOwnedPlaylistsInLibraryRequest value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null request becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes only name and value pairs, so the caller must already have opened an object. The
     * written order is fixed and mixes inherited fields such as customerId and apiRevision with
     * this type's fields.
     */
    public void serializeFields(GetOwnedPlaylistsInLibraryRequest value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sortBy");
        SimpleSerializers.serializeString(value.getSortBy(), jgen, provider);
        jgen.writeFieldName("entryOffset");
        SimpleSerializers.serializeInteger(value.getEntryOffset(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(value.getDependentServiceName(), jgen, provider);
        jgen.writeFieldName("apiRevision");
        // apiRevision is a primitive int and is always written as a number.
        SimpleSerializers.serializePrimitiveInt(value.getApiRevision(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("pageToken");
        SimpleSerializers.serializeString(value.getPageToken(), jgen, provider);
        jgen.writeFieldName("filters");
        // The filter map is delegated to its own serializer.
        PlaylistFilterMapSerializer.INSTANCE.serialize(value.getFilters(), jgen, provider);
        jgen.writeFieldName("pageSize");
        SimpleSerializers.serializeInteger(value.getPageSize(), jgen, provider);
    }
}
