/*
 * Writes an AssetQuality to JSON as an object with a single quality field and delegates the list
 * itself to QualitiesSerializer. A null value becomes JSON null. The shared INSTANCE is registered
 * in MODULE, so adding MODULE to an ObjectMapper makes Jackson use it for AssetQuality.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AssetQualitySerializer extends JsonSerializer<AssetQuality>
 {
    public static final AssetQualitySerializer INSTANCE =
        new AssetQualitySerializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.tenzing.textsearch.v1_1.AssetQualitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // here.
        MODULE.addSerializer(AssetQuality.class, INSTANCE);
    }

    private AssetQualitySerializer () { }

    @Override
    public final void serialize (final AssetQuality value,
                                 final JsonGenerator gen,
                                 final SerializerProvider provider)

        throws IOException
    {
        if (value == null) {
            gen.writeNull();
        }
        else {
            gen.writeStartObject();
            this.serializeFields(value, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only the field entries, without braces, so the caller must already have opened the
     * object. The quality field name is written even when the list is null.
     */
    public void serializeFields (final AssetQuality value,
                                 final JsonGenerator gen,
                                 final SerializerProvider provider)

        throws IOException
    {
        gen.writeFieldName("quality");
        QualitiesSerializer.INSTANCE.serialize(value.getQuality(), gen, provider);

    }
}
