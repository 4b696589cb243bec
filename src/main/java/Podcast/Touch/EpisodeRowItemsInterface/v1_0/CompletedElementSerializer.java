/*
 * Writes a CompletedElement as a JSON object holding its id, and offers that writer as a module to
 * register with an ObjectMapper. serialize handles null and the braces, and serializeFields writes
 * the single "id" field.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedElementSerializer extends JsonSerializer<CompletedElement> {
    public static final CompletedElementSerializer INSTANCE = new CompletedElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(CompletedElement.class, INSTANCE);
    }
    
    private CompletedElementSerializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize( final CompletedElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        if(obj == null) {
            // A null element becomes JSON null, which the deserializer reads back as null.
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(obj, g, ctx);
            g.writeEndObject();
        }
    }
    
    /**
     * Writes the "id" name even when the id is null and leaves the value's encoding to the string
     * helper; it adds no braces, so callers can use it inside an object they opened.
     */
    public void serializeFields( final CompletedElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        g.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), g, ctx);
    }
}
