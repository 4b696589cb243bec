/*
 * Turns JSON into a JumpBackInCacheItemElement with Jackson's streaming parser. deserialize
 * rejects anything but null or an object and accepts an optional leading "__type" tag for this
 * exact type. deserializeFields then matches each field name against a fixed chain of nineteen
 * names, reading strings, a Long, an Integer, a list of strings and two nested types from
 * Podcast.MidaTo. Unknown fields are skipped. The list deserializer calls the singleton once per
 * array element.
 */
package Podcast.JumpBackInInterface.v1_0;

import Podcast.MidaTo.v1_0.AvailableUpsellsDeserializer;
import Podcast.MidaTo.v1_0.ContentTraitsDeserializer;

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

public class JumpBackInCacheItemElementDeserializer
    extends JsonDeserializer<JumpBackInCacheItemElement>
{

    /**
     * Instance of the deserializer
     */
    public static final JumpBackInCacheItemElementDeserializer INSTANCE = new JumpBackInCacheItemElementDeserializer();
    /**
     * Simple Module with deserializer registered
     * 
     * @see #register(ObjectMapper)
     */
    public static final SimpleModule MODULE;

    static {
        // Module named after this class at version 1.0.0, created after INSTANCE so it registers
        // the non-null singleton.
        MODULE = new SimpleModule(JumpBackInCacheItemElementDeserializer.class.getName(), new Version(1,0,0,null,null,null));
        MODULE.addDeserializer(JumpBackInCacheItemElement.class, INSTANCE);
    }

    private JumpBackInCacheItemElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public JumpBackInCacheItemElement deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // Precondition: the parser is on the value's first token. JSON null returns null, and any
        // other non-object token throws JsonParseException.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken), parser.getTokenLocation());
        }
        // Only the first field can carry the type tag. For
        // {"__type":"Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement","title":"x"},
        // the tag is read, the parser advances onto "title", and deserializeFields fills title.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String typeName = parser.getText();
                // Advancing past the tag value leaves the parser on the next field name or
                // END_OBJECT, which is what deserializeFields expects.
                parser.nextToken();
                if ("Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement".equals(typeName)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                // Any tag other than this type's exact name fails with
                // UnsupportedOperationException, even when the rest of the object would parse.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
        }
        // With no tag, the parser is already on the first field name. For {} it is on END_OBJECT
        // and an element with default values is returned.
        return deserializeFields(parser, context);
    }

    /**
     * Returns with the parser on this object's END_OBJECT, so a caller's next nextToken moves past
     * the element. Fields not present keep the defaults of the new instance. A field given twice
     * is set twice and the last value wins.
     */
    public JumpBackInCacheItemElement deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        final JumpBackInCacheItemElement jumpBackInCacheItemElement = new JumpBackInCacheItemElement();
        JsonToken next = parser.getCurrentToken();
        while (next != JsonToken.END_OBJECT) {
            if (next != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " +parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the field's value. A null token means the input ended inside the object.
            next = parser.nextToken();
            if (next == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Field names are matched exactly and case-sensitively. Each match reads the value at
            // the current token with the deserializer for that field's type.
            if ("podcastImage".equals(fieldName)) {
                jumpBackInCacheItemElement.setPodcastImage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                if ("availableUpsells".equals(fieldName)) {
                    // Nested upsell data is parsed by the shared deserializer from Podcast.MidaTo,
                    // which also handles its own null and shape rules.
                    jumpBackInCacheItemElement.setAvailableUpsells(AvailableUpsellsDeserializer.INSTANCE.deserialize(parser, context));
                } else {
                    if ("podcastId".equals(fieldName)) {
                        jumpBackInCacheItemElement.setPodcastId(SimpleDeserializers.deserializeString(parser, context));
                    } else {
                        if ("totalDurationMilliseconds".equals(fieldName)) {
                            // Duration is read as a Long, unlike the Integer seasonNumber below.
                            jumpBackInCacheItemElement.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(parser, context));
                        } else {
                            if ("playbackMode".equals(fieldName)) {
                                jumpBackInCacheItemElement.setPlaybackMode(SimpleDeserializers.deserializeString(parser, context));
                            } else {
                                if ("availabilityDate".equals(fieldName)) {
                                    jumpBackInCacheItemElement.setAvailabilityDate(SimpleDeserializers.deserializeString(parser, context));
                                } else {
                                    if ("publishDate".equals(fieldName)) {
                                        jumpBackInCacheItemElement.setPublishDate(SimpleDeserializers.deserializeString(parser, context));
                                    } else {
                                        if ("showDeeplink".equals(fieldName)) {
                                            jumpBackInCacheItemElement.setShowDeeplink(SimpleDeserializers.deserializeString(parser, context));
                                        } else {
                                            if ("description".equals(fieldName)) {
                                                jumpBackInCacheItemElement.setDescription(SimpleDeserializers.deserializeString(parser, context));
                                            } else {
                                                if ("seasonNumber".equals(fieldName)) {
                                                    // Season number is read as an Integer.
                                                    jumpBackInCacheItemElement.setSeasonNumber(SimpleDeserializers.deserializeInteger(parser, context));
                                                } else {
                                                    if ("podcastEpisodeVariantId".equals(fieldName)) {
                                                        jumpBackInCacheItemElement.setPodcastEpisodeVariantId(SimpleDeserializers.deserializeString(parser, context));
                                                    } else {
                                                        if ("image".equals(fieldName)) {
                                                            jumpBackInCacheItemElement.setImage(SimpleDeserializers.deserializeString(parser, context));
                                                        } else {
                                                            if ("title".equals(fieldName)) {
                                                                jumpBackInCacheItemElement.setTitle(SimpleDeserializers.deserializeString(parser, context));
                                                            } else {
                                                                if ("podcastTitle".equals(fieldName)) {
                                                                    jumpBackInCacheItemElement.setPodcastTitle(SimpleDeserializers.deserializeString(parser, context));
                                                                } else {
                                                                    if ("contentTraits".equals(fieldName)) {
                                                                        // Content traits use the shared Podcast.MidaTo
                                                                        // deserializer, just as availableUpsells does.
                                                                        jumpBackInCacheItemElement.setContentTraits(ContentTraitsDeserializer.INSTANCE.deserialize(parser, context));
                                                                    } else {
                                                                        if ("episodeId".equals(fieldName)) {
                                                                            jumpBackInCacheItemElement.setEpisodeId(SimpleDeserializers.deserializeString(parser, context));
                                                                        } else {
                                                                            if ("playDeeplink".equals(fieldName)) {
                                                                                jumpBackInCacheItemElement.setPlayDeeplink(SimpleDeserializers.deserializeString(parser, context));
                                                                            } else {
                                                                                if ("authors".equals(fieldName)) {
                                                                                    // Authors is read as a JSON array of strings through
                                                                                    // StringsDeserializer.
                                                                                    jumpBackInCacheItemElement.setAuthors(StringsDeserializer.INSTANCE.deserialize(parser, context));
                                                                                } else {
                                                                                    if ("podcastShowVariantId".equals(fieldName)) {
                                                                                        jumpBackInCacheItemElement.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, context));
                                                                                    } else {
                                                                                        // An unknown field is skipped whole if it is an
                                                                                        // object or array. A scalar is already consumed as
                                                                                        // the current token.
                                                                                        parser.skipChildren();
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
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Steps past the value just read to the next field name or to END_OBJECT, which ends
            // the loop.
            next = parser.nextToken();
        }
        return jumpBackInCacheItemElement;
    }

}
