/*
 * Writes a ResultSpecification as a JSON object with Jackson, emitting its six fields in a fixed
 * order and handing nested values to their own serializers. A single shared instance is registered
 * in a SimpleModule at class load. An ObjectMapper uses it for this type once MODULE is registered
 * with the mapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * A non-pooling serializer, suitable for use in a SimpleModule.
 *
 */
public class ResultSpecificationSerializer extends JsonSerializer<ResultSpecification> {

    private ResultSpecificationSerializer() {}

    public static final ResultSpecificationSerializer INSTANCE = new ResultSpecificationSerializer();

    /**
     * INSTANCE is declared above, so it is already set when the static block below registers it.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.tenzing.textsearch.v1_1.ResultSpecificationSerializer",
                             new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ResultSpecification.class, INSTANCE);
    }

    /**
     * A null object becomes JSON null; otherwise the fields are wrapped in an opening and closing
     * brace.
     */
    @Override
    public final void serialize(ResultSpecification object,
                                JsonGenerator generator,
                                SerializerProvider provider) throws IOException {
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs with no enclosing braces, so the caller must have opened an
     * object first. Each field name is written before its value.
     */
    public void serializeFields(ResultSpecification object,
                                JsonGenerator generator,
                                SerializerProvider provider)
            throws IOException {
        // The order of the calls here fixes the key order in the output JSON.
        generator.writeFieldName("maxResults");
        SimpleSerializers.serializeInteger(object.getMaxResults(), generator, provider);
        generator.writeFieldName("pageToken");
        SimpleSerializers.serializeString(object.getPageToken(), generator, provider);
        generator.writeFieldName("topHitSpec");
        TopHitSpecificationSerializer.INSTANCE.serialize(object.getTopHitSpec(), generator, provider);
        generator.writeFieldName("contentRestrictions");
        ContentRestrictionsSerializer.INSTANCE.serialize(object.getContentRestrictions(), generator, provider);
        generator.writeFieldName("label");
        SimpleSerializers.serializeString(object.getLabel(), generator, provider);
        generator.writeFieldName("documentSpecs");
        DocumentSpecificationsSerializer.INSTANCE.serialize(object.getDocumentSpecs(), generator, provider);
    }
}
