/*
 * Writes a BorderedBadgeElement as a JSON object with onItemSelected and text and no "__type" tag.
 * BadgeElementSerializer reuses serializeFields after writing its own tag, so the tagged and
 * untagged forms share one field layout. MODULE binds the single INSTANCE to the type for any
 * mapper passed to register.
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

public class BorderedBadgeElementSerializer extends JsonSerializer<BorderedBadgeElement> {
    
    public final static BorderedBadgeElementSerializer INSTANCE = new BorderedBadgeElementSerializer();

    /**
     * Static initializers run in textual order, so INSTANCE already exists when the static block
     * adds it to MODULE.
     */
    public final static SimpleModule MODULE = new SimpleModule(BorderedBadgeElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BorderedBadgeElement.class, INSTANCE);
    }

    private BorderedBadgeElementSerializer(){
    }

    /**
     * Register this Serializer.
     * @param mapper the mapper
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BorderedBadgeElement value, final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {
        // A null value becomes JSON null instead of an empty object.
        if (value == null){
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();        
    }

    /**
     * Writes only the field pairs, so the caller must open the object beforehand and close it
     * afterwards. onItemSelected always comes before text.
     */
    public void  serializeFields(final BorderedBadgeElement value,
            final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {

        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);

        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);

    }
}
