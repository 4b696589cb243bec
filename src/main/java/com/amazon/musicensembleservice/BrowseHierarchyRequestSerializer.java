/*
 * Writes a BrowseHierarchyRequest to JSON as one object with a fixed set of twelve fields,
 * combining its own properties with identity fields read through getters inherited from
 * RequestIdentity. A singleton is registered in a SimpleModule, and register installs that module
 * on an ObjectMapper so Jackson uses it for this type. serialize adds the braces and
 * serializeFields writes the members, so callers can embed the fields in an object they open
 * themselves.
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

public class BrowseHierarchyRequestSerializer
    extends JsonSerializer<BrowseHierarchyRequest> {

    /** Module to register to use the serializer. */
    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.musicensembleservice.BrowseHierarchyRequestSerializer",
                         new Version(1, 0, 0, null, null, null));

    /** Instance of the serializer. */
    public static final BrowseHierarchyRequestSerializer INSTANCE =
        new BrowseHierarchyRequestSerializer();

    /** Hide constructor. */
    private BrowseHierarchyRequestSerializer() {}

    /** Register the serializer with the MODULE. */
    static {
        // Placed after INSTANCE because static initialization runs top to bottom; any earlier,
        // INSTANCE would still be null.
        MODULE.addSerializer(BrowseHierarchyRequest.class, INSTANCE);
    }

    /** Register serializers. */
    public static void register(final ObjectMapper om) {
        // Must be called on each ObjectMapper that should use this serializer; the module name and
        // version are fixed by the MODULE declaration.
        om.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        final BrowseHierarchyRequest value,
        final JsonGenerator jGen,
        final SerializerProvider context)
        throws IOException {
        // A null request becomes a JSON null rather than an empty object.
        if (null == value) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            serializeFields(value, jGen, context);
            jGen.writeEndObject();
        }
    }

    /**
     * Expects the generator to be inside an open object and writes no braces. Every field name is
     * written whatever its value, always in this order, so unset properties are handed as null to
     * the value serializers.
     */
    public void serializeFields(
        final BrowseHierarchyRequest value,
        final JsonGenerator jGen,
        final SerializerProvider context)
        throws IOException {
        // Each field name must be followed by exactly one value write, or the generator rejects
        // the next field name.
        jGen.writeFieldName("lang");
        SimpleSerializers.serializeString(value.getLang(),
                                          jGen,
                                          context);

        jGen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(),
                                          jGen,
                                          context);

        jGen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(),
                                          jGen,
                                          context);

        jGen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(),
                                          jGen,
                                          context);

        jGen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(),
                                          jGen,
                                          context);

        jGen.writeFieldName("type");
        // type is a list of strings, so it goes through BrowseHierarchyTypeListSerializer rather
        // than a scalar helper.
        BrowseHierarchyTypeListSerializer.INSTANCE.serialize(value.getType(),
                                          jGen,
                                          context);

        jGen.writeFieldName("customerIP");
        SimpleSerializers.serializeString(value.getCustomerIP(),
                                          jGen,
                                          context);

        jGen.writeFieldName("stub");
        // stub is a Boolean, so the Boolean helper is used, and an unset stub is passed to it as
        // null.
        SimpleSerializers.serializeBoolean(value.isStub(),
                                          jGen,
                                          context);

        jGen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(),
                                          jGen,
                                          context);

        jGen.writeFieldName("requestedContent");
        SimpleSerializers.serializeString(value.getRequestedContent(),
                                          jGen,
                                          context);

        jGen.writeFieldName("musicRequestIdentityContextToken");
        SimpleSerializers.serializeString(value.getMusicRequestIdentityContextToken(),
                                          jGen,
                                          context);

        jGen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(),
                                          jGen,
                                          context);
    }
}
