/*
 * Writes a PodcastRowTemplate to JSON with Jackson as one object of thirteen named fields, always
 * in the same order. Nested values are passed to other element serializers through their shared
 * INSTANCE: row items, metadata, button, and the five method-list hooks (onCreated, onViewed,
 * onBound, onEndOfList, onDismissed). The scalar fields go to the simple boolean, long and string
 * writers. Everything is written into the caller's generator, so nested objects appear inline.
 * MODULE binds the single INSTANCE to PodcastRowTemplate, and register installs that module on a
 * mapper.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastRowTemplateSerializer extends JsonSerializer<PodcastRowTemplate> {
    /**
     * Stateless shared instance. The constructor is private, so this is the only instance, and
     * nested callers and MODULE both use it.
     */
    public final static PodcastRowTemplateSerializer INSTANCE = new PodcastRowTemplateSerializer();

    /**
     * The module is named after this class and carries version 1.0.0 with no snapshot, group or
     * artifact information.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplateSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, after INSTANCE and MODULE are assigned, because static
        // initializers run in textual order.
        MODULE.addSerializer(PodcastRowTemplate.class, INSTANCE);
    }
    private PodcastRowTemplateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        // After this call, the given mapper sends PodcastRowTemplate values to INSTANCE through
        // MODULE.
        mapper.registerModule(MODULE);
    }

    public final void serialize(PodcastRowTemplate template, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null template becomes a bare JSON null with no braces; any other template becomes
        // exactly one object.
        if(template == null) {
            jsonGenerator.writeNull();
            return;
        }

        jsonGenerator.writeStartObject();
        serializeFields(template, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes name/value pairs only, without braces, so it must run between writeStartObject and
     * writeEndObject, as serialize does. Every field name is always written, and the order here is
     * the order in the output. What appears for a null value is up to each delegate writer.
     */
    public void serializeFields(PodcastRowTemplate template, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // write field - 'items'
        jsonGenerator.writeFieldName("items");
        // The nested serializer is called directly rather than looked up through the provider, so
        // a serializer registered on the mapper for the item type does not affect this field.
        PodcastRowItemElementsSerializer.INSTANCE.serialize(template.getItems(), jsonGenerator, serializerProvider);

        // write field - 'itemIndexingEnabled'
        jsonGenerator.writeFieldName("itemIndexingEnabled");
        SimpleSerializers.serializeBoolean(template.isItemIndexingEnabled(), jsonGenerator, serializerProvider);

        // write field - 'onCreated'
        jsonGenerator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(template.getOnCreated(), jsonGenerator, serializerProvider);

        // write field - 'onViewed'
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(template.getOnViewed(), jsonGenerator, serializerProvider);

        // write field - 'metadata'
        jsonGenerator.writeFieldName("metadata");
        // TemplateMetadataElementSerializer writes either null or an object holding only id and
        // deeplink.
        TemplateMetadataElementSerializer.INSTANCE.serialize(template.getMetadata(), jsonGenerator, serializerProvider);

        // write field - 'onBound'
        jsonGenerator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(template.getOnBound(), jsonGenerator, serializerProvider);

        // write field - 'cacheSeconds'
        jsonGenerator.writeFieldName("cacheSeconds");
        // cacheSeconds is emitted as a JSON integer through the long writer.
        SimpleSerializers.serializeLong(template.getCacheSeconds(), jsonGenerator, serializerProvider);

        // write field - 'header'
        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(template.getHeader(), jsonGenerator, serializerProvider);

        // write field - 'backgroundImage'
        jsonGenerator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(template.getBackgroundImage(), jsonGenerator, serializerProvider);

        // write field - 'button'
        jsonGenerator.writeFieldName("button");
        // The button is nested through its own serializer instance, called directly like the other
        // element fields.
        ButtonElementSerializer.INSTANCE.serialize(template.getButton(), jsonGenerator, serializerProvider);

        // write field - 'launchMode'
        jsonGenerator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(template.getLaunchMode(), jsonGenerator, serializerProvider);

        // write field - 'onEndOfList'
        jsonGenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(template.getOnEndOfList(), jsonGenerator, serializerProvider);

        // write field - 'onDismissed'
        jsonGenerator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(template.getOnDismissed(), jsonGenerator, serializerProvider);
    }
}
