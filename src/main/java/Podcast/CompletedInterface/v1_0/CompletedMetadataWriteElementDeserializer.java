/*
 * Turns JSON into CompletedMetadataWriteElement for Jackson. deserialize accepts JSON null, checks
 * for an object, and handles an optional leading "__type" discriminator before handing the fields
 * to deserializeFields. That method walks the name and value token pairs, sends each known name to
 * the matching setter and skips the rest. A single INSTANCE is added to MODULE in the static
 * block, and register installs that module on an ObjectMapper.
 */
package Podcast.CompletedInterface.v1_0;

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

public class CompletedMetadataWriteElementDeserializer
    extends JsonDeserializer<CompletedMetadataWriteElement>
{

    public final static CompletedMetadataWriteElementDeserializer INSTANCE = new CompletedMetadataWriteElementDeserializer();
    /**
     * INSTANCE is declared above MODULE and the static block comes after both, so INSTANCE is
     * already set when the block adds it to the module.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    private CompletedMetadataWriteElementDeserializer() {
    }

    static {
        MODULE.addDeserializer(CompletedMetadataWriteElement.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public CompletedMetadataWriteElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        // Expects the parser to sit on the value's first token, where Jackson leaves it before
        // calling a deserializer.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (token!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+token), jp.getTokenLocation());
            }
            token = jp.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                // "__type" is recognized only as the first field; later in the object it counts as
                // an unknown name and is skipped. Any type string other than this class's exact
                // name raises UnsupportedOperationException, not a parse error.
                if ("__type".equals(jp.getCurrentName())) {
                    token = jp.nextToken();
                    if (token!= null) {
                        String concreteType = jp.getText();
                        // Moves past the type value so that deserializeFields starts on the next
                        // field name or on END_OBJECT.
                        jp.nextToken();
                        if ("Podcast.CompletedInterface.v1_0#CompletedMetadataWriteElement".equals(concreteType)) {
                            return INSTANCE.deserializeFields(jp, ctx);
                        } else {
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ concreteType));
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctx);
                }
            } else {
                // For an empty object {}, the token here is END_OBJECT, the field loop never runs,
                // and an object with every property null is returned.
                return deserializeFields(jp, ctx);
            }
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on END_OBJECT inside the object. Each pass
     * reads a name, advances to its value, stores the value, then steps to the next name. The pass
     * ends with END_OBJECT as the current token, which it does not consume.
     */
    public CompletedMetadataWriteElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        CompletedMetadataWriteElement obj = new CompletedMetadataWriteElement();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            // A null token means the input ended right after a field name.
            if (token!= null) {
                if ("description".equals(fieldName)) {
                    obj.setDescription(SimpleDeserializers.deserializeString(jp, ctx));
                } else {
                    if ("authors".equals(fieldName)) {
                        obj.setAuthors(StringsDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else {
                        if ("podcastImage".equals(fieldName)) {
                            obj.setPodcastImage(SimpleDeserializers.deserializeString(jp, ctx));
                        } else {
                            if ("seasonNumber".equals(fieldName)) {
                                obj.setSeasonNumber(SimpleDeserializers.deserializeInteger(jp, ctx));
                            } else {
                                if ("image".equals(fieldName)) {
                                    obj.setImage(SimpleDeserializers.deserializeString(jp, ctx));
                                } else {
                                    if ("publishDate".equals(fieldName)) {
                                        obj.setPublishDate(SimpleDeserializers.deserializeString(jp, ctx));
                                    } else {
                                        if ("podcastId".equals(fieldName)) {
                                            obj.setPodcastId(SimpleDeserializers.deserializeString(jp, ctx));
                                        } else {
                                            if ("id".equals(fieldName)) {
                                                // "id" is stored through the setter inherited from
                                                // WriteElement.
                                                obj.setId(SimpleDeserializers.deserializeString(jp, ctx));
                                            } else {
                                                if ("podcastTitle".equals(fieldName)) {
                                                    obj.setPodcastTitle(SimpleDeserializers.deserializeString(jp, ctx));
                                                } else {
                                                    if ("title".equals(fieldName)) {
                                                        obj.setTitle(SimpleDeserializers.deserializeString(jp, ctx));
                                                    } else {
                                                        // skipChildren passes over a whole nested object or
                                                        // array for unknown names and does nothing for a
                                                        // scalar; the nextToken call below then moves on.
                                                        jp.skipChildren();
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
            } else {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A field name that appears twice overwrites its earlier value, so the last occurrence
            // wins.
            jp.nextToken();
        }
        return obj;
    }

}
