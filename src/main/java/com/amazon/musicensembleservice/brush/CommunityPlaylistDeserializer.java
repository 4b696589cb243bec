/*
 * Turns a JSON object into a CommunityPlaylist using Jackson's streaming parser, and exposes a
 * SimpleModule that registers the shared instance for that class. deserialize checks the opening
 * token and an optional leading __type field, then hands off to deserializeFields.
 * deserializeFields walks the name/value pairs until END_OBJECT, sends each known name to a value
 * reader and setter, and skips unknown names. Nested values go to PlaymodeEligibilityDeserializer
 * and ImagesDeserializer, and scalars go to SimpleDeserializers. The parser is expected on the
 * object's first token and is left on its END_OBJECT.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CommunityPlaylistDeserializer
    extends JsonDeserializer<CommunityPlaylist>
{
    /**
     * INSTANCE is declared before the static block, so it already exists when addDeserializer
     * runs; if the block came first, null would be registered.
     */
    public static final CommunityPlaylistDeserializer INSTANCE = new CommunityPlaylistDeserializer();
    /**
     * Registering MODULE on an ObjectMapper makes Jackson call INSTANCE whenever it reads a
     * CommunityPlaylist.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.CommunityPlaylistDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CommunityPlaylist.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance. The class keeps no per-call
     * fields, so that one object serves every call.
     */
    private CommunityPlaylistDeserializer() {
    }

    /**
     * A JSON null yields null rather than an empty playlist. Any token other than null or
     * START_OBJECT, such as an array or a string, raises JsonParseException.
     */
    @Override
    public CommunityPlaylist deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (current == JsonToken.START_OBJECT) {
                // This moves from the opening brace to the first field. If that token is not a
                // field name, as with the END_OBJECT of an empty {}, deserializeFields receives it
                // as is; for END_OBJECT it returns a playlist with every field null.
                if (jp.nextToken()!= JsonToken.FIELD_NAME) {
                    return this.deserializeFields(jp, ctxt);
                }
                // __type is recognised only as the first field; a __type name appearing later
                // reaches deserializeFields as an unknown name and is skipped.
                if ("__type".equals(jp.getCurrentName())) {
                    // Moves onto the __type value; null from nextToken means the input ended.
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String type = jp.getText();
                    // Steps past the type value onto the next field name or END_OBJECT, the
                    // position deserializeFields needs.
                    jp.nextToken();
                    // Exactly one type string is accepted; any other value raises
                    // UnsupportedOperationException rather than a parse error.
                    if ("com.amazon.musicensembleservice.brush#CommunityPlaylist".equals(type)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ type);
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                throw new JsonParseException(jp, ("Expected start of object, got "+ current), jp.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on END_OBJECT. Each pass
     * reads the name, moves onto the value, lets the matching reader consume it, then advances to
     * the next name, so every reader must stop on the last token of its value. A repeated name
     * overwrites the earlier value, and names never seen leave their field null.
     */
    public CommunityPlaylist deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final CommunityPlaylist target = new CommunityPlaylist();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // If the input ends inside the object, the current token becomes null, which is not
            // END_OBJECT; this check then throws, so the loop does not spin.
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            // Moves onto this field's value; null means the input ended right after the name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("tracksCount".equals(currentName)) {
                target.setTracksCount(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else {
                if ("title".equals(currentName)) {
                    target.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // CommunityPlaylist declares no field for primaryTitle, label, rankedIndex,
                    // tertiaryTitle, secondaryTitle or blockRef; these setters are inherited from
                    // MusicEntity.
                    if ("primaryTitle".equals(currentName)) {
                        target.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        if ("label".equals(currentName)) {
                            target.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("rankedIndex".equals(currentName)) {
                                target.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
                            } else {
                                if ("isOwned".equals(currentName)) {
                                    target.setIsOwned(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                } else {
                                    if ("playmodeEligibility".equals(currentName)) {
                                        // The nested reader receives the parser on the value's
                                        // first token, the same position deserialize expects here.
                                        target.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
                                    } else {
                                        if ("curator".equals(currentName)) {
                                            target.setCurator(SimpleDeserializers.deserializeString(jp, ctxt));
                                        } else {
                                            if ("tertiaryTitle".equals(currentName)) {
                                                target.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                            } else {
                                                if ("images".equals(currentName)) {
                                                    target.setImages(ImagesDeserializer.INSTANCE.deserialize(jp, ctxt));
                                                } else {
                                                    if ("description".equals(currentName)) {
                                                        target.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
                                                    } else {
                                                        if ("secondaryTitle".equals(currentName)) {
                                                            target.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                                                        } else {
                                                            if ("blockRef".equals(currentName)) {
                                                                target.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
                                                            } else {
                                                                if ("duration".equals(currentName)) {
                                                                    target.setDuration(SimpleDeserializers.deserializeLong(jp, ctxt));
                                                                } else {
                                                                    if ("profileId".equals(currentName)) {
                                                                        target.setProfileId(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                    } else {
                                                                        if ("playlistId".equals(currentName)) {
                                                                            target.setPlaylistId(SimpleDeserializers.deserializeString(jp, ctxt));
                                                                        } else {
                                                                            // For an object or array value, skipChildren moves
                                                                            // to its closing token; for a scalar it leaves the
                                                                            // parser where it is. Either way, the advance after
                                                                            // this chain lands on the next field name or
                                                                            // END_OBJECT.
                                                                            jp.skipChildren();
                                                                            ;
                                                                        }
                                                                        ;
                                                                    }
                                                                    ;
                                                                }
                                                                ;
                                                            }
                                                            ;
                                                        }
                                                        ;
                                                    }
                                                    ;
                                                }
                                                ;
                                            }
                                            ;
                                        }
                                        ;
                                    }
                                    ;
                                }
                                ;
                            }
                            ;
                        }
                        ;
                    }
                    ;
                }
                ;
            }
            ;
            // Steps from the value's last token to the next field name or to the closing
            // END_OBJECT that ends the loop.
            jp.nextToken();
        }
        return target;
    }

}
