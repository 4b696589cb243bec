/*
 * Reads a ShareElement from JSON for Jackson, accepting either null or an object whose first key
 * may be a __type tag naming this exact type. deserialize checks the opening tokens and handles
 * the optional tag, then passes control to deserializeFields, which walks the remaining name/value
 * pairs and calls the matching setter. Nested callback lists go to the shared Methods
 * deserializer, and string values go to the SimpleDeserializers helper. register adds MODULE to a
 * mapper so that Jackson sends ShareElement values here.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class ShareElementDeserializer extends JsonDeserializer<ShareElement> {

    /**
     * Only instance, created before the static block adds it to MODULE; the tagged branch of
     * deserialize also reads its fields through it.
     */
    public final static ShareElementDeserializer INSTANCE = new ShareElementDeserializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ShareElement.class, INSTANCE);
    }

    private ShareElementDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be on the value's first token: a JSON null yields null, and anything
     * other than an object start throws. On return the parser rests on the object's END_OBJECT,
     * which it has not consumed.
     */
    public ShareElement deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == (JsonToken.VALUE_NULL)) {
            return null;
        }
        if (initialToken == (JsonToken.START_OBJECT)) {
            initialToken = jp.nextToken();
            if (initialToken == (JsonToken.FIELD_NAME)) {
                // The tag is recognized only as the first key; a __type key further down reaches
                // deserializeFields and is skipped like any unknown key.
                if ("__type".equals(jp.getCurrentName())){
                    initialToken = jp.nextToken();
                    if (initialToken!= null) {
                        String typeId = jp.getText();
                        ShareElement result = null;
                        // Steps past the tag value so deserializeFields starts on the next key or
                        // on END_OBJECT; an object holding only the tag yields an element with all
                        // ten properties null.
                        initialToken = jp.nextToken();
                        if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(typeId)) {
                            result = INSTANCE.deserializeFields(jp, ctx);
                        } else {
                            // Any other tag value, a subtype name included, is rejected rather
                            // than read as a plain ShareElement.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
                        }
                        return result;
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctx);
                }
            } else {
                // Also covers an empty object: the current token is END_OBJECT, the loop never
                // runs, and an element with all properties null is returned.
                return deserializeFields(jp, ctx);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ initialToken), jp.getTokenLocation());
        }
    }

    /**
     * Each pass of the loop starts on a FIELD_NAME and ends by stepping to the next key or to
     * END_OBJECT. A repeated key calls its setter again, so the last occurrence wins, and a key
     * absent from the input leaves its property null.
     */
    public ShareElement deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        ShareElement result = new ShareElement();
        while (jp.getCurrentToken() != (JsonToken.END_OBJECT)) {
            if (jp.getCurrentToken() == (JsonToken.FIELD_NAME)) {
                String fieldName = jp.getCurrentName();
                JsonToken nextToken = jp.nextToken();
                if (nextToken!= null) {
                    if ("description".equals(fieldName)) {
                        result.setDescription(SimpleDeserializers.deserializeString(jp, ctx));
                    } else {
                        if ("title".equals(fieldName)) {
                            result.setTitle(SimpleDeserializers.deserializeString(jp, ctx));
                        } else {
                            if ("imageUrl".equals(fieldName)) {
                                result.setImageUrl(SimpleDeserializers.deserializeString(jp, ctx));
                            } else {
                                if ("onShare".equals(fieldName)) {
                                    result.setOnShare(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                                } else {
                                    if ("id".equals(fieldName)) {
                                        result.setId(SimpleDeserializers.deserializeString(jp, ctx));
                                    } else {
                                        if ("subtitle".equals(fieldName)) {
                                            result.setSubtitle(SimpleDeserializers.deserializeString(jp, ctx));
                                        } else {
                                            if ("label".equals(fieldName)) {
                                                result.setLabel(SimpleDeserializers.deserializeString(jp, ctx));
                                            } else {
                                                if ("metricsEntityType".equals(fieldName)) {
                                                    result.setMetricsEntityType(SimpleDeserializers.deserializeString(jp, ctx));
                                                } else {
                                                    if ("deeplinkUrl".equals(fieldName)) {
                                                        result.setDeeplinkUrl(SimpleDeserializers.deserializeString(jp, ctx));
                                                    } else {
                                                        if ("prompt".equals(fieldName)) {
                                                            result.setPrompt(SimpleDeserializers.deserializeString(jp, ctx));
                                                        } else {
                                                            // Unknown keys are ignored: skipChildren moves past
                                                            // a nested object or array, and a scalar value needs
                                                            // no skipping, because the nextToken below moves
                                                            // past it.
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
                    // The input ended after a key, with no value.
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                // Anything other than a key at this point, such as a stray value, stops parsing.
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            // Moves off the value just read so the loop condition sees the next key or the closing
            // brace.
            jp.nextToken();
        }
        return result;
    }

}
