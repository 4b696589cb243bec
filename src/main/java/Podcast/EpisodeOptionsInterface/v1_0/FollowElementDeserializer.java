/*
 * Reads a FollowElement from a Jackson token stream. deserialize expects the parser to sit on the
 * value's first token: JSON null gives null, and an object is read by deserializeFields.
 * deserializeFields sends each known field name to the deserializer for its type and skips the
 * rest. An optional leading "__type" field is checked against this type's own tag first. One
 * shared INSTANCE is wrapped in a SimpleModule that register adds to an ObjectMapper.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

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

    public static final SimpleModule MODULE;
    public static final FollowElementDeserializer INSTANCE;

    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.FollowElementDeserializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new FollowElementDeserializer();
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance, shared by the module and direct callers.
     */
    private FollowElementDeserializer() {
    }

    public FollowElement deserialize(JsonParser jParser, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be positioned on the value, not before it; any token other than
        // null or start-of-object is rejected.
        JsonToken tok = jParser.getCurrentToken();
        FollowElement result;
        if (tok == JsonToken.VALUE_NULL) {
            result = null;
        } else {
            if (tok != JsonToken.START_OBJECT) {
                throw new JsonParseException(jParser, ("Expected start of object, got "+ tok), jParser.getTokenLocation());
            }
            tok = jParser.nextToken();
            // A "__type" field counts as a type tag only when it comes first; anywhere later it is
            // skipped like any unknown field.
            if (tok == JsonToken.FIELD_NAME) {
                if ("__type".equals(jParser.getCurrentName())) {
                    tok = jParser.nextToken();
                    if (tok == null) {
                        throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                    }
                    // The tag is read, then the parser moves past it, so deserializeFields starts
                    // on the next field name or on the closing brace.
                    String temp = jParser.getText();
                    tok = jParser.nextToken();
                    // Only this element's own tag is accepted; any other tag throws instead of
                    // reading a subtype.
                    if ("Podcast.EpisodeOptionsInterface.v1_0#FollowElement".equals(temp)) {
                        result = FollowElementDeserializer.INSTANCE.deserializeFields(jParser, ctxt);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ temp));
                    }
                } else {
                    result = deserializeFields(jParser, ctxt);
                }
            } else {
                // An empty object lands here with the current token at END_OBJECT, which yields a
                // FollowElement whose fields are all null.
                result = deserializeFields(jParser, ctxt);
            }
        }
        return result;
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. Returns with the parser on
     * END_OBJECT, consuming nothing after it. Fields missing from the input stay null, and a
     * repeated field is set again, so its last occurrence wins.
     */
    public FollowElement deserializeFields(JsonParser jParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken tok;
        FollowElement result;
        result = new FollowElement();
        tok = jParser.getCurrentToken();
        while (tok!= JsonToken.END_OBJECT) {
            if (tok!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jParser, ("Expected field name, got "+ jParser.getCurrentToken()), jParser.getTokenLocation());
            }
            String fieldName = jParser.getCurrentName();
            tok = jParser.nextToken();
            // A field name with no value after it means the input was cut short.
            if (tok == null) {
                throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
            }
            if ("onUnFollow".equals(fieldName)) {
                List<Method> fieldValue = MethodsDeserializer.INSTANCE.deserialize(jParser, ctxt);
                result.setOnUnFollow(fieldValue);
            } else {
                if ("descriptions".equals(fieldName)) {
                    Map<String, String> fieldValue = FollowStatusMapDeserializer.INSTANCE.deserialize(jParser, ctxt);
                    result.setDescriptions(fieldValue);
                } else {
                    if ("onFollow".equals(fieldName)) {
                        List<Method> fieldValue = MethodsDeserializer.INSTANCE.deserialize(jParser, ctxt);
                        result.setOnFollow(fieldValue);
                    } else {
                        if ("id".equals(fieldName)) {
                            String fieldValue = SimpleDeserializers.deserializeString(jParser, ctxt);
                            result.setId(fieldValue);
                        } else {
                            // Unknown fields are dropped. For an object or array value,
                            // skipChildren moves to its closing token; for a scalar it does
                            // nothing. Either way, the nextToken below moves on to the next field.
                            jParser.skipChildren();
                        }
                    }
                }
            }
            // Moves to the next field name or the closing brace; this relies on each value reader
            // above leaving the parser on the last token of its value.
            tok = jParser.nextToken();
        }
        return result;
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

}
