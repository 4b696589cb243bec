/*
 * Writes an AboutElement as a JSON object through Jackson, using one shared serializer registered
 * through a SimpleModule. serialize handles null and the braces, while serializeFields writes the
 * nine field names in a fixed order and passes each value to a string or element serializer. No
 * __type field is written, so AboutElementDeserializer reads this output through its path for
 * objects without a leading type field.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
 * Serializer for the AboutElement SOA model type.
 * 
 */
public class AboutElementSerializer
    extends JsonSerializer<AboutElement>
{

    /**
     * Must stay above the static block that registers it, because static fields are initialised in
     * source order.
     */
    public final static AboutElementSerializer INSTANCE = new AboutElementSerializer();
    public final static SimpleModule MODULE;

    private AboutElementSerializer() {
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));
        AboutElementSerializer.MODULE.addSerializer(AboutElement.class, AboutElementSerializer.INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AboutElement value, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        // A null value becomes a JSON null rather than an empty object.
        if (value == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            this.serializeFields(value, jGen, serializers);
            jGen.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs only, without braces, so a caller that has opened an object itself
     * can place them inside it. Every field name is written even when its value is null; what is
     * written for a null value is up to each helper serializer.
     */
    public void serializeFields(AboutElement value, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        jGen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jGen, serializers);
        jGen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jGen, serializers);
        jGen.writeFieldName("negativeButton");
        NegativeButtonElementSerializer.INSTANCE.serialize(value.getNegativeButton(), jGen, serializers);
        jGen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jGen, serializers);
        jGen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jGen, serializers);
        jGen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(value.getSubtitle(), jGen, serializers);
        jGen.writeFieldName("pills");
        CompactPillItemsSerializer.INSTANCE.serialize(value.getPills(), jGen, serializers);
        jGen.writeFieldName("playButton");
        PlayButtonElementSerializer.INSTANCE.serialize(value.getPlayButton(), jGen, serializers);
        jGen.writeFieldName("positiveButton");
        PositiveButtonElementSerializer.INSTANCE.serialize(value.getPositiveButton(), jGen, serializers);
    }

}
