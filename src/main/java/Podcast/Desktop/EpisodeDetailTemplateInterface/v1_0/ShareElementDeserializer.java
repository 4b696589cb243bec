/*
 * Reads a JSON object into a ShareElement with Jackson's streaming parser. The static block puts
 * the shared INSTANCE into MODULE, and register adds that module to an ObjectMapper, so the mapper
 * calls deserialize whenever it needs a ShareElement. deserialize handles null and an optional
 * leading "__type" field. It then hands the parser to deserializeFields, positioned on the first
 * real field name or on the closing brace. deserializeFields fills up to nine string fields and
 * leaves the parser on the object's END_OBJECT token.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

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

public class ShareElementDeserializer
    extends JsonDeserializer<ShareElement>
{

    /**
     * Single stateless instance; with the constructor private, this field is how callers and
     * MODULE reach the deserializer.
     */
    public final static ShareElementDeserializer INSTANCE = new ShareElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ShareElement.class, INSTANCE);
    }

    private ShareElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ShareElement deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // The parser must already sit on the value's first token, as Jackson arranges before
        // calling a deserializer; a JSON null yields a null ShareElement rather than an empty one.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken == JsonToken.START_OBJECT) {
            JsonToken jsonToken;
            jsonToken = parser.nextToken();
            String value;
            if (jsonToken == JsonToken.FIELD_NAME) {
                // The type tag is honoured only as the first field; a "__type" appearing later
                // reaches deserializeFields as an unknown field and is skipped.
                if ("__type".equals(parser.getCurrentName())) {
                    jsonToken = parser.nextToken();
                    if (jsonToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    value = parser.getText();
                    // Moves past the tag's value so deserializeFields starts on the next field
                    // name, or on END_OBJECT when the object holds only the tag, which gives a
                    // ShareElement with no setter called.
                    jsonToken = parser.nextToken();
                    if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#ShareElement".equals(value)) {
                        return (ShareElement) INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Any other tag value stops parsing with this unchecked exception rather
                        // than a JsonParseException.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ value);
                    }
                } else {
                    return deserializeFields(parser, context);
                }
            } else {
                // Reached for an empty object {}, where jsonToken is END_OBJECT, so the loop in
                // deserializeFields returns at once with no setter called.
                return deserializeFields(parser, context);
            }
        } else {
            // Arrays, strings and numbers at the top level are rejected here, with the offending
            // token in the message.
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken), parser.getTokenLocation());
        }
    }

    /**
     * Should not be used directly
     *
     */
    public ShareElement deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        ShareElement object = new ShareElement();
        // Precondition: the parser is on a FIELD_NAME or END_OBJECT of this object; each loop pass
        // consumes one name and its value, then nextToken moves onto the following name.
        JsonToken jsonToken = parser.getCurrentToken();
        while (jsonToken!= JsonToken.END_OBJECT) {
            if (jsonToken == JsonToken.FIELD_NAME) {
                String className = parser.getCurrentName();
                jsonToken = parser.nextToken();
                if (jsonToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // Field names are matched exactly and case-sensitively; a repeated name calls its
                // setter again, so the last value wins.
                if ("label".equals(className)) {
                    object.setLabel(SimpleDeserializers.deserializeString(parser, context));
                } else {
                    if ("description".equals(className)) {
                        object.setDescription(SimpleDeserializers.deserializeString(parser, context));
                    } else {
                        if ("deeplinkUrl".equals(className)) {
                            object.setDeeplinkUrl(SimpleDeserializers.deserializeString(parser, context));
                        } else {
                            if ("prompt".equals(className)) {
                                object.setPrompt(SimpleDeserializers.deserializeString(parser, context));
                            } else {
                                if ("subtitle".equals(className)) {
                                    object.setSubtitle(SimpleDeserializers.deserializeString(parser, context));
                                } else {
                                    if ("metricsEntityType".equals(className)) {
                                        object.setMetricsEntityType(SimpleDeserializers.deserializeString(parser, context));
                                    } else {
                                        if ("id".equals(className)) {
                                            object.setId(SimpleDeserializers.deserializeString(parser, context));
                                        } else {
                                            if ("imageUrl".equals(className)) {
                                                object.setImageUrl(SimpleDeserializers.deserializeString(parser, context));
                                            } else {
                                                if ("title".equals(className)) {
                                                    object.setTitle(SimpleDeserializers.deserializeString(parser, context));
                                                } else {
                                                    // Unknown fields are ignored: skipChildren jumps
                                                    // over a nested object or array to its closing token
                                                    // and does nothing for a scalar, so the nextToken
                                                    // below moves past the whole value.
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
                jsonToken = parser.nextToken();
            } else {
                // A token that is neither a name nor END_OBJECT, including null at end of input,
                // means the JSON is malformed.
                throw new JsonParseException(parser, ("Expected field name, got " + jsonToken), parser.getTokenLocation());
            }
        }
        return object;
    }

}
