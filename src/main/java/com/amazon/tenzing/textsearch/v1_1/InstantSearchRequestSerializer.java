/*
 * Writes an InstantSearchRequest as a JSON object with Jackson, exposed as a singleton serializer
 * plus a module that binds it to the request type. register installs that module on an
 * ObjectMapper, after which the mapper routes requests to serialize, which wraps serializeFields
 * in object braces. The string and integer fields go through the SimpleSerializers helpers. The
 * three nested types go through the singletons of their own serializers.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantSearchRequestSerializer
        extends JsonSerializer<InstantSearchRequest> {

    public static final InstantSearchRequestSerializer INSTANCE =
            new InstantSearchRequestSerializer();

    /**
     * Declared after INSTANCE because the static block runs after both initializers, and it must
     * add a non-null serializer to the module.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "com.amazon.tenzing.textsearch.v1_1.InstantSearchRequestSerializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(
                InstantSearchRequest.class,
                INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance and the one bound in MODULE.
     */
    private InstantSearchRequestSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            final InstantSearchRequest v,
            final JsonGenerator jgen,
            final SerializerProvider provider)
            throws IOException {
        // A null request becomes a JSON null rather than an empty object.
        if (v == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(v, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name-value pairs without enclosing braces, so the caller must already have
     * opened an object. All ten names are written unconditionally and in this fixed order, so the
     * output always carries every key, and each name is followed by whatever the helper writes for
     * that value.
     */
    public void serializeFields(
            final InstantSearchRequest v,
            final JsonGenerator jgen,
            final SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("locale");
        SimpleSerializers.serializeString(
                v.getLocale(),
                jgen, provider);
        jgen.writeFieldName("customerIdentity");
        CustomerIdentitySerializer.INSTANCE.serialize(
                v.getCustomerIdentity(),
                jgen, provider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(
                v.getMusicTerritory(),
                jgen, provider);
        jgen.writeFieldName("textSpec");
        InstantTextSpecificationSerializer.INSTANCE.serialize(
                v.getTextSpec(),
                jgen, provider);
        jgen.writeFieldName("query");
        SimpleSerializers.serializeString(
                v.getQuery(),
                jgen, provider);
        jgen.writeFieldName("maxResults");
        SimpleSerializers.serializeInteger(
                v.getMaxResults(),
                jgen, provider);
        jgen.writeFieldName("contentTier");
        SimpleSerializers.serializeString(
                v.getContentTier(),
                jgen, provider);
        jgen.writeFieldName("entitySpec");
        InstantEntitySpecificationSerializer.INSTANCE.serialize(
                v.getEntitySpec(),
                jgen, provider);
        jgen.writeFieldName("activityId");
        SimpleSerializers.serializeString(
                v.getActivityId(),
                jgen, provider);
        jgen.writeFieldName("queryId");
        SimpleSerializers.serializeString(
                v.getQueryId(),
                jgen, provider);
    }
}
