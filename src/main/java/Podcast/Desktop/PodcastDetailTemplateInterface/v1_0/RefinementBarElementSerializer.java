/*
 * Writes a RefinementBarElement as a JSON object through Jackson, turning each of its nine
 * properties into a named field in a fixed order. String and integer properties go through the
 * SimpleSerializers helpers. Option, filter and callback properties are handed to the shared
 * INSTANCE of their own serializers, so their JSON nests inside this object. A mapper uses this
 * serializer once register has added MODULE to it.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

public class RefinementBarElementSerializer
    extends JsonSerializer<RefinementBarElement>
{

    /**
     * INSTANCE must stay declared above the static block, because static initializers run in
     * textual order; moved below, MODULE would register a null serializer.
     */
    public final static RefinementBarElementSerializer INSTANCE = new RefinementBarElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementSerializer() {
    }

    /**
     * Call this on a mapper before it writes RefinementBarElement values, since until MODULE is
     * registered Jackson does not use this serializer for the type.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final RefinementBarElement value, final JsonGenerator jgen, final SerializerProvider sp)
        throws IOException
    {
        // A null element is written as JSON null rather than as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the field/value pairs, so the caller must already have opened the object and
     * must pass a non-null value; the order of the calls below is the order of the fields in the
     * output.
     */
    public void serializeFields(final RefinementBarElement value, final JsonGenerator jgen, final SerializerProvider sp)
        throws IOException
    {
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, sp);
        jgen.writeFieldName("seasonOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSeasonOptions(), jgen, sp);
        jgen.writeFieldName("downloadFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getDownloadFilter(), jgen, sp);
        jgen.writeFieldName("onChange");
        MethodsSerializer.INSTANCE.serialize(value.getOnChange(), jgen, sp);
        jgen.writeFieldName("clientStateName");
        SimpleSerializers.serializeString(value.getClientStateName(), jgen, sp);
        jgen.writeFieldName("unplayedFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getUnplayedFilter(), jgen, sp);
        jgen.writeFieldName("sortingOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSortingOptions(), jgen, sp);
        jgen.writeFieldName("onChangeWithDownloadFilter");
        MethodsSerializer.INSTANCE.serialize(value.getOnChangeWithDownloadFilter(), jgen, sp);
        jgen.writeFieldName("timeout");
        SimpleSerializers.serializeInteger(value.getTimeout(), jgen, sp);
    }

}
