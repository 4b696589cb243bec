/*
 * Reads a JSON object into a BookmarksTemplate through a Jackson module that holds one shared
 * deserializer. deserialize checks for a JSON null or an opening brace and accepts an optional
 * leading __type field only when it names this exact type. It then calls deserializeFields with
 * the parser on the first remaining field or on the closing brace. deserializeFields loops over
 * name and value pairs until END_OBJECT, reading header, backgroundImage, cacheSeconds and
 * launchMode through SimpleDeserializers and the four method lists through MethodsDeserializer,
 * and skips any other field, so fields may come in any order.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class BookmarksTemplateDeserializer
    extends JsonDeserializer<BookmarksTemplate>
{

    /**
     * Built before MODULE and before the static block, which relies on the textual order of static
     * initializers.
     */
    public final static BookmarksTemplateDeserializer INSTANCE = new BookmarksTemplateDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(BookmarksTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BookmarksTemplate.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the single object of this class.
     */
    private BookmarksTemplateDeserializer() {
    }

    /**
     * Adds the module, which maps BookmarksTemplate to INSTANCE, to the given mapper.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BookmarksTemplate deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        BookmarksTemplate resultObject = null;
        // The body always breaks or throws on the first pass, so the loop never repeats.
        while(true) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.VALUE_NULL) {
                // A JSON null gives a null result rather than an empty template.
                break;
            }
            if (token == JsonToken.START_OBJECT) {
                token = parser.nextToken();
                if (token == JsonToken.FIELD_NAME) {
                    String propertyName = parser.getCurrentName();
                    // Only a __type in first position is checked; one appearing later is skipped
                    // as an unknown field.
                    if ("__type".equals(propertyName)) {
                        String type;
                        token = parser.nextToken();
                        if (token == null) {
                            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                        } else {
                            type = parser.getText();
                            // Advances past the type value so that deserializeFields begins on the
                            // next field name or on END_OBJECT.
                            parser.nextToken();
                        }
                        if ("Podcast.BookmarkInterface.v1_0#BookmarksTemplate".equals(type)) {
                            resultObject = INSTANCE.deserializeFields(parser, context);
                            break;
                        } else {
                            // Any other type name, subtypes included, is refused instead of being
                            // read as a BookmarksTemplate.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
                        }
                    } else {
                        resultObject = deserializeFields(parser, context);
                        break;
                    }
                } else {
                    // Here the token after the brace is not a field name; for {} it is END_OBJECT,
                    // and the result is a template on which no setter was called.
                    resultObject = deserializeFields(parser, context);
                    break;
                }
            } else {
                // Raised for arrays, scalars and a missing token alike.
                throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
            }
        }
        return resultObject;
    }

    /**
     * Expects the parser on a field name or on the object's END_OBJECT, and leaves it on that
     * END_OBJECT. If input ends early the current token is null, which fails the field-name check
     * instead of looping forever.
     */
    public BookmarksTemplate deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        BookmarksTemplate instance = new BookmarksTemplate();
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            JsonToken currentToken = parser.getCurrentToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                String propertyName = parser.getCurrentName();
                // Moves to the value; a null token means input ended right after the name.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    if ("header".equals(propertyName)) {
                        instance.setHeader(SimpleDeserializers.deserializeString(parser, context));
                    } else {
                        if ("cacheSeconds".equals(propertyName)) {
                            // cacheSeconds, launchMode and the four on-lists are not declared in
                            // BookmarksTemplate; they are stored through setters it inherits.
                            instance.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, context));
                        } else {
                            if ("backgroundImage".equals(propertyName)) {
                                instance.setBackgroundImage(SimpleDeserializers.deserializeString(parser, context));
                            } else {
                                if ("onCreated".equals(propertyName)) {
                                    // Each of the four event lists is read by the shared
                                    // MethodsDeserializer.INSTANCE.
                                    instance.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                } else {
                                    if ("onViewed".equals(propertyName)) {
                                        instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                    } else {
                                        if ("launchMode".equals(propertyName)) {
                                            instance.setLaunchMode(SimpleDeserializers.deserializeString(parser, context));
                                        } else {
                                            if ("onBound".equals(propertyName)) {
                                                instance.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                            } else {
                                                if ("onDismissed".equals(propertyName)) {
                                                    instance.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                } else {
                                                    // Unknown fields are skipped: skipChildren jumps
                                                    // over a nested object or array and leaves a scalar
                                                    // as the current token.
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
                // Steps past the value's last token to the next field name or to END_OBJECT.
                parser.nextToken();
            } else {
                // Hit, for example, by a bare value where a name should be, or by a null token at
                // end of input.
                throw new JsonParseException(parser, ("Expected field name, got "+ currentToken), parser.getTokenLocation());
            }
        }
        return instance;
    }

}
