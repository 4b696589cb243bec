/*
 * Writes a TermsOfUse as a JSON object through Jackson, choosing the shape by the runtime subtype.
 * A TermsOfUseAccepted or TermsOfUseUrl first gets a "__type" field naming that subtype, and then
 * that subtype's own serializer instance writes its fields. Any other TermsOfUse gets no tag, and
 * only the base fields are written by serializeFields here. INSTANCE is added to MODULE while the
 * class initializes, so registering MODULE with an ObjectMapper sends TermsOfUse values to this
 * serializer.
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
 * A serializer for polymorphic serialization; known subtypes are tagged with a "__type" field.
 */
public class TermsOfUseSerializer extends JsonSerializer<TermsOfUse> {
    public static final com.amazon.cirrus.shared.model.TermsOfUseSerializer INSTANCE =
        new com.amazon.cirrus.shared.model.TermsOfUseSerializer();

    /**
     * The module is named after this class at version 1.0.0 and holds only the one mapping added
     * in the static block.
     */
    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.cirrus.shared.model.TermsOfUseSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(TermsOfUse.class, INSTANCE);
    }

    private TermsOfUseSerializer() {
    }

    @Override
    public final void serialize(final TermsOfUse item, final JsonGenerator generator,
                                final SerializerProvider provider) throws IOException {
        if (item != null) {
            if (item instanceof TermsOfUseAccepted) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                // The tag is the namespace, a '#', then the simple type name, and it is always the
                // first field in the object.
                generator.writeString("com.amazon.cirrus.shared.model#TermsOfUseAccepted");
                // serializeFields writes fields only, so the writeStartObject and writeEndObject
                // calls around it must stay paired here.
                TermsOfUseAcceptedSerializer.INSTANCE.serializeFields((TermsOfUseAccepted)item, generator, provider);
                generator.writeEndObject();
                return;
            }
            if (item instanceof TermsOfUseUrl) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("com.amazon.cirrus.shared.model#TermsOfUseUrl");
                TermsOfUseUrlSerializer.INSTANCE.serializeFields((TermsOfUseUrl)item, generator, provider);
                generator.writeEndObject();
                return;
            }
            // Fallback for a plain TermsOfUse or any other subtype: there is no "__type" field,
            // and fields declared only on that subtype are not written.
            generator.writeStartObject();
            serializeFields(item, generator, provider);
            generator.writeEndObject();
            return;
        } else {
            // A null item becomes JSON null rather than an empty object.
            generator.writeNull();
        }
    }

    /**
     * Writes version, musicTerritory, marketplaceId and type in that order into an object the
     * caller has already opened; it never opens or closes one. The getters are called directly, so
     * a null item throws NullPointerException.
     */
    public void serializeFields(final TermsOfUse item, final JsonGenerator generator,
                                final SerializerProvider provider) throws IOException {
        generator.writeFieldName("version");
        SimpleSerializers.serializeString(item.getVersion(), generator, provider);
        generator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(item.getMusicTerritory(), generator, provider);
        generator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(item.getMarketplaceId(), generator, provider);
        generator.writeFieldName("type");
        SimpleSerializers.serializeString(item.getType(), generator, provider);
    }
}
