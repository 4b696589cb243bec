/*
 * Writes a CompletedElement as a JSON object with the fields onMarkPlayed, onMarkUnplayed and id,
 * in that order. The method lists go through the shared MethodsSerializer and the id through
 * SimpleSerializers. A null element becomes JSON null. No "__type" field is written, which the
 * matching deserializer accepts.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedElementSerializer extends JsonSerializer<CompletedElement> {

    public static final SimpleModule MODULE;

    /**
     * Declared above the static block so MODULE receives a built serializer rather than null.
     */
    public static final CompletedElementSerializer INSTANCE = new CompletedElementSerializer();
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.CompletedElementSerializer",new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(CompletedElement.class, INSTANCE);
    }

    private CompletedElementSerializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CompletedElement element, final com.fasterxml.jackson.core.JsonGenerator generator, final SerializerProvider provider) throws IOException {
        if (element != null) {
            generator.writeStartObject();
            // serializeFields writes only the name/value pairs, so a caller can embed them inside
            // an object it has already opened.
            serializeFields(element, generator, provider);
            generator.writeEndObject();
        } else {
            generator.writeNull();
        }
    }

    public void serializeFields(final CompletedElement element, final com.fasterxml.jackson.core.JsonGenerator generator, final SerializerProvider provider) throws IOException {

        // Each of the three names is always written, whatever its value; how a null value appears
        // is left to the nested serializers.
        generator.writeFieldName(("onMarkPlayed"));
        MethodsSerializer.INSTANCE.serialize(element.getOnMarkPlayed(), generator, provider);
        generator.writeFieldName(("onMarkUnplayed"));
        MethodsSerializer.INSTANCE.serialize(element.getOnMarkUnplayed(), generator, provider);
        generator.writeFieldName(("id"));
        SimpleSerializers.serializeString(element.getId(), generator, provider);
    }
}
