/*
 * Writes a GetPersonalizedPlaylistsRequest as a JSON object using Jackson. serialize emits a JSON
 * null for a null request; otherwise it opens an object, lets serializeFields write the members,
 * and closes the object. INSTANCE is registered for the request class in MODULE, and register adds
 * that module to a mapper.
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

public class GetPersonalizedPlaylistsRequestSerializer extends JsonSerializer<GetPersonalizedPlaylistsRequest> {
    /**
     * Created before MODULE and the static block run, so it is non-null when the module receives
     * it.
     */
    public static final GetPersonalizedPlaylistsRequestSerializer INSTANCE = new GetPersonalizedPlaylistsRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetPersonalizedPlaylistsRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(GetPersonalizedPlaylistsRequest.class, INSTANCE);
    }

    private GetPersonalizedPlaylistsRequestSerializer() {
    }

    /**
     * Convenience method to register the serializer in a simple way if you
     * are using an ObjectMapper by default.  Otherwise, use the Module above.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final GetPersonalizedPlaylistsRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the members, not the braces, so a caller must wrap it in writeStartObject and
     * writeEndObject as serialize does. All six fields are written in this fixed order whatever
     * their values. The type list goes to PersonalizedPlaylistTypesSerializer and the rest go to
     * the simple string and int writers.
     */
    public void serializeFields(final GetPersonalizedPlaylistsRequest value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("playlistTypes");
        PersonalizedPlaylistTypesSerializer.INSTANCE.serialize(value.getPlaylistTypes(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);

        jgen.writeFieldName("dependentServiceName");
        SimpleSerializers.serializeString(value.getDependentServiceName(), jgen, provider);

        jgen.writeFieldName("apiRevision");
        SimpleSerializers.serializePrimitiveInt(value.getApiRevision(), jgen, provider);

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);

    }
}
