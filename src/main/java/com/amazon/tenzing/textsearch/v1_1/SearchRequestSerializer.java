/*
 * Writes a SearchRequest as a JSON object with Jackson, through one shared instance that also sits
 * in a SimpleModule for registration on an ObjectMapper. serialize handles null and the enclosing
 * braces, and serializeFields writes the eight properties, handing scalars to the
 * SimpleSerializers helpers and nested values to the matching serializers' INSTANCE.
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

/**
 * Used to serialize {@link SearchRequest}
 */
public class SearchRequestSerializer extends JsonSerializer<SearchRequest> {

    public static final SearchRequestSerializer INSTANCE = new SearchRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.SearchRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both set before
        // this line adds one to the other.
        MODULE.addSerializer(SearchRequest.class, INSTANCE);
    }

    /**
     * Use the INSTANCE to get an instance
     */
    private SearchRequestSerializer() {
    }

    /**
     * Registers with the object mapper to serialize SearchRequest.
     */
    public static void register(final ObjectMapper mapper) {
        // After this the mapper uses INSTANCE whenever it writes a SearchRequest.
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SearchRequest object, final JsonGenerator json, final SerializerProvider serializerProvider) throws IOException {
        if (object == null) {
            json.writeNull();
        } else {
            json.writeStartObject();
            serializeFields(object, json, serializerProvider);
            json.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs with no braces, so the caller must already have opened an
     * object; every name is written even when its value is null, and this sequence fixes the key
     * order of the output.
     */
    public void serializeFields(final SearchRequest object, final JsonGenerator json, final SerializerProvider serializerProvider) throws IOException {
        json.writeFieldName("locale");
        SimpleSerializers.serializeString(object.getLocale(), json, serializerProvider);
        json.writeFieldName("explain");
        SimpleSerializers.serializeBoolean(object.isExplain(), json, serializerProvider);
        json.writeFieldName("features");
        FeaturesRequestSerializer.INSTANCE.serialize(object.getFeatures(), json, serializerProvider);
        json.writeFieldName("customerIdentity");
        CustomerIdentitySerializer.INSTANCE.serialize(object.getCustomerIdentity(), json, serializerProvider);
        json.writeFieldName("resultSpecs");
        ResultSpecificationsSerializer.INSTANCE.serialize(object.getResultSpecs(), json, serializerProvider);
        json.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(object.getMusicTerritory(), json, serializerProvider);
        json.writeFieldName("query");
        SimpleSerializers.serializeString(object.getQuery(), json, serializerProvider);
        json.writeFieldName("queryMetadata");
        SimpleSerializers.serializeString(object.getQueryMetadata(), json, serializerProvider);
    }
}
