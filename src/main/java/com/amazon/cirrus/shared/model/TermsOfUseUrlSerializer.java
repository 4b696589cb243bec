/*
 * Writes a TermsOfUseUrl as an untagged JSON object through Jackson. serialize opens the object,
 * delegates to serializeFields and closes it. TermsOfUseSerializer also calls serializeFields
 * directly after writing its own "__type" field, so field writing must not open or close the
 * object. INSTANCE is registered for TermsOfUseUrl in MODULE while the class initializes.
 */
package com.amazon.cirrus.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * A serializer for a bean.
 */
public class TermsOfUseUrlSerializer extends JsonSerializer<TermsOfUseUrl> {
    public static final com.amazon.cirrus.shared.model.TermsOfUseUrlSerializer INSTANCE =
        new com.amazon.cirrus.shared.model.TermsOfUseUrlSerializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.cirrus.shared.model.TermsOfUseUrlSerializer", new Version(1, 0, 0, null, null,
                null));

    static {
        MODULE.addSerializer(TermsOfUseUrl.class, INSTANCE);
    }

    private TermsOfUseUrlSerializer() {
    }

    @Override
    public final void serialize(final TermsOfUseUrl item, final JsonGenerator generator,
                                final SerializerProvider provider) throws IOException {
        if (item == null) {
            // A null item is written as JSON null.
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(item, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * url is written between marketplaceId and type, so type stays last, as in the base field
     * order. The item must be non-null and the object already open.
     */
    public void serializeFields(final TermsOfUseUrl item, final JsonGenerator generator,
                                final SerializerProvider provider) throws IOException {
        generator.writeFieldName("version");
        SimpleSerializers.serializeString(item.getVersion(), generator, provider);
        generator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(item.getMusicTerritory(), generator, provider);
        generator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(item.getMarketplaceId(), generator, provider);
        generator.writeFieldName("url");
        SimpleSerializers.serializeString(item.getUrl(), generator, provider);
        generator.writeFieldName("type");
        SimpleSerializers.serializeString(item.getType(), generator, provider);
    }
}
