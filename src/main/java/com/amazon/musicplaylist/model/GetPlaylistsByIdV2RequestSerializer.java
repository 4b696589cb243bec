/*
 * Writes a GetPlaylistsByIdV2Request as a JSON object using Jackson. One shared serializer
 * instance is attached to a SimpleModule, and register adds that module to an ObjectMapper.
 * serialize writes null for a null request; otherwise it opens an object, lets serializeFields
 * write fourteen named fields, and closes it. Those fields mix inherited values, such as
 * customerId, deviceId and apiRevision, with this class's own. Each field goes to a simple-type
 * helper or to a dedicated serializer for lists and nested types.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer for {@link GetPlaylistsByIdV2Request}.
 */
public class GetPlaylistsByIdV2RequestSerializer extends JsonSerializer<GetPlaylistsByIdV2Request> {

    /**
     * Singleton instance of serializer.
     */
    public static final GetPlaylistsByIdV2RequestSerializer INSTANCE = new GetPlaylistsByIdV2RequestSerializer();

    /**
     * Serializer module.
     */
    public static final SimpleModule MODULE = new SimpleModule(GetPlaylistsByIdV2RequestSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    static {
        // Static initializers run in textual order, so INSTANCE and MODULE already exist here.
        // Moving this block above either declaration would register a null serializer or fail on a
        // null module.
        MODULE.addSerializer(GetPlaylistsByIdV2Request.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private GetPlaylistsByIdV2RequestSerializer() {}

    /**
     * Register module with the mapper.
     * @param mapper Object mapper to register with
     */
    public static void register(final ObjectMapper mapper) {
        // The mapper only uses this serializer for the request type after the module is
        // registered, so register must be called before serializing.
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void serialize(final GetPlaylistsByIdV2Request value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null request becomes JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        // serializeFields writes no braces itself. A caller invoking it directly must already be
        // inside an open JSON object.
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Serialize all bean's properties.
     * @param value Value that should be serialized
     * @param jgen Generator used to output resulting Json content
     * @param provider Provider that can be used to get serializers for the values
     */
    public void serializeFields(final GetPlaylistsByIdV2Request value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {

        // Every field name is written unconditionally, in this fixed order, which differs from the
        // class's declaration order. What value follows a null getter result is up to the delegate
        // serializer.
        jgen.writeFieldName("customerId");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);

        jgen.writeFieldName("pageToken");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getPageToken(), jgen, provider);

        jgen.writeFieldName("featureSet");

        // Lists and nested types go to dedicated singleton serializers rather than the generic
        // string helpers.
        com.amazon.musicplaylist.model.FeatureListSerializer.INSTANCE.serialize(value.getFeatureSet(), jgen, provider);

        jgen.writeFieldName("contentEncoding");

        // contentEncoding is a primitive, so a true or false value is always written.
        com.amazon.cloud9.jackson.SimpleSerializers.serializePrimitiveBoolean(value.isContentEncoding(), jgen, provider);

        jgen.writeFieldName("deviceId");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);

        jgen.writeFieldName("dependentServiceName");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDependentServiceName(), jgen, provider);

        jgen.writeFieldName("apiRevision");

        // apiRevision is a primitive int and so always has a numeric value, 0 unless set.
        com.amazon.cloud9.jackson.SimpleSerializers.serializePrimitiveInt(value.getApiRevision(), jgen, provider);

        jgen.writeFieldName("playlistIds");

        com.amazon.musicplaylist.model.PlaylistIdsSerializer.INSTANCE.serialize(value.getPlaylistIds(), jgen, provider);

        jgen.writeFieldName("allowedParentalControls");

        com.amazon.musicplaylist.model.ParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), jgen, provider);

        jgen.writeFieldName("musicRequestIdentityContextToken");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);

        jgen.writeFieldName("musicRequestIdentityContext");

        // The identity context object and its token string are written as two separate fields.
        com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), jgen,
                provider);

        jgen.writeFieldName("requestedMetadata");

        com.amazon.musicplaylist.model.SelectableAttributesSerializer.INSTANCE.serialize(value.getRequestedMetadata(), jgen, provider);

        jgen.writeFieldName("deviceType");

        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);

        jgen.writeFieldName("includeUnreleasedPlaylists");

        // This is the last field, and serialize closes the object right after it returns.
        com.amazon.cloud9.jackson.SimpleSerializers.serializePrimitiveBoolean(value.isIncludeUnreleasedPlaylists(), jgen, provider);
    }
}
