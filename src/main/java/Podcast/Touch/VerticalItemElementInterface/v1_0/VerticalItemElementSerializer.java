/*
 * Writes a VerticalItemElement as a JSON object through Jackson and offers itself to an
 * ObjectMapper through a module. serialize handles null and the surrounding braces, and
 * serializeFields writes the seven properties in a fixed order. Strings and the boolean go to the
 * simple serializers, and the Method list and bookmark go to their own serializers.
 */
package Podcast.Touch.VerticalItemElementInterface.v1_0;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementSerializer;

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
 * Serializes {@link VerticalItemElement}.
 */
public class VerticalItemElementSerializer extends JsonSerializer<VerticalItemElement> {
    public static final VerticalItemElementSerializer INSTANCE = new VerticalItemElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementSerializer",
            new Version(1, 0, 0, null, null, null));

    private VerticalItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    static {
        // INSTANCE and MODULE are already assigned here because static initialisers run in source
        // order.
        MODULE.addSerializer(VerticalItemElement.class, INSTANCE);
    }

    @Override
    public final void serialize(VerticalItemElement obj, JsonGenerator jgen, SerializerProvider ctx) throws IOException {
        // A null element becomes JSON null, which the matching deserializer reads back as null.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, ctx);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object. Every property name is
     * written every time, whatever the value, and no "__type" tag is written; the deserializer
     * accepts objects without one and in any field order.
     */
    public void serializeFields(VerticalItemElement obj0, JsonGenerator jgen,
            SerializerProvider ctx) throws IOException {
        jgen.writeFieldName("altText");
        SimpleSerializers.serializeString(obj0.getAltText(), jgen, ctx);

        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(obj0.getImage(), jgen, ctx);

        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializePrimitiveBoolean(obj0.isIsDisabled(), jgen, ctx);

        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(obj0.getPrimaryText(), jgen, ctx);

        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(obj0.getSecondaryText(), jgen, ctx);

        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj0.getOnItemSelected(), jgen, ctx);

        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(obj0.getBookmark(), jgen, ctx);
    }
}
