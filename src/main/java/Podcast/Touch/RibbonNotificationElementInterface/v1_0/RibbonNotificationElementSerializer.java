/*
 * Writes a RibbonNotificationElement as a JSON object with Jackson, passing each field to the
 * serializer for its type. INSTANCE and MODULE are created once when the class loads, and register
 * adds the module to an ObjectMapper so the mapper uses this class for the type.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings(value = { "unused" })
public class RibbonNotificationElementSerializer
    extends JsonSerializer<RibbonNotificationElement>
{
    // Declared above the static block so that MODULE registers an instance that already exists.
    public final static RibbonNotificationElementSerializer INSTANCE = new RibbonNotificationElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RibbonNotificationElement.class, INSTANCE);
    }

    private RibbonNotificationElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    // A null element becomes JSON null. Otherwise the braces are written here and the fields
    // between them by serializeFields, which can also be called alone to write these fields into
    // an object the caller has already opened.
    @Override
    public final void serialize(RibbonNotificationElement object, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }

    // Writes all nine names in a fixed order, starting with the inherited onViewed and ending with
    // the inherited onItemSelected. Each name is written whatever its value, and the value's
    // serializer decides what follows it; the deserializer reads these names in any order.
    public void serializeFields(RibbonNotificationElement object, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), generator, provider);
        generator.writeFieldName("icon");
        SimpleSerializers.serializeString(object.getIcon(), generator, provider);
        generator.writeFieldName("message");
        RibbonMessageElementSerializer.INSTANCE.serialize(object.getMessage(), generator, provider);
        generator.writeFieldName("rightButton");
        RibbonPrimaryButtonElementSerializer.INSTANCE.serialize(object.getRightButton(), generator, provider);
        generator.writeFieldName("closeButton");
        RibbonCloseButtonElementSerializer.INSTANCE.serialize(object.getCloseButton(), generator, provider);
        generator.writeFieldName("leftButton");
        RibbonSecondaryButtonElementSerializer.INSTANCE.serialize(object.getLeftButton(), generator, provider);
        generator.writeFieldName("timeoutSeconds");
        SimpleSerializers.serializeInteger(object.getTimeoutSeconds(), generator, provider);
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), generator, provider);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), generator, provider);
    }

}
