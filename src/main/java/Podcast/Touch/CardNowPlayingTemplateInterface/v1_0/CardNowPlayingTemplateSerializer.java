/*
 * Writes a CardNowPlayingTemplate as one JSON object, or writes a JSON null when the instance is
 * null. serialize opens and closes the object, and serializeFields writes all eight fields in a
 * fixed order. Hook fields go through the MethodsSerializer singleton, cards through
 * CardElementsSerializer, and the scalar values through SimpleSerializers. No "__type" field is
 * written, and the matching deserializer accepts objects without one.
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

/**
 * JSON Serializer for the {@link CardNowPlayingTemplate} object type.
 * 
 */
public class CardNowPlayingTemplateSerializer extends JsonSerializer<CardNowPlayingTemplate> {
    // Stateless Singleton
    public static final CardNowPlayingTemplateSerializer INSTANCE = new CardNowPlayingTemplateSerializer();
    /**
     * INSTANCE is declared first, so it is already set when the static block below adds it to this
     * module.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateSerializer", new Version(1, 0, 0,
                    null, null, null));
    static {
        MODULE.addSerializer(CardNowPlayingTemplate.class, INSTANCE);
    }

    // Force Singleton access
    private CardNowPlayingTemplateSerializer() {
    }

    /**
     * Register this {@link CardNowPlayingTemplate} Serializer against provided {@link ObjectMapper} instance.
     */
    public static void register(ObjectMapper atObjectMapper) {
        atObjectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(CardNowPlayingTemplate instance, JsonGenerator gen, SerializerProvider provider)
            throws IOException {
        // A null template becomes the JSON literal null, not an empty object.
        if (instance == null) {
            gen.writeNull();
            return;
        }
        // The start and end calls surround serializeFields, so serializeFields can be reused to
        // write these fields into an object some other code has already opened.
        gen.writeStartObject();
        this.serializeFields(instance, gen, provider);
        gen.writeEndObject();
    }

    /**
     * Serialize the fields of {@code CardNowPlayingTemplate}.
     * 
     * @param instance the instance to serialize
     * @param gen the generator to which we write the json content
     * @param provider the object mapper's provider
     * @throws IOException serialization fails
     */
    public void serializeFields(CardNowPlayingTemplate instance, JsonGenerator gen, SerializerProvider provider)
            throws IOException {
        // Every field name is written on every call, even when its value is null. How a null value
        // appears in the output is left to the serializer each value is given to.
        gen.writeFieldName("onEndOfList");
        MethodsSerializer field = (MethodsSerializer) MethodsSerializer.INSTANCE;
        field.serialize(instance.getOnEndOfList(), gen, provider);
        gen.writeFieldName("cacheSeconds");
        // cacheSeconds is written as a long.
        SimpleSerializers.serializeLong(instance.getCacheSeconds(), gen, provider);
        gen.writeFieldName("cards");
        // The cards value is handed to the CardElementsSerializer singleton.
        CardElementsSerializer field0 = (CardElementsSerializer) CardElementsSerializer.INSTANCE;
        field0.serialize(instance.getCards(), gen, provider);
        gen.writeFieldName("onCreated");
        MethodsSerializer field1 = (MethodsSerializer) MethodsSerializer.INSTANCE;
        field1.serialize(instance.getOnCreated(), gen, provider);
        gen.writeFieldName("onViewed");
        MethodsSerializer field2 = (MethodsSerializer) MethodsSerializer.INSTANCE;
        field2.serialize(instance.getOnViewed(), gen, provider);
        gen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(instance.getLaunchMode(), gen, provider);
        gen.writeFieldName("onBound");
        MethodsSerializer field4 = (MethodsSerializer) MethodsSerializer.INSTANCE;
        field4.serialize(instance.getOnBound(), gen, provider);
        gen.writeFieldName("onDismissed");
        MethodsSerializer field5 = (MethodsSerializer) MethodsSerializer.INSTANCE;
        // The generator is left inside the object, and the caller closes it.
        field5.serialize(instance.getOnDismissed(), gen, provider);
    }
}
