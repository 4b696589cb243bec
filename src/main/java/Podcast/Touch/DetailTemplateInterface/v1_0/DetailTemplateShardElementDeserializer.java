/*
 * Reads a DetailTemplateShardElement from a Jackson token stream. deserialize expects the parser
 * to sit on the element's START_OBJECT or on VALUE_NULL, accepts an optional leading "__type"
 * discriminator, and then hands off to deserializeFields. deserializeFields loops over name/value
 * pairs until END_OBJECT and leaves the parser on that token, which lets callers such as the list
 * deserializer simply advance to the next token. As with the serializer, a static MODULE holding
 * INSTANCE can be registered on a mapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import BrabeNix.v1_0.ShardDeserializer;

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

public class DetailTemplateShardElementDeserializer extends JsonDeserializer<DetailTemplateShardElement> {

    public static final DetailTemplateShardElementDeserializer INSTANCE = new DetailTemplateShardElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addDeserializer(DetailTemplateShardElement.class, INSTANCE);
    }

    private DetailTemplateShardElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {

        mapper.registerModule(MODULE);
    }

    @Override
    public DetailTemplateShardElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {

        // The parser must already be on this value's first token; the method does not advance onto
        // the value itself.
        JsonToken jsonToken = jp.getCurrentToken();

        if (jsonToken == JsonToken.VALUE_NULL) {

            return null;
        } else if (jsonToken != JsonToken.START_OBJECT) {

            throw new JsonParseException(jp, "Expected start of object, got " + jsonToken, jp.getTokenLocation());
        }

        // Step into the object. For {} this gives END_OBJECT, which deserializeFields treats as an
        // object with no fields.
        jsonToken = jp.nextToken();

        if (jsonToken != JsonToken.FIELD_NAME) {

            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {

            jsonToken = jp.nextToken();
            if (null == jsonToken) {

                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // After the discriminator's text is read, the parser moves on to the next field name
            // or END_OBJECT, which is where deserializeFields expects to start.
            final String __type = jp.getText();
            jp.nextToken();
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardElement".equals(__type)) {

                return deserializeFields(jp, ctxt);
            }
            // Any other discriminator value, or a missing one, is rejected here rather than parsed
            // as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
        }

        // The first field is an ordinary field and the parser is already on its name, so it goes
        // straight to the loop.
        return deserializeFields(jp, ctxt);
    }

    public DetailTemplateShardElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {

        final DetailTemplateShardElement obj = new DetailTemplateShardElement();
        JsonToken jsonToken;

        // At the top of each pass the current token is either a FIELD_NAME or the closing
        // END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {

                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            // Move from the field name onto its value.
            jsonToken = jp.nextToken();
            if (null == jsonToken) {

                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("header".equals(fieldName)) {

                obj.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("shard".equals(fieldName)) {

                obj.setShard(ShardDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {

                // Unknown keys are dropped: skipChildren jumps over a nested object or array and
                // does nothing for a scalar. Fields that are absent stay null.
                jp.skipChildren();
            }

            // Each value handler leaves the parser on the value's last token, so this step reaches
            // the next name or END_OBJECT.
            jp.nextToken();
        }

        return obj;
    }
}
