/*
 * Writes an AddCardsMethod as a JSON object, and exposes a Jackson module to register it with an
 * ObjectMapper. serialize writes JSON null for a null method; otherwise _serialize wraps
 * serializeFields between the opening and closing braces. serializeFields hands each value to a
 * nested serializer or to SimpleSerializers.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddCardsMethodSerializer
    extends JsonSerializer<AddCardsMethod>
{

    /**
     * Shared instance, added to MODULE by the static block.
     */
    public final static AddCardsMethodSerializer INSTANCE = new AddCardsMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AddCardsMethod.class, INSTANCE);
    }

    private AddCardsMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private void _serialize(AddCardsMethod addCardsMethod, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        jsonGenerator.writeStartObject();
        serializeFields(addCardsMethod, jsonGenerator, serializers);
        jsonGenerator.writeEndObject();
    }

    @Override
    public final void serialize(AddCardsMethod addCardsMethod, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        if (addCardsMethod == null) {
            jsonGenerator.writeNull();
        } else {
            _serialize(addCardsMethod, jsonGenerator, serializers);
        }
    }

    /**
     * Writes five pairs in a fixed order, without braces, so an object must already be open. Each
     * field name is written whatever its value, and the names match those the deserializer reads;
     * forced is read through isForced.
     */
    public void serializeFields(AddCardsMethod addCardsMethod, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(addCardsMethod.getOnViewed(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(addCardsMethod.getQueue(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(addCardsMethod.getOnEndOfList(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(addCardsMethod.isForced(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("cards");
        CardElementsSerializer.INSTANCE.serialize(addCardsMethod.getCards(), jsonGenerator, serializers);
    }

}
