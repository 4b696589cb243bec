package Podcast.Touch.GalleryTemplateInterface.v1_0;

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
 * Serializer for CompactPillItemElement
 */
@SuppressWarnings( { "all" } )
public  class CompactPillItemElementSerializer
    extends JsonSerializer<CompactPillItemElement>
{

	// This class keeps no state, so the single shared INSTANCE can be used from any number of
	// mappers.
	private CompactPillItemElementSerializer() {
    }

	/**
     * The singleton instance.
     */
    public static final CompactPillItemElementSerializer INSTANCE = new CompactPillItemElementSerializer();

    /**
     * The module for CompactPillItemElement
     */
    public static final SimpleModule MODULE =
    	new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer",
    		new Version(1, 0, 0, null, null, null))
    	.addSerializer(CompactPillItemElement.class, INSTANCE);

	/**
     * Registers this CompactPillItemElementSerializer with the given ObjectMapper.
     * @param o the object mapper.
     */
    public static void register( final ObjectMapper o) {
        o.registerModule(MODULE);
    }

    /**
	 * @param value
	 *            the value to serializer.
	 * @param jsonGenerator
	 *            the json generator.
	 * @param serializerProvider
	 *            the serializer provider.
	 * @exception IOException
	 *                on IO Error.
	 */
    @Override
    public final void serialize(final CompactPillItemElement value, final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider)
            throws IOException {
        // A null pill is written as a JSON null, which the matching deserializer reads back as
        // null.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
	 * Serializes this fields of this object only without adding the start/end
	 * object tokens.
	 * @param value
	 *            the value to serializer.
	 * @param jsonGenerator
	 *            the json generator.
	 * @param serializerProvider
	 *            the serializer provider.
	 * @exception IOException
	 *                on IO Error.
	 */
    public void serializeFields(final CompactPillItemElement value, final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider)
            throws IOException {
        // Both keys are always written, even when their values are null. No __type tag is written,
        // and the deserializer reads the object fine without one.
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jsonGenerator, serializerProvider);
    }

}
