/*
 * Writes an AccentOutlineBadgeElement as a JSON object with "onItemSelected" followed by "text".
 * serialize wraps the pairs in braces, while serializeFields writes only the pairs;
 * BadgeElementSerializer reuses serializeFields after writing its "__type" tag. Output written
 * directly through this class carries no tag, so AccentOutlineBadgeElementDeserializer can read it
 * but BadgeElementDeserializer cannot.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** An accent outline badge element */
public class AccentOutlineBadgeElementSerializer
            extends com.fasterxml.jackson.databind.JsonSerializer<AccentOutlineBadgeElement>
{

    public static final AccentOutlineBadgeElementSerializer INSTANCE = new AccentOutlineBadgeElementSerializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementSerializer"
            , new Version(1,0,0,null,null,null) );

    static {
        MODULE.addSerializer(AccentOutlineBadgeElement.class, INSTANCE);
    }

    private AccentOutlineBadgeElementSerializer() {}

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    public final void serialize(AccentOutlineBadgeElement __bean,
          JsonGenerator __generator,
          SerializerProvider __provider)
          throws IOException
    {
        // A null bean is written as JSON null.
        if (__bean == null) { __generator.writeNull(); return; }
        __generator.writeStartObject();
        serializeFields(__bean, __generator, __provider);
        __generator.writeEndObject();
    }

    public void serializeFields(AccentOutlineBadgeElement __bean,
        JsonGenerator __generator,
        SerializerProvider __provider)
        throws IOException
    { 
        
        // Both keys are always written, even when their values are null; the list goes through
        // MethodsSerializer.
        __generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(__bean.getOnItemSelected(), __generator, __provider);
        
        
        __generator.writeFieldName("text");
        SimpleSerializers.serializeString(__bean.getText(),
                        __generator, __provider);
        
    }
}
