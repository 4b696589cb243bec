/*
 * Writes a PodcastFeaturedPlayElement as a JSON object and is registered through MODULE, which
 * maps the class to the single INSTANCE. serialize writes null for a null element and otherwise
 * wraps serializeFields in start and end object markers. serializeFields writes all ten fields,
 * including the inherited onViewed, under the same names the deserializer reads, and writes no
 * __type tag.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastFeaturedPlayElementSerializer
    extends JsonSerializer<PodcastFeaturedPlayElement>
{

    public static final PodcastFeaturedPlayElementSerializer INSTANCE = new PodcastFeaturedPlayElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PodcastFeaturedPlayElement.class, INSTANCE);
    }

    private PodcastFeaturedPlayElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Final, so a subclass cannot change the null handling or the object wrapping.
     */
    @Override
    public final void serialize(PodcastFeaturedPlayElement object, JsonGenerator g, SerializerProvider prov)
        throws IOException
    {
        if (object == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(object, g, prov);
            g.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so it must run between writeStartObject and writeEndObject.
     * Every field is written whether or not it holds a value, and nulls are left to each delegate.
     */
    public void serializeFields(PodcastFeaturedPlayElement object, JsonGenerator g, SerializerProvider prov)
        throws IOException
    {
        // Each field name is followed at once by its value. Order does not matter to the
        // deserializer, which matches fields by name.
        g.writeFieldName(("play"));
        PodcastPlayElementSerializer.INSTANCE.serialize(object.getPlay(), g, prov);
        g.writeFieldName(("primaryText"));
        SimpleSerializers.serializeString(object.getPrimaryText(), g, prov);
        g.writeFieldName(("onItemSelected"));
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), g, prov);
        g.writeFieldName(("tertiaryText"));
        SimpleSerializers.serializeString(object.getTertiaryText(), g, prov);
        g.writeFieldName(("backgroundImage"));
        SimpleSerializers.serializeString(object.getBackgroundImage(), g, prov);
        g.writeFieldName(("secondaryText"));
        SimpleSerializers.serializeString(object.getSecondaryText(), g, prov);
        g.writeFieldName(("foregroundImage"));
        SimpleSerializers.serializeString(object.getForegroundImage(), g, prov);
        g.writeFieldName(("title"));
        SimpleSerializers.serializeString(object.getTitle(), g, prov);
        g.writeFieldName(("label"));
        SimpleSerializers.serializeString(object.getLabel(), g, prov);
        g.writeFieldName(("onViewed"));
        // onViewed is read through the inherited getter, so its value comes from the superclass.
        MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), g, prov);
    }

}
