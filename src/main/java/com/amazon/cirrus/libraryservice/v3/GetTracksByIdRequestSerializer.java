/*
 * Writes a GetTracksByIdRequest to JSON with Jackson, using the same pattern of one shared
 * instance bound in a SimpleModule that register adds to an ObjectMapper. serialize writes null
 * for a null request, or wraps serializeFields between start and end of object. serializeFields
 * writes seven keys in a fixed order, mixing the inherited deviceType, customerId and deviceId
 * with the request's own track id list, batch flag, identity context and attribute list, and hands
 * each nested value to its own serializer.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetTracksByIdRequestSerializer extends JsonSerializer<GetTracksByIdRequest> {
    public static final GetTracksByIdRequestSerializer INSTANCE = new GetTracksByIdRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.GetTracksByIdRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so the module binds a built serializer.
        MODULE.addSerializer(GetTracksByIdRequest.class, INSTANCE);
    }

    private GetTracksByIdRequestSerializer() {
    }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override public final void serialize(GetTracksByIdRequest bean, com.fasterxml.jackson.core.JsonGenerator g, com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        if (bean == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            // serializeFields adds no braces, so direct callers must wrap its output in an object
            // themselves.
            serializeFields(bean, g, prov);
            g.writeEndObject();
        }
    }

    // Write all the fields, including the inherited ones
    public void serializeFields(GetTracksByIdRequest bean, com.fasterxml.jackson.core.JsonGenerator g, com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        { // deviceType (String)
            g.writeFieldName("deviceType");
            SimpleSerializers.serializeString(bean.getDeviceType(), g, prov);
        }
        { // trackIdList (TrackIdList)
            g.writeFieldName("trackIdList");
            com.amazon.cirrus.libraryservice.v3.TrackIdListSerializer.INSTANCE.serialize(bean.getTrackIdList(), g, prov);
        }
        { // batchExceptions (boolean)
            g.writeFieldName("batchExceptions");
            // batchExceptions is a primitive, so it is always written as true or false, never
            // null.
            SimpleSerializers.serializePrimitiveBoolean(bean.isBatchExceptions(), g, prov);
        }
        { // customerId (String)
            g.writeFieldName("customerId");
            SimpleSerializers.serializeString(bean.getCustomerId(), g, prov);
        }
        { // deviceId (String)
            g.writeFieldName("deviceId");
            SimpleSerializers.serializeString(bean.getDeviceId(), g, prov);
        }
        { // musicRequestIdentityContext (ac:shared/model/MusicRequestIdentityContext)
            g.writeFieldName("musicRequestIdentityContext");
            // The identity context is written by its own serializer, so that class decides how its
            // fields and any null appear.
            com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer.INSTANCE.serialize(bean.getMusicRequestIdentityContext(), g, prov);
        }
        { // attributeList (SelectableAttributeList)
            g.writeFieldName("attributeList");
            // Key order here differs from the field order in the request class; a reader that
            // matches keys by name is not affected.
            com.amazon.cirrus.libraryservice.v3.SelectableAttributeListSerializer.INSTANCE.serialize(bean.getAttributeList(), g, prov);
        }

    }
}
