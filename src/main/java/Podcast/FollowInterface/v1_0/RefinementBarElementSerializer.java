/*
 * Writes a RefinementBarElement as a JSON object and offers itself to an ObjectMapper through
 * MODULE. serialize emits the braces, or a JSON null for a null element, and serializeFields
 * writes the content between them.
 */
package Podcast.FollowInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementSerializer
    extends JsonSerializer<RefinementBarElement>
{

    public static final RefinementBarElementSerializer INSTANCE = new RefinementBarElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.RefinementBarElementSerializer", new Version(1, 0, 0, null, null, null));

    private RefinementBarElementSerializer() {
    }

    static {
        // INSTANCE is initialized before this static block runs, so the module registers a
        // non-null serializer.
        MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final RefinementBarElement obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        if (obj == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(obj, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(final RefinementBarElement obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // The field name is always written. The value, null included, is handed unchanged to the
        // nested serializer, which decides how it appears.
        jgen.writeFieldName("sortingOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(obj.getSortingOptions(), jgen, provider);
    }

}
