/*
 * Builds a Block from JSON through one shared instance, which is also packaged as a Jackson
 * module. deserialize accepts null or an object, handles an optional leading "__type" tag, and
 * then delegates to deserializeFields. deserializeFields maps ten field names onto the Block
 * setters. It reads the nested content, tags and images values with their own deserializers and
 * skips unknown fields. The parser ends on the object's END_OBJECT, which BlocksDeserializer
 * relies on when reading arrays of blocks.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The Jackson deserializer for Block.
 */
public class BlockDeserializer extends JsonDeserializer<Block> {

    /**
     * Created before the static block runs, so the module below registers a non-null deserializer.
     */
    public static final BlockDeserializer INSTANCE = new BlockDeserializer();

    /**
     * Adding this module to an ObjectMapper routes Block values to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicensembleservice.brush.BlockDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Block.class, INSTANCE);
    }

    /**
     * Singleton instantiation.
     */
    private BlockDeserializer() {
    }

    /**
     * Deserializes Block from the JsonParser and returns the result.
     */
    @Override
    public Block deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        // Expects the parser on the value's first token: VALUE_NULL yields null, START_OBJECT
        // proceeds, and any other token throws JsonParseException.
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token,
                    jp.getTokenLocation());
        }

        // Advance to the first field name (or END_OBJECT).
        final JsonToken fieldNameOrEndObject = jp.nextToken();
        // An empty object goes straight to deserializeFields, which sees END_OBJECT and returns a
        // Block with every field null.
        if (fieldNameOrEndObject != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // When the first field is not the tag, it is parsed as an ordinary field from its
        // FIELD_NAME, so nothing is lost. A "__type" in any later position is treated as unknown
        // and skipped.
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        // A null token means the input ended after the tag's name.
        final JsonToken valueToken = jp.nextToken();
        if (valueToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        final String qualifiedName = jp.getText();

        // Steps past the tag's value so deserializeFields starts on the next FIELD_NAME or
        // END_OBJECT.
        jp.nextToken();

        // Any tag other than the exact Block type name throws UnsupportedOperationException.
        if ("com.amazon.musicensembleservice.brush#Block".equals(qualifiedName)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the " +
                    "Sub-Type not supported: " + qualifiedName);
        }

    }

    /**
     * Deserializes Block fields from the JsonParser
     * and returns the result.
     */
    public Block deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final Block block = new Block();

        // Each pass consumes one name/value pair. Every nested reader must finish on its value's
        // last token so that the final nextToken lands on the next FIELD_NAME or END_OBJECT;
        // anything else there throws JsonParseException.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();

            // Advance to token containing value (from field name/ colon)
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Example: {"title":"T","tags":["x"],"foo":[1,2]} sets title to "T" and tags to a list
            // read by StringsDeserializer, and skipChildren passes over the whole array under foo.
            if ("moreText".equals(currentName)) {
                block.setMoreText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("caption".equals(currentName)) {
                block.setCaption(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("content".equals(currentName)) {
                block.setContent(ContentDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("renderingType".equals(currentName)) {
                block.setRenderingType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("tags".equals(currentName)) {
                block.setTags(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("subtitle".equals(currentName)) {
                block.setSubtitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(currentName)) {
                block.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(currentName)) {
                block.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("images".equals(currentName)) {
                block.setImages(ImagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("uri".equals(currentName)) {
                block.setUri(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown field
                jp.skipChildren();
            }

            // Advance to the next token
            jp.nextToken();
        }

        // The parser is left on the object's END_OBJECT, not past it.
        return block;
    }

}
