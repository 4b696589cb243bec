/*
 * Writes a ContentRestrictions to Jackson JSON as an object with the fields eligibility,
 * assetQuality, allowedParentalControls and contentTier, in that order. Each field value goes to
 * the shared INSTANCE of its type's serializer or to a string helper. MODULE registers INSTANCE
 * for ContentRestrictions, so an ObjectMapper that registers MODULE uses this serializer.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContentRestrictionsSerializer extends JsonSerializer<ContentRestrictions> {

    /**
     * Single shared instance. The constructor is private, so both MODULE and outside callers use
     * this object.
     */
    public static final ContentRestrictionsSerializer INSTANCE = new ContentRestrictionsSerializer();

    /**
     * Jackson module named after this class and versioned 1.0.0; it carries no group or artifact
     * id.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.ContentRestrictionsSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs in the static initializer after INSTANCE is created, so the registered serializer
        // is never null.
        MODULE.addSerializer(ContentRestrictions.class, INSTANCE);
    }

    private ContentRestrictionsSerializer() {
        super();
    }

    @Override
    public final void serialize(final ContentRestrictions coretex, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null object becomes a JSON null instead of an empty object.
        if (coretex == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(coretex, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs with no enclosing braces, so the caller must already have
     * opened an object on the generator. Every field name is written, including those whose values
     * are null.
     */
    public void serializeFields(final ContentRestrictions coretex, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("eligibility");
        com.amazon.tenzing.textsearch.v1_1.EligibilitySerializer.INSTANCE.serialize(coretex.getEligibility(), generator, provider);

        generator.writeFieldName("assetQuality");
        com.amazon.tenzing.textsearch.v1_1.AssetQualitySerializer.INSTANCE.serialize(coretex.getAssetQuality(), generator, provider);

        generator.writeFieldName("allowedParentalControls");
        com.amazon.music.platform.model.ParentalControlsSerializer.INSTANCE.serialize(coretex.getAllowedParentalControls(), generator, provider);

        generator.writeFieldName("contentTier");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(coretex.getContentTier(), generator, provider);
    }

}
