/*
 * Writes a RefinementBarElement as JSON through Jackson. serialize writes null for a null element,
 * and otherwise writes an object with "unplayedFilter" and then "sortingOptions", each handled by
 * its own element serializer. DownloadsTemplateSerializer calls INSTANCE for the template's
 * refinementBar, and MODULE exposes the same binding to an ObjectMapper.
 */
package Podcast.DownloadInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementSerializer extends JsonSerializer<RefinementBarElement> {

    public static final RefinementBarElementSerializer INSTANCE =
            new RefinementBarElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DownloadInterface.v1_0.RefinementBarElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RefinementBarElement value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {
        // A null element is written as JSON null, which the deserializer reads back as null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * The caller must have opened an object; both names are written even when a field is null.
     */
    public void serializeFields(RefinementBarElement value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {


        generator.writeFieldName("unplayedFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getUnplayedFilter(), generator, provider);

        generator.writeFieldName("sortingOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSortingOptions(), generator, provider);
    }
}
