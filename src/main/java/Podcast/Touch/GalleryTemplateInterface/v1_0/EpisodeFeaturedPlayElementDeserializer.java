/*
 * Reads an EpisodeFeaturedPlayElement from a Jackson token stream into a new instance made with
 * its no-argument constructor and filled through its setters. deserialize checks the opening token
 * and handles an optional leading "__type" discriminator. It then hands off to deserializeFields,
 * which loops over field names until END_OBJECT and passes each value to a string, Method-list or
 * EpisodePlayElement reader. One shared INSTANCE is exposed together with a SimpleModule that
 * binds it to the element class, and register adds that module to an ObjectMapper; the instance
 * has no fields, so one object serves every call.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class EpisodeFeaturedPlayElementDeserializer
    extends JsonDeserializer<EpisodeFeaturedPlayElement>
{

    public final static EpisodeFeaturedPlayElementDeserializer INSTANCE = new EpisodeFeaturedPlayElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementDeserializer", new Version(1, 0, 0, null, null, null)).addDeserializer(EpisodeFeaturedPlayElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance of this class.
     */
    private EpisodeFeaturedPlayElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public EpisodeFeaturedPlayElement deserialize(final JsonParser p, final DeserializationContext c)
        throws IOException
    {
        // Expects the parser to sit on the value's first token, as it does when Jackson calls a
        // deserializer; a JSON null yields a null element rather than an empty one.
        final JsonToken curToken = p.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ curToken), p.getTokenLocation());
        }
        // Anything other than a field name here, such as END_OBJECT for {}, goes straight to
        // deserializeFields, which then returns an element with every field null.
        final JsonToken nxtToken = p.nextToken();
        if (nxtToken!= JsonToken.FIELD_NAME) {
            return deserializeFields(p, c);
        }
        // The "__type" discriminator is only recognised as the first field; if it appears later,
        // deserializeFields treats it as an unknown field and skips it.
        if ("__type".equals(p.getCurrentName())) {
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Once the type value is read, the parser is moved to the next token, which
            // deserializeFields expects to be either the next field name or the closing
            // END_OBJECT.
            final String typeValue = p.getText();
            //advance to field name
            p.nextToken();
            // Only this exact type string is accepted; any other value raises
            // UnsupportedOperationException rather than a Jackson parse error.
            if (("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(typeValue))) {
                //begin deserialize at field name
                return INSTANCE.deserializeFields(p, c);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeValue));
        }
        //begin deserialize at the current field name
        return deserializeFields(p, c);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the object's END_OBJECT. Each pass reads
     * one name, steps onto its value, hands that value to the matching reader and then steps to
     * the next token. On return the parser sits on END_OBJECT. A repeated field name overwrites
     * the earlier value, because the setter is simply called again.
     */
    public EpisodeFeaturedPlayElement deserializeFields(final JsonParser p, final DeserializationContext c)
        throws IOException
    {
        final EpisodeFeaturedPlayElement result = new EpisodeFeaturedPlayElement();
        // If the input ends mid-object, the current token becomes null, fails the FIELD_NAME check
        // below and is reported as a parse error naming null.
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            //This will be the field name
            if (p.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            // For {"title":"A","id":"7"} the loop runs twice, calling setTitle("A") and then
            // setId("7"), and stops on the closing END_OBJECT.
            final String fieldName = p.getCurrentName();
            //Position at the value of the key
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                {
                    final List<Method> result_ = MethodsDeserializer.INSTANCE.deserialize(p, c);
                    result.setOnItemSelected(result_);
                }
            } else {
                if ("primaryText".equals(fieldName)) {
                    {
                        final String result_ = SimpleDeserializers.deserializeString(p, c);
                        result.setPrimaryText(result_);
                    }
                } else {
                    if ("play".equals(fieldName)) {
                        {
                            final EpisodePlayElement result_ = EpisodePlayElementDeserializer.INSTANCE.deserialize(p, c);
                            result.setPlay(result_);
                        }
                    } else {
                        // id, onViewed and onContentFirstViewed belong to the parent element and
                        // are set through its inherited setters.
                        if ("id".equals(fieldName)) {
                            {
                                final String result_ = SimpleDeserializers.deserializeString(p, c);
                                result.setId(result_);
                            }
                        } else {
                            if ("backgroundImage".equals(fieldName)) {
                                {
                                    final String result_ = SimpleDeserializers.deserializeString(p, c);
                                    result.setBackgroundImage(result_);
                                }
                            } else {
                                if ("foregroundImage".equals(fieldName)) {
                                    {
                                        final String result_ = SimpleDeserializers.deserializeString(p, c);
                                        result.setForegroundImage(result_);
                                    }
                                } else {
                                    if ("title".equals(fieldName)) {
                                        {
                                            final String result_ = SimpleDeserializers.deserializeString(p, c);
                                            result.setTitle(result_);
                                        }
                                    } else {
                                        if ("secondaryText".equals(fieldName)) {
                                            {
                                                final String result_ = SimpleDeserializers.deserializeString(p, c);
                                                result.setSecondaryText(result_);
                                            }
                                        } else {
                                            if ("label".equals(fieldName)) {
                                                {
                                                    final String result_ = SimpleDeserializers.deserializeString(p, c);
                                                    result.setLabel(result_);
                                                }
                                            } else {
                                                if ("tertiaryText".equals(fieldName)) {
                                                    {
                                                        final String result_ = SimpleDeserializers.deserializeString(p, c);
                                                        result.setTertiaryText(result_);
                                                    }
                                                } else {
                                                    if ("onViewed".equals(fieldName)) {
                                                        {
                                                            final List<Method> result_ = MethodsDeserializer.INSTANCE.deserialize(p, c);
                                                            result.setOnViewed(result_);
                                                        }
                                                    } else {
                                                        if ("onContentFirstViewed".equals(fieldName)) {
                                                            {
                                                                final List<Method> result_ = MethodsDeserializer.INSTANCE.deserialize(p, c);
                                                                result.setOnContentFirstViewed(result_);
                                                            }
                                                        } else {
                                                            // Unknown fields are dropped. skipChildren jumps
                                                            // over a nested object or array to its closing token
                                                            // and leaves a scalar where it is, so the nextToken
                                                            // below lands on the following field either way.
                                                            p.skipChildren();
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
            //advance to next field name or end
            p.nextToken();
        }
        return result;
    }

}
