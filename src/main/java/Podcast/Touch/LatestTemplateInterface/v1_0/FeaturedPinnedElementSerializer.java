/*
 * Writes a FeaturedPinnedElement as a JSON object holding only its onViewed member, or as JSON
 * null for a null element. Inherited TemplateElement fields are not written here. register adds
 * MODULE, which holds the shared INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedPinnedElementSerializer extends JsonSerializer<FeaturedPinnedElement> {
    public static final FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if ( value == null )
            jgen.writeNull();
        else{
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the member pair, so it must run between the start and end of the object.
     * onViewed is written even when null, and MethodsSerializer decides its form.
     */
    public void serializeFields(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
    }
}
