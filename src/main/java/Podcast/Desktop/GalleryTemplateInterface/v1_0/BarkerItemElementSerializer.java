package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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
 * The Serializer class for marshalling the interface shape,<br/>
 * BarkerItemElement to its JSON equivalent.<br/>
 * <br/>
 */
public class BarkerItemElementSerializer extends JsonSerializer<BarkerItemElement> {
    /**
     * The static instance of this class.
     */
    public static final BarkerItemElementSerializer INSTANCE = new BarkerItemElementSerializer();

    /**
     * The module for internal use only.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer"
            , new Version(1, 0, 0, null, null, null));

    static {
        // Binds BarkerItemElement to the single shared INSTANCE inside MODULE.
        MODULE.addSerializer(BarkerItemElement.class, INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private BarkerItemElementSerializer() {
        // Intentionally blank
    }

    /**
     * This method can be used to register the serializer.
     * @param mapper The mapper to which this instance of serializer has to be registered
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BarkerItemElement object, final JsonGenerator generator
            , final SerializerProvider provider) throws IOException {
        // A null element is written as JSON null, with no braces around it.
        if (object == null) {
            generator.writeNull();
            return;
        }
        generator.writeStartObject();
        // serializeFields writes only name/value pairs, so the braces must come from here; callers
        // of serializeFields alone must supply their own.
        serializeFields(object, generator, provider);
        generator.writeEndObject();
    }

    /**
     * This method can be used to serialize the fields of {@link BarkerItemElement}.
     * @param object
     * The {@link BarkerItemElement} whose fields are to be serialized.
     * @param generator
     * The {@link JsonGenerator} used to marshal the {@link BarkerItemElement}.
     * @param provider
     * The {@link SerializerProvider} for serialization.
     * @throws IOException
     * Signals that an I/O exception has occurred.
     */
    public void serializeFields(final BarkerItemElement object, final JsonGenerator generator
            , final SerializerProvider provider) throws IOException {
                // All seven keys are always written, null values included; names must match those
                // the deserializer reads.
                generator.writeFieldName("label");
                SimpleSerializers.serializeString(object.getLabel(), generator, provider);
                generator.writeFieldName("backgroundImageSmall");
                SimpleSerializers.serializeString(object.getBackgroundImageSmall(), generator, provider);
                generator.writeFieldName("secondaryText");
                SimpleSerializers.serializeString(object.getSecondaryText(), generator, provider);
                generator.writeFieldName("image");
                SimpleSerializers.serializeString(object.getImage(), generator, provider);
                generator.writeFieldName("backgroundImageLarge");
                SimpleSerializers.serializeString(object.getBackgroundImageLarge(), generator, provider);
                generator.writeFieldName("onItemSelected");
                // The action list goes through the shared MethodsSerializer, matching
                // MethodsDeserializer on read.
                MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), generator, provider);
                generator.writeFieldName("primaryText");
                SimpleSerializers.serializeString(object.getPrimaryText(), generator, provider);
            }


}
