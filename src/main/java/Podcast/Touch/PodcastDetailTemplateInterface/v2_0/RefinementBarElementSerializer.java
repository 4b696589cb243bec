/*
 * Writes a RefinementBarElement to Jackson's streaming generator as one JSON object whose nine
 * properties always come out in the same order. serialize deals with null and writes the braces,
 * and serializeFields writes the name/value pairs. Nested option and method values are handed to
 * the shared serializer instances of those types, and strings and the integer go to static
 * helpers. INSTANCE is wrapped in MODULE, and register adds MODULE to an ObjectMapper so that
 * mapper uses this serializer for RefinementBarElement.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * type serializer for RefinementBarElement
 * 
 */
public class RefinementBarElementSerializer
    extends JsonSerializer<RefinementBarElement>
{

    /**
     * The only instance, since the constructor is private; MODULE and callers share it, and it
     * keeps no per-call state.
     */
    public final static RefinementBarElementSerializer INSTANCE = new RefinementBarElementSerializer();
    public final static SimpleModule MODULE;

    static {
        // The static block runs after INSTANCE is initialised, because INSTANCE is declared above
        // it, so MODULE maps RefinementBarElement to a non-null serializer.
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementSerializer() {
    }

    /**
     * Until this is called on a mapper, that mapper has no mapping from RefinementBarElement to
     * this serializer.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(RefinementBarElement value, JsonGenerator gen, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element is written as JSON null rather than an empty object, so serializeFields
        // is never reached with null here.
        if (value == null) {
            gen.writeNull();
            return;
        }
        // serializeFields writes only name/value pairs, so the braces are written here; a caller
        // that has already opened an object can call serializeFields directly to merge these
        // fields into it.
        gen.writeStartObject();
        serializeFields(value, gen, serializerProvider);
        gen.writeEndObject();
    }

    public void serializeFields(RefinementBarElement value, JsonGenerator gen, SerializerProvider serializerProvider)
        throws IOException
    {
        // Each field name must be written before its value, or the generator would get a value
        // with no name inside the object.
        gen.writeFieldName("clientStateName");
        SimpleSerializers.serializeString(value.getClientStateName(), gen, serializerProvider);
        gen.writeFieldName("seasonOptions");
        // The nested serializer writes the whole nested value after the field name, so nothing
        // else is written here for it.
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSeasonOptions(), gen, serializerProvider);
        gen.writeFieldName("downloadFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getDownloadFilter(), gen, serializerProvider);
        gen.writeFieldName("onChangeWithDownloadFilter");
        MethodsSerializer.INSTANCE.serialize(value.getOnChangeWithDownloadFilter(), gen, serializerProvider);
        gen.writeFieldName("unplayedFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getUnplayedFilter(), gen, serializerProvider);
        gen.writeFieldName("timeout");
        // The timeout integer goes through the integer helper, not the string one.
        SimpleSerializers.serializeInteger(value.getTimeout(), gen, serializerProvider);
        gen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), gen, serializerProvider);
        gen.writeFieldName("sortingOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSortingOptions(), gen, serializerProvider);
        gen.writeFieldName("onChange");
        MethodsSerializer.INSTANCE.serialize(value.getOnChange(), gen, serializerProvider);
    }

}
