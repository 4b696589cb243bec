/*
 * Writes any badge as a JSON object tagged with "__type", so BadgeElementDeserializer can pick the
 * concrete class when it reads the value back. serialize tests the runtime class against the four
 * known subclasses, writes the matching tag, and then hands the field pairs to that subclass
 * serializer's serializeFields. Any other subclass falls through to this class's serializeFields,
 * which throws.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** A badge element */
public class BadgeElementSerializer
            extends com.fasterxml.jackson.databind.JsonSerializer<BadgeElement>
{

    public static final BadgeElementSerializer INSTANCE = new BadgeElementSerializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementSerializer"
            , new Version(1,0,0,null,null,null) );

    static {
        MODULE.addSerializer(BadgeElement.class, INSTANCE);
    }

    private BadgeElementSerializer() {}

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    public final void serialize(BadgeElement __bean,
          JsonGenerator __generator,
          SerializerProvider __provider)
          throws IOException
    {
        // Null is written as JSON null, with no tag.
        if (__bean == null) { __generator.writeNull(); return; }
        // The first instanceof test that matches picks the tag, so the order of these tests
        // decides the result for an object that would pass more than one.
        if (__bean instanceof UnborderedBadgeElement) {
            __generator.writeStartObject();
            // The tag is written before the fields, which matches the deserializer's rule that it
            // must be the first field.
            __generator.writeFieldName("__type");
            __generator.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement");
            // serializeFields writes only the pairs; the braces come from this method.
            UnborderedBadgeElementSerializer.INSTANCE.serializeFields(((UnborderedBadgeElement) __bean), __generator, __provider);
            __generator.writeEndObject();
        } else { if (__bean instanceof BorderedBadgeElement) {
            __generator.writeStartObject();
            __generator.writeFieldName("__type");
            __generator.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement");
            BorderedBadgeElementSerializer.INSTANCE.serializeFields(((BorderedBadgeElement) __bean), __generator, __provider);
            __generator.writeEndObject();
        } else { if (__bean instanceof AccentOutlineBadgeElement) {
            __generator.writeStartObject();
            __generator.writeFieldName("__type");
            __generator.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement");
            AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields(((AccentOutlineBadgeElement) __bean), __generator, __provider);
            __generator.writeEndObject();
        } else { if (__bean instanceof LightUnborderedBadgeElement) {
            __generator.writeStartObject();
            __generator.writeFieldName("__type");
            __generator.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement");
            LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields(((LightUnborderedBadgeElement) __bean), __generator, __provider);
            __generator.writeEndObject();
        } else {
            // Reached for any BadgeElement subclass other than the four above; the start of the
            // object is already written when serializeFields throws, so the generator is left
            // holding an unfinished object.
            __generator.writeStartObject();
            serializeFields(__bean, __generator, __provider);
            __generator.writeEndObject();
        }}}}
    }

    public void serializeFields(BadgeElement __bean,
        JsonGenerator __generator,
        SerializerProvider __provider)
        throws IOException
    { 
        
        // Only the four listed subclasses can be written through this type.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
