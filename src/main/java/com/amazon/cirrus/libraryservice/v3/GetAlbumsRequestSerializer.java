/*
 * Writes a GetAlbumsRequest as a JSON object with nine keys in a fixed order. The first eight come
 * from inherited getters: sortOrder, deviceType, filterList, maxResults, nextToken, customerId,
 * attributeList and deviceId. musicRequestIdentityContext comes last. Nested values go to other
 * serializers' INSTANCE objects and strings to SimpleSerializers. register adds MODULE, which maps
 * GetAlbumsRequest to INSTANCE, to an ObjectMapper.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetAlbumsRequestSerializer extends JsonSerializer<GetAlbumsRequest> {

    public static final GetAlbumsRequestSerializer INSTANCE = new GetAlbumsRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetAlbumsRequestSerializer", new Version(
            1, 0, 0, null, null, null));
    static {
        // Static initializers run in text order, so INSTANCE and MODULE both exist before this
        // line adds one to the other.
        MODULE.addSerializer(GetAlbumsRequest.class, INSTANCE);
    } 

    /**
     * Registers this serializer with the object mapper.
     *
     * @param objectMapper
     *            The ObjectMapper to register this serializer object against.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private GetAlbumsRequestSerializer() {
        super();
    }

    @Override
    public final void serialize(GetAlbumsRequest arg, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null request becomes JSON null; otherwise the braces are written here and the keys by
        // serializeFields.
        if (null == arg) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(arg, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only key/value pairs, so the caller must already have opened the object. Keys come
     * out in call order, from "sortOrder" first to "musicRequestIdentityContext" last.
     */
    public void serializeFields(GetAlbumsRequest arg, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("sortOrder");
        SortOrderSerializer.INSTANCE.serialize(arg.getSortOrder(), jgen, provider);

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(arg.getDeviceType(), jgen, provider);

        jgen.writeFieldName("filterList");
        // A null filter list is written as null; otherwise it becomes an array of filter objects.
        FilterListSerializer.INSTANCE.serialize(arg.getFilterList(), jgen, provider);

        jgen.writeFieldName("maxResults");
        // maxResults goes through the primitive-int helper, unlike the string fields around it.
        SimpleSerializers.serializePrimitiveInt(arg.getMaxResults(), jgen, provider);

        jgen.writeFieldName("nextToken");
        SimpleSerializers.serializeString(arg.getNextToken(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(arg.getCustomerId(), jgen, provider);

        jgen.writeFieldName("attributeList");
        SelectableAttributeListSerializer.INSTANCE.serialize(arg.getAttributeList(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(arg.getDeviceId(), jgen, provider);

        jgen.writeFieldName("musicRequestIdentityContext");
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(arg.getMusicRequestIdentityContext(), jgen, provider);
    }
}
