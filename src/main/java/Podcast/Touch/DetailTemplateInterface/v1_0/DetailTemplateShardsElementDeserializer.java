/*
 * Reads a DetailTemplateShardsElement from JSON using the same entry rules as the element
 * deserializer: JSON null, or an object with an optional leading "__type", then a field loop.
 * "items" goes to the list deserializer, which in turn uses the single-element deserializer, so
 * the nested array of shards is parsed in the same pass. "selectedShardPosition" is read as a
 * primitive int. An absent items stays null and an absent position stays 0.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class DetailTemplateShardsElementDeserializer extends JsonDeserializer<DetailTemplateShardsElement> {

    public static final DetailTemplateShardsElementDeserializer INSTANCE = new DetailTemplateShardsElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addDeserializer(DetailTemplateShardsElement.class, INSTANCE);
    }

    private DetailTemplateShardsElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {

        mapper.registerModule(MODULE);
    }

    @Override
    public DetailTemplateShardsElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {

        // The parser must already be on VALUE_NULL or START_OBJECT for this value.
        JsonToken jsonToken = jp.getCurrentToken();

        if (jsonToken == JsonToken.VALUE_NULL) {

            return null;
        } else if (jsonToken != JsonToken.START_OBJECT) {

            throw new JsonParseException(jp, "Expected start of object, got " + jsonToken, jp.getTokenLocation());
        }

        // Step into the object; for {} this gives END_OBJECT, and the result has no fields set.
        jsonToken = jp.nextToken();

        if (jsonToken != JsonToken.FIELD_NAME) {

            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {

            jsonToken = jp.nextToken();
            if (null == jsonToken) {

                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Read the discriminator, then move to the next field name or END_OBJECT, where
            // deserializeFields starts.
            final String __type = jp.getText();
            jp.nextToken();
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardsElement".equals(__type)) {

                return deserializeFields(jp, ctxt);
            }
            // Any discriminator other than this exact type name is rejected rather than parsed.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
        }

        return deserializeFields(jp, ctxt);
    }

    public DetailTemplateShardsElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {

        final DetailTemplateShardsElement obj = new DetailTemplateShardsElement();
        JsonToken jsonToken;

        // Each pass starts on a FIELD_NAME or on the closing END_OBJECT, where the parser is left
        // when the method returns.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {

                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            jsonToken = jp.nextToken();
            if (null == jsonToken) {

                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("items".equals(fieldName)) {

                // The list deserializer leaves the parser on END_ARRAY, or on the null token for a
                // JSON null, so the advance at the end of the loop works the same for every field.
                obj.setItems(DetailTemplateShardElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("selectedShardPosition".equals(fieldName)) {

                obj.setSelectedShardPosition(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
            } else {

                // Unknown keys are skipped whole, including nested objects or arrays.
                jp.skipChildren();
            }

            // Move past the value to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return obj;
    }
}
