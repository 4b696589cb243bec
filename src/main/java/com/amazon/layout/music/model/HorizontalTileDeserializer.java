/*
 * Reads a HorizontalTile from a Jackson token stream by hand, and exposes a shared instance plus a
 * module that registers it for the type. deserialize runs first: it turns JSON null into null,
 * checks for an opening object, and handles an optional leading "__type" field that must name this
 * exact type. It then hands the parser to deserializeFields, which loops over field names,
 * dispatches each known one to a setter, and skips unknown ones. Both methods rely on the parser's
 * current token position, so each step leaves the parser where the next step expects it.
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

public class HorizontalTileDeserializer
    extends JsonDeserializer<HorizontalTile>
{

    /**
     * Keeps no per-call state, so the one shared instance can serve every parse; the private
     * constructor keeps callers on INSTANCE.
     */
    public static final HorizontalTileDeserializer INSTANCE = new HorizontalTileDeserializer();
    public static final SimpleModule MODULE;

    static {
        // Registering this module on an ObjectMapper routes every HorizontalTile read to INSTANCE.
        MODULE = new SimpleModule("com.amazon.layout.music.model" + ".HorizontalTileDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(HorizontalTile.class, INSTANCE);
    }

    private HorizontalTileDeserializer() {
    }

    @Override
    public HorizontalTile deserialize(final JsonParser json, final DeserializationContext ctxt)
        throws IOException
    {
        // Expects the parser to sit on the token that starts the value, not before it.
        final JsonToken current = json.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (current == JsonToken.START_OBJECT) {
                JsonToken next = json.nextToken();
                if (next == JsonToken.FIELD_NAME) {
                    // "__type" is recognised only as the first field; if it appears later it falls
                    // through to the unknown-field branch in deserializeFields and is skipped.
                    if ("__type".equals(json.getCurrentName())) {
                        next = json.nextToken();
                        if (next == null) {
                            throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
                        }
                        // The type name is read from the value token, then the parser moves past
                        // it so deserializeFields starts on the next field name or the END_OBJECT.
                        final String value = json.getText();
                        next = json.nextToken();
                        if ("com.amazon.layout.music.model#HorizontalTile".equals(value)) {
                            return INSTANCE.deserializeFields(json, ctxt);
                        } else {
                            // Any other type name fails with an unchecked exception rather than a
                            // JsonParseException, so callers catching only IOException will not
                            // catch it.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ value));
                        }
                    } else {
                        return deserializeFields(json, ctxt);
                    }
                } else {
                    // For an empty object the parser is already on END_OBJECT, so the field loop
                    // ends at once and returns a tile with every field null.
                    return deserializeFields(json, ctxt);
                }
            } else {
                throw new JsonParseException(json, ("Expected start of object, got "+ current), json.getTokenLocation());
            }
        }
    }

    /**
     * Precondition: the current token is a field name or the END_OBJECT of this object. A repeated
     * field overwrites the earlier value, and a missing field stays null.
     */
    public HorizontalTile deserializeFields(final JsonParser json, final DeserializationContext ctxt)
        throws IOException
    {
        final HorizontalTile object = new HorizontalTile();
        while (json.getCurrentToken() != JsonToken.END_OBJECT) {
            if (json.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String field = json.getCurrentName();
                final JsonToken subTypeNext = json.nextToken();
                // Input that ends right after a field name is reported here instead of being
                // passed to a value reader.
                if (subTypeNext == null) {
                    throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
                }
                if ("subTitle".equals(field)) {
                    object.setSubTitle(SimpleDeserializers.deserializeString(json, ctxt));
                } else {
                    if ("tileTarget".equals(field)) {
                        object.setTileTarget(SimpleDeserializers.deserializeString(json, ctxt));
                    } else {
                        if ("text".equals(field)) {
                            object.setText(SimpleDeserializers.deserializeString(json, ctxt));
                        } else {
                            if ("image".equals(field)) {
                                object.setImage(SimpleDeserializers.deserializeString(json, ctxt));
                            } else {
                                if ("playbackTarget".equals(field)) {
                                    object.setPlaybackTarget(SimpleDeserializers.deserializeString(json, ctxt));
                                } else {
                                    if ("subTitleTarget".equals(field)) {
                                        object.setSubTitleTarget(SimpleDeserializers.deserializeString(json, ctxt));
                                    } else {
                                        if ("titleTarget".equals(field)) {
                                            object.setTitleTarget(SimpleDeserializers.deserializeString(json, ctxt));
                                        } else {
                                            if ("title".equals(field)) {
                                                object.setTitle(SimpleDeserializers.deserializeString(json, ctxt));
                                            } else {
                                                // blockRef has no field in HorizontalTile; it is
                                                // stored through the setter that HorizontalTile
                                                // inherits from Block.
                                                if ("blockRef".equals(field)) {
                                                    object.setBlockRef(SimpleDeserializers.deserializeString(json, ctxt));
                                                } else {
                                                    if ("hint".equals(field)) {
                                                        object.setHint(HintDeserializer.INSTANCE.deserialize(json, ctxt));
                                                    } else {
                                                        // Unknown fields are ignored: skipChildren jumps
                                                        // over a nested object or array and does nothing for
                                                        // a scalar.
                                                        json.skipChildren();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Each value reader must leave the parser on the last token of its value; this
                // step then moves on to the next field name or the closing END_OBJECT.
                json.nextToken();
            } else {
                // Also reached when input ends before the closing brace, because the current token
                // is then null and the message reads "got null".
                throw new JsonParseException(json, ("Expected field name, got "+ json.getCurrentToken()), json.getTokenLocation());
            }
        }
        return object;
    }
}
