/*
 * Reads a FollowElement from JSON with Jackson, exposed as a shared INSTANCE and as a SimpleModule
 * that register adds to an ObjectMapper. deserialize accepts null or an opening brace, and allows
 * an optional leading "__type" field that must name exactly this type. It then hands the remaining
 * fields to deserializeFields. deserializeFields walks field by field: the two action lists go to
 * MethodsDeserializer, descriptions to FollowStatusMapDeserializer and id to SimpleDeserializers,
 * and unknown fields are skipped.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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
import java.util.Map;

public class FollowElementDeserializer
        extends JsonDeserializer<FollowElement>
{

    public final static FollowElementDeserializer INSTANCE = new FollowElementDeserializer();
    /**
     * Module that maps FollowElement to INSTANCE; the static block below fills it during class
     * initialisation, so it is ready before register can hand it to a mapper.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    private FollowElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public FollowElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException
    {
        JsonToken parserState = parser.getCurrentToken();
        if (parserState == JsonToken.VALUE_NULL) {
            return null;
        }
        if (parserState!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ parserState), parser.getTokenLocation());
        }
        // Step past the opening brace so the parser sits on the first field name, or on the
        // closing brace for {}, which yields an element with every field null.
        parser.nextToken();
        if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
            String fieldName = parser.getCurrentName();
            // "__type" is only recognised as the first field; if it appears later it is treated as
            // an unknown field and skipped.
            if ("__type".equals(fieldName)) {
                parserState = parser.nextToken();
                if (parserState!= null) {
                    String __type = parser.getText();
                    // Move past the type value so deserializeFields starts on the next field name
                    // or on the closing brace.
                    parser.nextToken();
                    if (!"Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(__type)) {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ __type));
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                return INSTANCE.deserializeFields(parser, context);
            }
        }
        return deserializeFields(parser, context);
    }

    public FollowElement deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException
    {
        JsonToken parserState;
        FollowElement result = new FollowElement();
        // Precondition: the parser sits on a field name or on the object's closing brace; on
        // return it sits on that closing brace.
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String field = parser.getCurrentName();
            parserState = parser.nextToken();
            if (parserState!= null) {
                // A repeated field name overwrites the earlier value through its setter, so the
                // last occurrence wins.
                if ("onUnFollow".equals(field)) {
                    // Each sub-deserializer must leave the parser on the last token of its value,
                    // because the nextToken at the end of the loop has to land on the next field
                    // name or the closing brace.
                    List<Method> lOnUnFollow = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                    result.setOnUnFollow(lOnUnFollow);
                } else {
                    if ("descriptions".equals(field)) {
                        Map<String, String> lDescriptions = FollowStatusMapDeserializer.INSTANCE.deserialize(parser, context);
                        result.setDescriptions(lDescriptions);
                    } else {
                        if ("onFollow".equals(field)) {
                            List<Method> lOnFollow = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                            result.setOnFollow(lOnFollow);
                        } else {
                            if ("id".equals(field)) {
                                String lId = SimpleDeserializers.deserializeString(parser,context);
                                result.setId(lId);
                            } else {
                                // Unknown fields are dropped; skipChildren passes over a whole
                                // nested object or array and leaves a scalar value as it is.
                                parser.skipChildren();
                            }
                        }
                    }
                }
            } else {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            parserState = parser.nextToken();
        }
        return result;
    }

}
