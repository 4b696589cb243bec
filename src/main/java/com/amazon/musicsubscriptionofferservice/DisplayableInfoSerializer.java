/*
 * Writes a DisplayableInfo as a JSON object with tierName and then productName, or as JSON null
 * when the model is null. MODULE makes INSTANCE available to Jackson for the DisplayableInfo type.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DisplayableInfoSerializer extends JsonSerializer<DisplayableInfo> {

    public final static DisplayableInfoSerializer INSTANCE = new DisplayableInfoSerializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DisplayableInfoSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above, so it is already set when this static block runs.
        MODULE.addSerializer(DisplayableInfo.class, INSTANCE);
    }

    private DisplayableInfoSerializer() {

    }

    @Override
    public final void serialize(DisplayableInfo model,
            final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
                if (model != null) {
                    generator.writeStartObject();
                    // serializeFields writes no braces itself, so it must be called between
                    // writeStartObject and writeEndObject.
                    this.serializeFields(model, generator, serializerProvider);
                    generator.writeEndObject();
                } else {
                    generator.writeNull();
                }
    }

    /**
     * model is dereferenced without a check, so callers must pass a non-null model.
     */
    public void serializeFields(final DisplayableInfo model,
            final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
        // Both keys are always written, even when a value is null; SimpleSerializers decides how
        // the null value is written.
        generator.writeFieldName("tierName");
        String tierNameModelValue = model.getTierName();
        SimpleSerializers.serializeString(tierNameModelValue, generator, serializerProvider);
        generator.writeFieldName("productName");
        String productNameModelValue = model.getProductName();
        SimpleSerializers.serializeString(productNameModelValue, generator, serializerProvider);
    }
}
