/*
 * Writes a LightUnborderedBadgeElement as a JSON object with two fields, "onItemSelected" as a
 * method list and "text" as a string. A null badge becomes JSON null. No "__type" marker is
 * written, so the deserializer reads the result through its plain-field path.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public
class
LightUnborderedBadgeElementSerializer
    extends JsonSerializer<LightUnborderedBadgeElement>
{

    /**
     * Stateless shared instance, registered in MODULE below.
     */
    public static final LightUnborderedBadgeElementSerializer INSTANCE =
        new LightUnborderedBadgeElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
         "Podcast.Touch.EpisodeRowItemsInterface.v1_0." +
         "LightUnborderedBadgeElementSerializer",
         new Version(1, 0, 0, null, null, null));

    static {
        // Must stay after the INSTANCE field, since static initializers run in textual order.
        MODULE.addSerializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementSerializer() {
    }

    /**
     *
     * Register this serializer to the given object mapper.
     *
     * @param mapper ObjectMapper to register with.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Final, so the null check and the object braces stay fixed; only serializeFields can be
     * overridden.
     */
    @Override
    public
    final
    void
    serialize(LightUnborderedBadgeElement value,
              JsonGenerator jgen,
              SerializerProvider sp)
        throws IOException
    {
        // A null badge is written as JSON null, which the deserializer reads back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: value is non-null and an object is open. Both field names are always written,
     * whether or not their values were set.
     */
    public
    void
    serializeFields(LightUnborderedBadgeElement value,
                    JsonGenerator jgen,
                    SerializerProvider sp)
        throws IOException
    {
        // Writes the names this class's deserializer matches, so what is written here can be read
        // back.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, sp);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, sp);
    }
}
