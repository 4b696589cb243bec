/*
 * Reads a HorizontalTileGrid from a Jackson token stream, including its nested list of blocks, and
 * exposes a shared instance and a module that registers it. deserialize handles JSON null,
 * requires an object, and accepts an optional first "__type" field only when it names this exact
 * type. deserializeFields then walks the fields, passing nested hint and blocks values to their
 * own deserializers and skipping unknown ones. Each step depends on the parser being left on the
 * last token of the value it just read.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HorizontalTileGridDeserializer
    extends JsonDeserializer<HorizontalTileGrid>
{

    /**
     * Keeps no state between calls, so one shared instance serves all parses.
     */
    public static final HorizontalTileGridDeserializer INSTANCE = new HorizontalTileGridDeserializer();
    public static final SimpleModule MODULE;

    static {
        // An ObjectMapper with this module registered uses INSTANCE whenever it reads a
        // HorizontalTileGrid.
        MODULE = new SimpleModule("com.amazon.layout.music.model" + ".HorizontalTileGridDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(HorizontalTileGrid.class, INSTANCE);
    }

    private HorizontalTileGridDeserializer() {
    }

    @Override
    public HorizontalTileGrid deserialize(final JsonParser json, final DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken current = json.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (current == JsonToken.START_OBJECT) {
                JsonToken next = json.nextToken();
                if (next == JsonToken.FIELD_NAME) {
                    // Only a leading "__type" is checked; one appearing later is skipped as an
                    // unknown field.
                    if ("__type".equals(json.getCurrentName())) {
                        next = json.nextToken();
                        if (next == null) {
                            throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
                        }
                        final String value = json.getText();
                        next = json.nextToken();
                        // Any other type name throws UnsupportedOperationException, which is
                        // unchecked and not an IOException.
                        if ("com.amazon.layout.music.model#HorizontalTileGrid".equals(value)) {
                            return INSTANCE.deserializeFields(json, ctxt);
                        } else {
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ value));
                        }
                    } else {
                        return deserializeFields(json, ctxt);
                    }
                } else {
                    // An empty object reaches this branch already on END_OBJECT and yields a grid
                    // with every field null.
                    return deserializeFields(json, ctxt);
                }
            } else {
                throw new JsonParseException(json, ("Expected start of object, got "+ current), json.getTokenLocation());
            }
        }
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT; a later duplicate field
     * replaces the earlier value.
     */
    public HorizontalTileGrid deserializeFields(final JsonParser json, final DeserializationContext ctxt)
        throws IOException
    {
        final HorizontalTileGrid object = new HorizontalTileGrid();
        while (json.getCurrentToken() != JsonToken.END_OBJECT) {
            if (json.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String field = json.getCurrentName();
                final JsonToken subTypeNext = json.nextToken();
                if (subTypeNext == null) {
                    throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
                }
                if ("title".equals(field)) {
                    object.setTitle(SimpleDeserializers.deserializeString(json, ctxt));
                } else {
                    if ("subTitle".equals(field)) {
                        object.setSubTitle(SimpleDeserializers.deserializeString(json, ctxt));
                    } else {
                        if ("moreTarget".equals(field)) {
                            object.setMoreTarget(SimpleDeserializers.deserializeString(json, ctxt));
                        } else {
                            if ("blockRef".equals(field)) {
                                object.setBlockRef(SimpleDeserializers.deserializeString(json, ctxt));
                            } else {
                                if ("moreText".equals(field)) {
                                    object.setMoreText(SimpleDeserializers.deserializeString(json, ctxt));
                                } else {
                                    if ("hint".equals(field)) {
                                        object.setHint(HintDeserializer.INSTANCE.deserialize(json, ctxt));
                                    } else {
                                        // blocks and blockRef are inherited fields, so they are
                                        // filled through the BlockContainer and Block setters. The
                                        // nested list reader must stop on the array's closing
                                        // token.
                                        if ("blocks".equals(field)) {
                                            object.setBlocks(BlockListDeserializer.INSTANCE.deserialize(json, ctxt));
                                        } else {
                                            // skipChildren steps over a nested object or array and
                                            // leaves a scalar where it is, so the next step lands
                                            // on the following field.
                                            json.skipChildren();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Moves from the value's last token to the next field name or the closing
                // END_OBJECT.
                json.nextToken();
            } else {
                // Truncated input ends here as "got null", because nextToken returns null once the
                // input runs out.
                throw new JsonParseException(json, ("Expected field name, got "+ json.getCurrentToken()), json.getTokenLocation());
            }
        }
        return object;
    }
}
