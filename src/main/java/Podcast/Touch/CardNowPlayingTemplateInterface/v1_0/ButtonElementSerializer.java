/*
 * Writes a ButtonElement as a JSON object holding onItemSelected and text, or as JSON null when
 * the element is null, handing each value to MethodsSerializer or SimpleSerializers. No __type
 * field is written, so ButtonElementDeserializer reads this output through its plain-fields path.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ButtonElementSerializer
    extends JsonSerializer<ButtonElement>
{

    /**
     * Declared before MODULE so the static block registers a non-null instance.
     */
    public final static ButtonElementSerializer INSTANCE = new ButtonElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementSerializer() {    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ButtonElement value, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        if (value != null) {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        } else {
            generator.writeNull();
        }
    }

    /**
     * Writes only the two name/value pairs and no braces, so the caller must already have an
     * object open. Both names are written even when a getter returns null, which leaves the
     * delegate to write a value for that name.
     */
    public void serializeFields(ButtonElement value, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, provider);
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), generator, provider);
    }

}
