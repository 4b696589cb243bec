/*
 * Writes a BadgeElement as a JSON object tagged with its concrete subclass, so
 * BadgeElementDeserializer can choose the same subclass when reading it back. serialize tests the
 * value against AccentOutlineBadgeElement, UnborderedBadgeElement and LightUnborderedBadgeElement
 * in that order. It then writes "__type" with the matching name and leaves the fields to that
 * subclass serializer's serializeFields.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BadgeElementSerializer
    extends JsonSerializer<BadgeElement>
{

    /**
     * Initialised before the static block, so MODULE registers a non-null instance.
     */
    public final static BadgeElementSerializer INSTANCE = new BadgeElementSerializer();
    public final static SimpleModule MODULE;

    static {

        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BadgeElement.class, INSTANCE);

    }

    private BadgeElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            // Each of the three branches writes the opening brace and the tag itself. The single
            // writeEndObject after the nested else closes the object for all of them.
            if (value instanceof AccentOutlineBadgeElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement");
                AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields(((AccentOutlineBadgeElement) value), jgen, provider);
            } else {
                if (value instanceof UnborderedBadgeElement) {
                    jgen.writeStartObject();
                    jgen.writeFieldName("__type");
                    jgen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement");
                    UnborderedBadgeElementSerializer.INSTANCE.serializeFields(((UnborderedBadgeElement) value), jgen, provider);
                } else {
                    if (value instanceof LightUnborderedBadgeElement) {
                        jgen.writeStartObject();
                        jgen.writeFieldName("__type");
                        jgen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement");
                        LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields(((LightUnborderedBadgeElement) value), jgen, provider);
                    } else {
                        // Any other subclass gets an opening brace and then the exception thrown
                        // by serializeFields, so the closing brace is never reached.
                        jgen.writeStartObject();
                        serializeFields(value, jgen, provider);
                        jgen.writeEndObject();
                        // Returns early so the shared writeEndObject below does not run a second
                        // time.
                        return ;
                    }
                }
            }
            jgen.writeEndObject();
        }
    }

    /**
     * Fields of a badge are written only by the subclass serializers, so the abstract base
     * refuses.
     */
    public void serializeFields(BadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
