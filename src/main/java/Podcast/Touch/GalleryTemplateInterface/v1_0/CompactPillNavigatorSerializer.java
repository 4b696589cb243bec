/*
 * Writes a CompactPillNavigator as a JSON object holding only an items field, or as JSON null for
 * a null navigator. MODULE binds INSTANCE to the type once register is called on a mapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactPillNavigatorSerializer extends JsonSerializer<CompactPillNavigator>  {

    public static final CompactPillNavigatorSerializer INSTANCE = new CompactPillNavigatorSerializer();
    public static final SimpleModule MODULE = new SimpleModule(CompactPillNavigatorSerializer.class.getName(),
          new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(CompactPillNavigator.class, INSTANCE);
    }
    
    private CompactPillNavigatorSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CompactPillNavigator value, final JsonGenerator generator,
        final SerializerProvider provider)
        throws IOException {

        if (value == null) {
            generator.writeNull();
            return;
        }

        generator.writeStartObject();
        serializeFields(value, generator, provider);
        generator.writeEndObject();
    }

    /**
     * Writes fields only, without braces, so it can fill an object opened elsewhere. items is
     * always written, as null when the list is null, and no __type is emitted. The deserializer
     * still reads this output because __type is optional there.
     */
    public void serializeFields(final CompactPillNavigator value, final JsonGenerator generator,
        final SerializerProvider provider)
        throws IOException {

        generator.writeFieldName("items");
        CompactPillItemElementsSerializer.INSTANCE.serialize(value.getItems(), generator, provider);
    }

}
