/*
 * Writes any BadgeElement as a JSON object whose first field is a __type tag naming its kind,
 * followed by that kind's fields from the kind's own serializer. register adds MODULE, with
 * INSTANCE bound to BadgeElement, to an ObjectMapper. The tag strings are exactly the ones
 * BadgeElementDeserializer matches, so adding a kind means adding a branch in both places.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom serializer for <code>BadgeElement</code>.
 */
public class BadgeElementSerializer
    extends JsonSerializer<BadgeElement>
{
    public static final BadgeElementSerializer INSTANCE = new BadgeElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BadgeElement.class, INSTANCE);
    }

    private BadgeElementSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
            return;
        }

        // Tests kinds in a fixed order, and the first matching instanceof wins. Each branch opens
        // the object and writes the tag before the fields so the reader finds __type first.
        // Example: an AccentOutlineBadgeElement with text "New" becomes
        // {"__type":"Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement","text":"New","onItemSelected":...}.
        if (value instanceof AccentOutlineBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement");
            AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((AccentOutlineBadgeElement)value, jgen, provider);
        } else if (value instanceof BorderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement");
            BorderedBadgeElementSerializer.INSTANCE.serializeFields((BorderedBadgeElement)value, jgen, provider);
        } else if (value instanceof LightUnborderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement");
            LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((LightUnborderedBadgeElement)value, jgen, provider);
        } else if (value instanceof UnborderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement");
            UnborderedBadgeElementSerializer.INSTANCE.serializeFields((UnborderedBadgeElement)value, jgen, provider);
        } else {
            // Any other subclass gets an opening brace with no tag. serializeFields then throws
            // UnsupportedOperationException, so writeEndObject below is not reached.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
        }

        // Closes the object for every branch above, because the subtype serializeFields calls
        // write fields only.
        jgen.writeEndObject();
    }

    public void serializeFields(BadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
