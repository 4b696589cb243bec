package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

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

/**
 * The JSON deserializer definition for {@link Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement}.
 *
 *
 * FollowElement is template element for facilitating follow action on an item in the list
 */
public class FollowElementDeserializer extends JsonDeserializer<FollowElement> {

    /**
     * Shared stateless instance; the constructor is private, so this is the only one.
     */
    public static final FollowElementDeserializer INSTANCE = new FollowElementDeserializer();
    /**
     * Module named after this class so registering it twice on one mapper is recognised as the
     * same module.
     */
    public static final SimpleModule MODULE = new SimpleModule(FollowElementDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Done in the static block so MODULE already holds INSTANCE before register can be called.
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    /**
     * Creates the deserializer for FollowElementDeserializer.
     */
    private FollowElementDeserializer() {
        super();
    }

    /**
     * Registers FollowElementDeserializer with an object mapper
     *
     * @param objectMapper the ObjectMapper to register the deserializer with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserialize the JSON fields for FollowElement.
     *
     * @param JsonParser the parser
     * @param cxt the context
     * @return the deserialized FollowElement
     */
    @Override
    public FollowElement deserialize(JsonParser JsonParser, DeserializationContext cxt)
        throws IOException {
        JsonToken token = JsonParser.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(JsonParser, "Expected start of object, got " + token,
                JsonParser.getTokenLocation());
        }
        // An empty object ends here; deserializeFields sees END_OBJECT at once and returns an
        // element with all fields null.
        if (JsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(JsonParser, cxt);
        }
        // "__type" is recognised only as the first field; if it appears later it is skipped as an
        // unknown field.
        if ("__type".equals(JsonParser.getCurrentName())) {
            if (JsonParser.nextToken() != null) {
                String type = JsonParser.getText();
                // Moves past the type value so deserializeFields starts on the next field name or
                // END_OBJECT.
                JsonParser.nextToken();
                // Only the exact FollowElement type tag is accepted; any other tag, subtypes
                // included, throws.
                if (!"Podcast.Desktop.PodcastRowTemplateInterface.v1_0#FollowElement".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
                return INSTANCE.deserializeFields(JsonParser, cxt);
            }
            throw new JsonParseException(JsonParser, "Unexpected end of input",
                JsonParser.getTokenLocation());
        } else {
            return this.deserializeFields(JsonParser, cxt);
        }
    }

    /**
     * Deserialize all the JSON fields for FollowElement.
     *
     * Deserialize FollowElement fields one at a time, and entry JsonParser
     * on a FIELD_NAME or END_OBJECT token.
     *
     * @param JsonParser the parser
     * @param cxt the context
     * @return the deserialized FollowElement
     */
    public FollowElement deserializeFields(JsonParser JsonParser, DeserializationContext cxt)
            throws IOException {

        FollowElement value = new FollowElement();

        // Loop exits on END_OBJECT and leaves the parser on it, as the caller expects.
        for (; JsonParser.getCurrentToken() != JsonToken.END_OBJECT; JsonParser
                .nextToken()) {
            if (JsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = JsonParser.getCurrentName();
                if (JsonParser.nextToken() != null) {
                    if ("id".equals(fieldName)) {
                        value.setId(SimpleDeserializers.deserializeString(JsonParser, cxt));
                    } else if ("onFollow".equals(fieldName)) {
                        value.setOnFollow(MethodsDeserializer.INSTANCE.deserialize(JsonParser, cxt));
                    } else if ("onUnFollow".equals(fieldName)) {
                        value.setOnUnFollow(MethodsDeserializer.INSTANCE.deserialize(JsonParser, cxt));
                    } else {
                        // Unknown fields are skipped together with any nested object or array, so
                        // newer payloads still parse.
                        JsonParser.skipChildren();
                    }
                } else {
                    // Input ended right after a field name with no value.
                    throw new JsonParseException(JsonParser, "Unexpected end of input",
                        JsonParser.getTokenLocation());
                }
            } else {
                throw new JsonParseException(JsonParser,
                    "Expected field name, got " + JsonParser.getCurrentToken(),
                    JsonParser.getTokenLocation());
            }
        }
        return value;
    }
}
