/*
 * Writes a GetArtistsRequest as a JSON object with eight fields in a fixed order: sortOrder,
 * deviceType, filterList, maxResults, nextToken, customerId, attributeList and deviceId. Each
 * value is delegated to SimpleSerializers or to the serializer for its type, and every field name
 * is written unconditionally, leaving any null handling to those delegates. serialize wraps
 * serializeFields in the object's braces, while serializeFields writes only the pairs.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for GetArtistsRequest
 */
public class GetArtistsRequestSerializer extends JsonSerializer<GetArtistsRequest>
{
    public static final GetArtistsRequestSerializer INSTANCE = new GetArtistsRequestSerializer();

    /**
     * Registering this module makes the mapper use INSTANCE whenever a GetArtistsRequest is
     * written.
     */
    public static final SimpleModule MODULE = 
        new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetArtistsRequestSerializer", new Version(1, 0, 0, null, null, null))
            .addSerializer(GetArtistsRequest.class, INSTANCE);

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private GetArtistsRequestSerializer()
    {
    }

    @Override
    public final void serialize(GetArtistsRequest  value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null request becomes JSON null instead of an empty object.
        if (null == value)
        {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Precondition: value is non-null and the generator is already inside an open object; each
     * writeFieldName must be followed by exactly one value write to keep names and values paired.
     */
    public void serializeFields(GetArtistsRequest value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("sortOrder");

        SortOrderSerializer.INSTANCE.serialize(value.getSortOrder(), jgen, provider);
        jgen.writeFieldName("deviceType");

        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("filterList");

        FilterListSerializer.INSTANCE.serialize(value.getFilterList(), jgen, provider);
        jgen.writeFieldName("maxResults");

        SimpleSerializers.serializePrimitiveInt(value.getMaxResults(), jgen, provider);
        jgen.writeFieldName("nextToken");

        SimpleSerializers.serializeString(value.getNextToken(), jgen, provider);
        jgen.writeFieldName("customerId");

        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("attributeList");

        // Reordering these pairs changes only the output order, not which fields are written.
        SelectableAttributeListSerializer.INSTANCE.serialize(value.getAttributeList(), jgen, provider);
        jgen.writeFieldName("deviceId");

        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);

    }
}
