/*
 * Reads a CardElement from JSON for Jackson, accepting null or an object with up to eighteen known
 * fields. deserialize checks the opening token and an optional leading __type discriminator, then
 * deserializeFields walks the field/value pairs up to the closing brace. Each value goes to a
 * matching reader: ten action fields use MethodsDeserializer and five text fields use
 * SimpleDeserializers. The other three are nested objects read by SaveButtonElementDeserializer,
 * ButtonElementDeserializer and EpisodeOptionsElementDeserializer. CardElementsDeserializer calls
 * the shared INSTANCE once per array element.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

public class CardElementDeserializer
    extends JsonDeserializer<CardElement>
{

    /**
     * Must stay above MODULE, since the static block reads it and static initializers run top to
     * bottom.
     */
    public final static CardElementDeserializer INSTANCE = new CardElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CardElement.class, INSTANCE);
    }

    private CardElementDeserializer() {    }

    /**
     * Registering MODULE makes the mapper use INSTANCE for CardElement values; the list form has
     * no module of its own here.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Starts on the value's first token and ends on its END_OBJECT, or on VALUE_NULL when it
     * returns null, which lets CardElementsDeserializer step straight to the next array element.
     */
    public CardElement deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        CardElement object;
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            object = null;
        } else {
            // A string, number or array where a card is expected fails here with
            // JsonParseException.
            if (token != JsonToken.START_OBJECT) {
                throw new JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
            }
            token = parser.nextToken();
            // For {} the token is END_OBJECT and an empty CardElement comes back; any other
            // non-field token makes deserializeFields throw.
            if (token != JsonToken.FIELD_NAME) {
                object = deserializeFields(parser, context);
            } else {
                String firstFieldName = parser.getCurrentName();
                // The discriminator counts only as the first field; a later __type is skipped as
                // an unknown field.
                if ("__type".equals(firstFieldName)) {
                    token = parser.nextToken();
                    if (token == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String subClassDiscriminatorVal = parser.getText();
                    // Skips over the discriminator value, so deserializeFields begins on the
                    // second field name or on END_OBJECT when __type was the only field.
                    token = parser.nextToken();
                    if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement".equals(subClassDiscriminatorVal)) {
                        object = INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Unrecognized discriminator values raise UnsupportedOperationException,
                        // which is unchecked and not declared by this method.
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subClassDiscriminatorVal));
                    }
                } else {
                    object = deserializeFields(parser, context);
                }
            }
        }
        return object;
    }

    /**
     * Loops once per field until END_OBJECT, requiring the parser on a FIELD_NAME at the start of
     * each pass; a value in place of a name raises JsonParseException.
     */
    public CardElement deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        CardElement object = new CardElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value's first token, which is where every delegate below expects to
            // start.
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // The comparisons form one chain on the field name, and only the first match runs;
            // because every name is distinct, their order does not change the result.
            if ("description".equals(fieldName)) {
                object.setDescription(SimpleDeserializers.deserializeString(parser, context));
            } else {
                if ("onCardViewed".equals(fieldName)) {
                    // Each action field gets whatever MethodsDeserializer returns for its value,
                    // including for a JSON null.
                    object.setOnCardViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                } else {
                    if ("onPauseSelected".equals(fieldName)) {
                        object.setOnPauseSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    } else {
                        if ("onCardCentered".equals(fieldName)) {
                            object.setOnCardCentered(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                        } else {
                            if ("onSwipeNext".equals(fieldName)) {
                                object.setOnSwipeNext(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                            } else {
                                if ("onTapNext".equals(fieldName)) {
                                    object.setOnTapNext(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                } else {
                                    if ("save".equals(fieldName)) {
                                        // save, primaryButton and episodeOptions are nested
                                        // objects; each nested reader accepts JSON null, and that
                                        // null then reaches the setter.
                                        object.setSave(SaveButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                                    } else {
                                        if ("onAboutSelected".equals(fieldName)) {
                                            object.setOnAboutSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                        } else {
                                            if ("onPlaySelected".equals(fieldName)) {
                                                object.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                            } else {
                                                if ("primaryButton".equals(fieldName)) {
                                                    // Reuses ButtonElementDeserializer.INSTANCE, so a
                                                    // primaryButton may carry its own leading __type
                                                    // discriminator.
                                                    object.setPrimaryButton(ButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                                                } else {
                                                    if ("episodeOptions".equals(fieldName)) {
                                                        object.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
                                                    } else {
                                                        if ("secondaryText".equals(fieldName)) {
                                                            object.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
                                                        } else {
                                                            if ("onSwipePrevious".equals(fieldName)) {
                                                                object.setOnSwipePrevious(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                            } else {
                                                                if ("onTapPrevious".equals(fieldName)) {
                                                                    object.setOnTapPrevious(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                                } else {
                                                                    if ("image".equals(fieldName)) {
                                                                        object.setImage(SimpleDeserializers.deserializeString(parser, context));
                                                                    } else {
                                                                        if ("primaryText".equals(fieldName)) {
                                                                            object.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
                                                                        } else {
                                                                            if ("id".equals(fieldName)) {
                                                                                // id is read as a string by SimpleDeserializers like
                                                                                // the other text fields.
                                                                                object.setId(SimpleDeserializers.deserializeString(parser, context));
                                                                            } else {
                                                                                if ("onCardSelected".equals(fieldName)) {
                                                                                    object.setOnCardSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                                                } else {
                                                                                    // Unknown names, including a __type that is not the
                                                                                    // first field, are skipped with all their nested
                                                                                    // content so that parsing resumes at the next field.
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
            // Moves from the value's last token to the next field name or END_OBJECT; a repeated
            // field name overwrites the earlier value, so the last occurrence wins.
            parser.nextToken();
        }
        return object;
    }

}
