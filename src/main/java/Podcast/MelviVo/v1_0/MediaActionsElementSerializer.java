/*
 * Writes a MediaActionsElement as a JSON object holding an onPrevious key and an onNext key, each
 * written by MethodsSerializer. serialize handles the null case and the object braces, and
 * serializeFields writes the keys between them. No "__type" marker is written; the matching
 * deserializer reads fields directly when none is present.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for [Podcast.MelviVo.v1_0#MediaActionsElement].
 */
public class MediaActionsElementSerializer extends JsonSerializer<MediaActionsElement> {
    public static final MediaActionsElementSerializer INSTANCE = new MediaActionsElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaActionsElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(MediaActionsElement.class, INSTANCE);
    }

    private MediaActionsElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(MediaActionsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // A null element is written as JSON null, matching the deserializer, which returns null on
        // a null token.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(MediaActionsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // Both keys are always written, in a fixed order, even when a getter returns null; the
        // value is then whatever MethodsSerializer writes for null.
        jgen.writeFieldName("onPrevious");
        MethodsSerializer.INSTANCE.serialize(value.getOnPrevious(), jgen, provider);
        jgen.writeFieldName("onNext");
        MethodsSerializer.INSTANCE.serialize(value.getOnNext(), jgen, provider);
    }

}
