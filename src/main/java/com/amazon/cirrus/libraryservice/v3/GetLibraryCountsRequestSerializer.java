/*
 * Writes a GetLibraryCountsRequest to JSON with Jackson, through one shared serializer instance
 * held in a SimpleModule that register adds to an ObjectMapper. serialize writes JSON null for a
 * null request; otherwise it opens an object, lets serializeFields write the keys, and closes it.
 * Keys go out in a fixed order: counts through CountTypeListSerializer, then the inherited
 * deviceType, customerId and deviceId as strings.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetLibraryCountsRequestSerializer extends JsonSerializer<GetLibraryCountsRequest> {
    public static final GetLibraryCountsRequestSerializer INSTANCE = new GetLibraryCountsRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.GetLibraryCountsRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is bound
        // to the request class here.
        MODULE.addSerializer(GetLibraryCountsRequest.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE as the only serializer of this type.
     */
    private GetLibraryCountsRequestSerializer() {
    }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override public final void serialize(GetLibraryCountsRequest bean, com.fasterxml.jackson.core.JsonGenerator g, com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        if (bean == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            // serializeFields writes no braces itself, so any caller that uses it directly must
            // open and close the object.
            serializeFields(bean, g, prov);
            g.writeEndObject();
        }
    }

    // Write all the fields, including the inherited ones
    public void serializeFields(GetLibraryCountsRequest bean, com.fasterxml.jackson.core.JsonGenerator g, com.fasterxml.jackson.databind.SerializerProvider prov)
            throws IOException {
        { // counts (CountTypeList)
            // Each key is written whatever its value, so all four keys appear in every serialized
            // request.
            g.writeFieldName("counts");
            com.amazon.cirrus.libraryservice.v3.CountTypeListSerializer.INSTANCE.serialize(bean.getCounts(), g, prov);
        }
        { // deviceType (String)
            g.writeFieldName("deviceType");
            SimpleSerializers.serializeString(bean.getDeviceType(), g, prov);
        }
        { // customerId (String)
            g.writeFieldName("customerId");
            SimpleSerializers.serializeString(bean.getCustomerId(), g, prov);
        }
        { // deviceId (String)
            g.writeFieldName("deviceId");
            SimpleSerializers.serializeString(bean.getDeviceId(), g, prov);
        }

    }
}
