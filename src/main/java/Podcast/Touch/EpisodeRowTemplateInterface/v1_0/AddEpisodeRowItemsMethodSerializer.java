/*
 * Writes an AddEpisodeRowItemsMethod as a JSON object using a Jackson serializer offered as
 * INSTANCE and as a SimpleModule for register. serialize writes JSON null for a null object and
 * otherwise brackets serializeFields with start and end object calls. serializeFields emits this
 * type's three lists together with the inherited queue and forced values, each through its own
 * serializer, in a fixed order. No "__type" field is written; the matching deserializer accepts
 * objects without one.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddEpisodeRowItemsMethodSerializer
    extends JsonSerializer<AddEpisodeRowItemsMethod>
{

    /**
     * Module mapping AddEpisodeRowItemsMethod to INSTANCE, named by package plus class name at
     * version 1.0.0.
     */
    public static final SimpleModule MODULE;
    public static final AddEpisodeRowItemsMethodSerializer INSTANCE;

    static {
        // Assigned first so the module built below registers this same shared instance.
        INSTANCE = new AddEpisodeRowItemsMethodSerializer();
        MODULE = new SimpleModule((new StringBuilder()).append("Podcast.Touch.EpisodeRowTemplateInterface.v1_0.").append("AddEpisodeRowItemsMethodSerializer").toString(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodSerializer() {}

    public static void register(ObjectMapper objectmapper) {
        objectmapper.registerModule(MODULE);
    }

    /**
     * Final, so the null check and the object brackets cannot be changed by subclasses.
     */
    public final void serialize(AddEpisodeRowItemsMethod addepisoderowitemsmethod, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
        throws IOException
    {
        if (addepisoderowitemsmethod == null)
        {
            jsongenerator.writeNull();
        } else
        {
            jsongenerator.writeStartObject();
            serializeFields(addepisoderowitemsmethod, jsongenerator, serializerprovider);
            jsongenerator.writeEndObject();
        }
    }

    /**
     * All five keys are written even when a value is null, in the order onViewed, queue, items,
     * forced, onEndOfList; the deserializer reads keys in any order, so the order matters only to
     * other consumers. forced is read through isForced and passed to the boolean helper.
     */
    public void serializeFields(AddEpisodeRowItemsMethod addepisoderowitemsmethod, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
        throws IOException
    {
        jsongenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(addepisoderowitemsmethod.getOnViewed(), jsongenerator, serializerprovider);
        jsongenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(addepisoderowitemsmethod.getQueue(), jsongenerator, serializerprovider);
        jsongenerator.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(addepisoderowitemsmethod.getItems(), jsongenerator, serializerprovider);
        jsongenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(addepisoderowitemsmethod.isForced(), jsongenerator, serializerprovider);
        jsongenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(addepisoderowitemsmethod.getOnEndOfList(), jsongenerator, serializerprovider);
    }

}
