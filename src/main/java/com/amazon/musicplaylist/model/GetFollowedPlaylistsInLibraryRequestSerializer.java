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
 * This class contains a Jackson serializer for the GetFollowedPlaylistsInLibraryRequest.
 * Do {@code GetFollowedPlaylistsInLibraryRequestSerializer.MODULE} or <br>
 * {@code GetFollowedPlaylistsInLibraryRequestSerializer.INSTANCE} to get the serializer.
 */
public class GetFollowedPlaylistsInLibraryRequestSerializer
        extends JsonSerializer<GetFollowedPlaylistsInLibraryRequest> {
    /**
     * Single shared instance; the class holds no state, so one object can serve every write.
     */
    public static final GetFollowedPlaylistsInLibraryRequestSerializer INSTANCE = new GetFollowedPlaylistsInLibraryRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            GetFollowedPlaylistsInLibraryRequestSerializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));
    static {
        // Registration happens in the static block, after INSTANCE is assigned, so the module
        // never holds a null serializer.
        MODULE.addSerializer(GetFollowedPlaylistsInLibraryRequest.class, INSTANCE);
    }

    // Prevent construction
    private GetFollowedPlaylistsInLibraryRequestSerializer() { }

    /**
     * Registers this serializer with the ObjectMapper
     * @param mapper The ObjectMapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Final so subclasses cannot change the null handling or object wrapping.
     */
    @Override
    public final void serialize(GetFollowedPlaylistsInLibraryRequest request,
                                JsonGenerator generator,
                                SerializerProvider provider) throws IOException {
        // A null request is written as JSON null.
        if (request == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject(); // Start the object
            // Fields are written between the braces; serializeFields writes no braces itself.
            serializeFields(request, generator, provider);
            generator.writeEndObject(); // Close the object
        }
    }

    /**
     * No need to call this method directly. Instead use {@code .register(ObjectMapper)} to make the
     * ObjectMapper use this module.
     * @param request Request to serialize
     * @param generator a JsonGenerator to write to
     * @param provider the SerializerProvider which provides context to the serialization
     * @throws IOException e
     */
    public void serializeFields(GetFollowedPlaylistsInLibraryRequest request, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // Every field is always written, including inherited ones, so a null value still appears
        // as a key with JSON null.
        generator.writeFieldName("customerId");
        SimpleSerializers.serializeString(request.getCustomerId(), generator, provider); // This field is String type
        generator.writeFieldName("sortBy");
        SimpleSerializers.serializeString(request.getSortBy(), generator, provider); // This field is String type
        generator.writeFieldName("optIntoSharedPlaylists");
        // The boolean is primitive, so this key always holds true or false, never null.
        SimpleSerializers.serializePrimitiveBoolean(request.isOptIntoSharedPlaylists(), generator, provider); // This field is boolean type
        generator.writeFieldName("pageSize");
        SimpleSerializers.serializeInteger(request.getPageSize(), generator, provider); // This field is Integer type
        generator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(request.getDeviceId(), generator, provider); // This field is String type
        generator.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(request.getDependentServiceName(), generator, provider); // This field is String type
        generator.writeFieldName("apiRevision");
        // apiRevision is a primitive int and always has a numeric value.
        SimpleSerializers.serializePrimitiveInt(request.getApiRevision(), generator, provider); // This field is int type
        generator.writeFieldName("pageToken");
        SimpleSerializers.serializeString(request.getPageToken(), generator, provider); // This field is String type
        generator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(request.getDeviceType(), generator, provider); // This field is String type
        generator.writeFieldName("entryOffset");
        // entryOffset is an Integer and may be written as JSON null.
        SimpleSerializers.serializeInteger(request.getEntryOffset(), generator, provider); // This field is Integer type
    }
}
