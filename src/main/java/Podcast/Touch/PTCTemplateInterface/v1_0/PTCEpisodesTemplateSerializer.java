/*
 * Writes a PTCEpisodesTemplate as one JSON object through Jackson's streaming generator. serialize
 * writes null or the enclosing braces, and serializeFields writes all eleven properties: the five
 * declared on PTCEpisodesTemplate and six inherited ones. They come out in a fixed order that
 * matches the field list in PTCEpisodesTemplateDeserializer. Strings and the long go through
 * simple helpers, and nested types go to their own serializers; no __type tag is written.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Class to serialize Java objects into JSON.
 */
public class PTCEpisodesTemplateSerializer extends JsonSerializer<PTCEpisodesTemplate> {

    /**
     * INSTANCE must stay above the static block so that the module registers a non-null
     * serializer.
     */
    public static final PTCEpisodesTemplateSerializer INSTANCE = new PTCEpisodesTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(PTCEpisodesTemplate.class, INSTANCE);
    }

    private PTCEpisodesTemplateSerializer() {
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /** 
     * Handles serialization to stream.<p>
     * @throws IOException if low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    @Override
    public final void serialize(PTCEpisodesTemplate pTCEpisodesTemplate, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null template becomes JSON null, which the deserializer reads back as null.
        if (pTCEpisodesTemplate == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(pTCEpisodesTemplate, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialization of fields to stream.
     * @throws IOException if low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    public void serializeFields(PTCEpisodesTemplate pTCEpisodesTemplate, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException {
        // Every property name is written on each call, so a template with unset fields still
        // produces all eleven keys, and the value written for a null depends on each serializer it
        // is passed to. A new model field needs a line here and a branch in the deserializer;
        // otherwise it is not written, or it is skipped on reading.
        jsonGenerator.writeFieldName("cacheSeconds");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeLong(pTCEpisodesTemplate.getCacheSeconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("subtitle");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(pTCEpisodesTemplate.getSubtitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("items");
        ListItemsSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getItems(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("title");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(pTCEpisodesTemplate.getTitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("closeButton");
        CloseButtonElementSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getCloseButton(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        // onCreated, onViewed, launchMode, onBound and onDismissed, like cacheSeconds above, are
        // read through getters inherited from the parent class.
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getOnCreated(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(pTCEpisodesTemplate.getLaunchMode(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("footerButton");
        FooterButtonElementSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getFooterButton(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onBound");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getOnBound(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(pTCEpisodesTemplate.getOnDismissed(), jsonGenerator, serializerProvider);
    }
}
