/*
 * Writes a BrowseHierarchyV2Request as a JSON object for Jackson and exposes a module that
 * registers this serializer with an ObjectMapper. serialize handles a null request and writes the
 * braces, while serializeFields writes the body. The body mixes the request's own lang, stub and
 * type with identity fields read from inherited getters. Strings and the Boolean go through
 * SimpleSerializers, and the type list goes through BrowseHierarchyTypeListSerializer.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseHierarchyV2RequestSerializer extends JsonSerializer<BrowseHierarchyV2Request> {

    public static final BrowseHierarchyV2RequestSerializer INSTANCE = new BrowseHierarchyV2RequestSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicensembleservice.BrowseHierarchyV2RequestSerializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BrowseHierarchyV2Request.class, BrowseHierarchyV2RequestSerializer.INSTANCE);
    }

    private BrowseHierarchyV2RequestSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Declared final, so subclasses cannot change the null handling or the braces, but they can
     * still override serializeFields.
     */
    public final void serialize(BrowseHierarchyV2Request value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes no braces itself, so a caller must open and close the object around it. Each field
     * name is written on every call, in this fixed order, whatever its value; how a null value
     * appears is left to the serializer it is delegated to.
     */
    public void serializeFields(BrowseHierarchyV2Request value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("stub");
        SimpleSerializers.serializeBoolean(value.isStub(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jgen, provider);
        jgen.writeFieldName("type");
        BrowseHierarchyTypeListSerializer.INSTANCE.serialize(value.getType(), jgen, provider);
        jgen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(), jgen, provider);
        jgen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(), jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
    }

}
