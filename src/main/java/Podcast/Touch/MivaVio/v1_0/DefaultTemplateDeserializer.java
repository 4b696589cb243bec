/*
 * Reads a DefaultTemplate from JSON with Jackson, as a singleton deserializer exposed through a
 * SimpleModule that register() installs on an ObjectMapper. deserialize() accepts a JSON null or
 * an object, checks an optional leading "__type" tag, and passes the remaining fields to
 * deserializeFields(). That method fills the six inherited Template properties through setters and
 * skips any other field.
 */
package Podcast.Touch.MivaVio.v1_0;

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

public class DefaultTemplateDeserializer
    extends JsonDeserializer<DefaultTemplate>
{

    /**
     * Initialised before the static block, which is what lets MODULE map DefaultTemplate to it;
     * the private constructor prevents further instances.
     */
    public static final DefaultTemplateDeserializer INSTANCE = new DefaultTemplateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.MivaVio.v1_0.DefaultTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(DefaultTemplate.class, INSTANCE);
    }

    private DefaultTemplateDeserializer() {
        ;
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token; a JSON null gives null, anything but an
     * object start throws JsonParseException, and the object path leaves the parser on its
     * END_OBJECT.
     */
    @Override
    public DefaultTemplate deserialize(JsonParser parser, DeserializationContext ctx)
        throws IOException
    {
        JsonToken firstToken = parser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ firstToken), parser.getTokenLocation());
        }
        // For an empty object this token is END_OBJECT, so deserializeFields returns a
        // DefaultTemplate with nothing set.
        firstToken = parser.nextToken();
        if (firstToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctx);
        }
        // A type tag is checked only when it is the first field; later in the object it is skipped
        // as unknown. After reading the tag's value, the parser moves on so that deserializeFields
        // starts on the next name or END_OBJECT.
        if ("__type".equals(parser.getCurrentName())) {
            JsonToken typeToken = parser.nextToken();
            if (typeToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            parser.nextToken();
            // Only the exact DefaultTemplate tag passes; any other tag throws
            // UnsupportedOperationException.
            if (!("Podcast.Touch.MivaVio.v1_0#DefaultTemplate".equals(typeName))) {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
            return INSTANCE.deserializeFields(parser, ctx);
        }
        return deserializeFields(parser, ctx);
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. Each iteration reads a name,
     * steps onto its value, lets the matching deserializer consume it and then advances past it.
     */
    public DefaultTemplate deserializeFields(JsonParser parser, DeserializationContext ctx)
        throws IOException
    {
        DefaultTemplate obj = (new DefaultTemplate());
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Names match exactly and are case-sensitive; cacheSeconds and launchMode go through
            // SimpleDeserializers, and the four method lists go through MethodsDeserializer.
            if ("cacheSeconds".equals(fieldName)) {
                obj.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, ctx));
            } else {
                if ("onCreated".equals(fieldName)) {
                    obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
                } else {
                    if ("onViewed".equals(fieldName)) {
                        obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
                    } else {
                        if ("launchMode".equals(fieldName)) {
                            obj.setLaunchMode(SimpleDeserializers.deserializeString(parser, ctx));
                        } else {
                            if ("onBound".equals(fieldName)) {
                                obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
                            } else {
                                if ("onDismissed".equals(fieldName)) {
                                    obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
                                } else {
                                    // Any other field is ignored: skipChildren passes over a
                                    // nested object or array and leaves a scalar where it is.
                                    parser.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            // Steps past the value just consumed; without it the loop would re-inspect the value's
            // own last token instead of the next field name.
            parser.nextToken();
        }
        return obj;
    }

}
