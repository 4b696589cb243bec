/*
 * Writes a BadgeElement as a JSON object for Jackson. The four known subtypes get a leading
 * "__type" field holding the package and type name, and each subtype's own serializer then writes
 * the field body. Object start and end are written here, while serializeFields writes only the
 * inner fields, so subtype serializers can be nested under one tag. MODULE binds the single
 * INSTANCE to BadgeElement and takes effect only after register is called on a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class BadgeElementSerializer extends JsonSerializer<BadgeElement> {
    
    public final static BadgeElementSerializer INSTANCE = new BadgeElementSerializer();

    /**
     * INSTANCE is declared above MODULE, so static initialization has already created it when the
     * static block below adds it to the module.
     */
    public final static SimpleModule MODULE = new SimpleModule(BadgeElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BadgeElement.class, INSTANCE);
    }

    private BadgeElementSerializer(){
    }

    /**
     * Register this Serializer.
     * @param mapper the mapper
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BadgeElement value, final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {
        // dispatch on the concrete subtype and tag it with "__type"
        if (value == null){
            jgen.writeNull();
            return;
        }
        // The checks run top to bottom and the first match wins. If one listed subtype extends
        // another, it must stay above its parent, or it would be tagged and written as the parent.
        if (value instanceof BorderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement");
            // The subtype serializer writes only field pairs, because the start of the object and
            // the tag are already written here and the closing brace is written after the chain.
            BorderedBadgeElementSerializer.INSTANCE.serializeFields((BorderedBadgeElement) value, jgen, provider);
        } else if (value instanceof LightUnborderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement");
            LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((LightUnborderedBadgeElement) value, jgen, provider);
        } else if (value instanceof UnborderedBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement");
            UnborderedBadgeElementSerializer.INSTANCE.serializeFields((UnborderedBadgeElement) value, jgen, provider);
        } else if (value instanceof AccentOutlineBadgeElement) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement");
            AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((AccentOutlineBadgeElement) value, jgen, provider);
        } else {
            // Any other BadgeElement, a plain instance included, gets no "__type" field and only
            // the base fields.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
        }
        jgen.writeEndObject();        
    }

    /**
     * Writes onItemSelected and then text inside an object the caller has opened. Both names are
     * written every time, and what a null value turns into is left to the delegate serializer.
     */
    public void  serializeFields(final BadgeElement value,
            final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {

        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);

        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);

    }
}
