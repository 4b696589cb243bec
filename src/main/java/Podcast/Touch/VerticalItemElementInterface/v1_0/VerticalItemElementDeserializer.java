/*
 * Reads one VerticalItemElement from a Jackson token stream and offers itself to an ObjectMapper
 * through a module. deserialize checks the opening token, handles an optional leading "__type"
 * field and hands the rest to deserializeFields. deserializeFields walks the name and value pairs
 * and sets matching properties through the element's setters. Nested values go to the string,
 * boolean, Method-list and bookmark deserializers, and each must leave the parser on the last
 * token of its value so the loop's single advance lands on the next field name.
 */
package Podcast.Touch.VerticalItemElementInterface.v1_0;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializes {@link VerticalItemElement}.
 */
public class VerticalItemElementDeserializer extends JsonDeserializer<VerticalItemElement> {
    public static final VerticalItemElementDeserializer INSTANCE = new VerticalItemElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementDeserializer",
            new Version(1, 0, 0, null, null, null));

    private VerticalItemElementDeserializer() {
    }

    /**
     * Calling this static method first initialises the class, so the static block has already
     * linked INSTANCE into MODULE when the module is registered.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    static {
        // INSTANCE and MODULE are already assigned here because static initialisers run in source
        // order; placing this block above their declarations would leave MODULE null.
        MODULE.addDeserializer(VerticalItemElement.class, INSTANCE);
    }

    @Override
    public VerticalItemElement deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        final JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (startToken == JsonToken.START_OBJECT) {
            // For an empty object, {}, the parser now sits on END_OBJECT, so deserializeFields
            // returns at once with every field at its default.
            if (p.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctx);
            } else {
                // A type tag is recognised only as the first field; a later "__type" is skipped
                // like any unknown field. The tag must name this exact type, or the read ends with
                // UnsupportedOperationException.
                if ("__type".equals(p.getCurrentName())) {
                    if (p.nextToken() == null) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    final String typeName = p.getText();
                    p.nextToken(); // Eats the value
                    if ("Podcast.Touch.VerticalItemElementInterface.v1_0#VerticalItemElement".equals(typeName)) {
                        return INSTANCE.deserializeFields(p, ctx);
                    } else {
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " + typeName);
                    }
                } else {
                    return deserializeFields(p, ctx);
                }
            }
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + startToken, p.getTokenLocation());
        }
    }

    public VerticalItemElement deserializeFields(JsonParser p,
            DeserializationContext ctx) throws IOException {
        final VerticalItemElement pojo0 = new VerticalItemElement();

        // Each pass starts on a field name. If the input stops early, the current token is null,
        // which fails the field-name check instead of looping.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // A repeated field overwrites the earlier value, and a field that never appears keeps
            // its default.
            if ("altText".equals(fieldName)) {
                pojo0.setAltText(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("image".equals(fieldName)) {
                pojo0.setImage(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("isDisabled".equals(fieldName)) {
                pojo0.setIsDisabled(SimpleDeserializers.deserializePrimitiveBoolean(p, ctx));
            } else if ("primaryText".equals(fieldName)) {
                pojo0.setPrimaryText(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("secondaryText".equals(fieldName)) {
                pojo0.setSecondaryText(SimpleDeserializers.deserializeString(p, ctx));
            } else if ("onItemSelected".equals(fieldName)) {
                pojo0.setOnItemSelected(
                        MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("bookmark".equals(fieldName)) {
                pojo0.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // Skip unknown field
                p.skipChildren();
            }
            // Moves past the value just read. skipChildren left an unknown object or array on its
            // closing token and left a scalar in place, so this lands on the next field name or
            // END_OBJECT.
            p.nextToken();
        }
        // Returns with the parser on the object's END_OBJECT, which the list deserializer relies
        // on to step to the next element.
        return pojo0;
    }
}
