/*
 * Reads one EpisodeHorizontalItemElement from a Jackson token stream and offers the reader both as
 * a shared INSTANCE and as a SimpleModule to register with an ObjectMapper. deserialize checks the
 * object start and an optional leading __type tag, then hands off to deserializeFields. That
 * method walks the name/value pairs and sets matching properties through the element's setters.
 * Nested values go to other shared readers: SimpleDeserializers for strings and the flag,
 * MethodsDeserializer for both callback lists, and EpisodeOptionsElementDeserializer for the
 * options.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class EpisodeHorizontalItemElementDeserializer
    extends JsonDeserializer<EpisodeHorizontalItemElement >
 {

    public final static EpisodeHorizontalItemElementDeserializer INSTANCE = new EpisodeHorizontalItemElementDeserializer();
    /**
     * Registering this module is what makes an ObjectMapper use INSTANCE for
     * EpisodeHorizontalItemElement; the name and 1.0.0 version only label the module.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in text order, so INSTANCE already exists here and the module
        // receives the built deserializer rather than null.
        MODULE.addDeserializer(EpisodeHorizontalItemElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance and all callers share it.
     */
    private EpisodeHorizontalItemElementDeserializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public EpisodeHorizontalItemElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // Expects the parser on the value's first token. A JSON null yields a null element, not an
        // empty one.
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ curToken), jp.getTokenLocation());
        }
        // For an empty object "{}" the first token is END_OBJECT. deserializeFields accepts that
        // and returns an element with every property null.
        JsonToken firstToken = jp.nextToken();
        if (firstToken!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // Only a __type that is the first field gets checked; one appearing later is treated like
        // any unknown field and skipped.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String typeName = jp.getText();
            // Steps past the type string so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jp.nextToken();
            // Only this type's exact name is accepted. Any other tag throws
            // UnsupportedOperationException rather than a parse exception.
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalItemElement".equals(typeName) == false) {
                throw new java.lang.UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. On return
     * the parser sits on that END_OBJECT, which EpisodeHorizontalItemsDeserializer relies on
     * before advancing to the next array element. Missing properties stay null, and a repeated key
     * overwrites the earlier value because setters run in input order.
     */
    public EpisodeHorizontalItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        EpisodeHorizontalItemElement result = new EpisodeHorizontalItemElement();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            // Also catches input that ends inside the object: the current token becomes null and
            // the message reads "got null".
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName0 = jp.getCurrentName();
            // Moves onto the value; a stream that ends right after a field name is reported as a
            // parse error.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            {
                boolean fieldHandled0 = true;
                if ("image".equals(fieldName0)) {
                    String fieldValue0 = SimpleDeserializers.deserializeString(jp, ctxt);
                    result.setImage(fieldValue0);
                } else {
                    if ("primaryText".equals(fieldName0)) {
                        String fieldValue1 = SimpleDeserializers.deserializeString(jp, ctxt);
                        result.setPrimaryText(fieldValue1);
                    } else {
                        if ("altText".equals(fieldName0)) {
                            String fieldValue2 = SimpleDeserializers.deserializeString(jp, ctxt);
                            result.setAltText(fieldValue2);
                        } else {
                            if ("onImageSelected".equals(fieldName0)) {
                                List<Method> fieldValue3 = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                                result.setOnImageSelected(fieldValue3);
                            } else {
                                if ("episodeOptions".equals(fieldName0)) {
                                    EpisodeOptionsElement fieldValue4 = EpisodeOptionsElementDeserializer.INSTANCE.deserialize(jp, ctxt);
                                    result.setEpisodeOptions(fieldValue4);
                                } else {
                                    if ("isDisabled".equals(fieldName0)) {
                                        Boolean fieldValue5 = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                        result.setIsDisabled(fieldValue5);
                                    } else {
                                        if ("secondaryText".equals(fieldName0)) {
                                            String fieldValue6 = SimpleDeserializers.deserializeString(jp, ctxt);
                                            result.setSecondaryText(fieldValue6);
                                        } else {
                                            if ("onItemSelected".equals(fieldName0)) {
                                                List<Method> fieldValue7 = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                                                result.setOnItemSelected(fieldValue7);
                                            } else {
                                                fieldHandled0 = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Unknown names are tolerated. skipChildren jumps from an object or array start to
                // its closing token and leaves a scalar in place, so the shared advance below
                // works for both.
                if (!fieldHandled0) {
                    jp.skipChildren();
                }
            }
            // The loop relies on each value reader stopping on the value's last token, as
            // deserializeFields itself stops on END_OBJECT. One advance then reaches the next
            // field name or the closing brace.
            jp.nextToken();
        }
        return result;
    }

}
