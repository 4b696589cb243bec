/*
 * Reads a PodcastRowItemElement from a JSON object with a Jackson parser. deserialize checks the
 * opening token, handles an optional leading "__type" field naming this exact type, and hands the
 * parser to deserializeFields, which walks the remaining fields into a new element. Text fields go
 * through SimpleDeserializers, onItemSelected through MethodsDeserializer and follow through
 * FollowElementDeserializer; the shared instance reaches an ObjectMapper through MODULE.
 */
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
 * The JSON deserializer definition for {@link Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElement}.
 *
 *
 * PodcastRowItemElement is the model of an item in the list
 */
public class PodcastRowItemElementDeserializer extends JsonDeserializer<PodcastRowItemElement> {

    /**
     * The only instance, since the constructor is private; it holds no per-call state.
     */
    public static final PodcastRowItemElementDeserializer INSTANCE = new PodcastRowItemElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PodcastRowItemElementDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is assigned, because static initializers run in textual order, so
        // the module never maps the type to null.
        MODULE.addDeserializer(PodcastRowItemElement.class, INSTANCE);
    }

    /**
     * Creates the deserializer for PodcastRowItemElementDeserializer.
     */
    private PodcastRowItemElementDeserializer() {
        super();
    }

    /**
     * Registers PodcastRowItemElementDeserializer with an object mapper
     *
     * @param objectMapper the ObjectMapper to register the deserializer with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserialize the JSON fields for PodcastRowItemElement.
     *
     * @param JsonParser the parser
     * @param cxt the context
     * @return the deserialized PodcastRowItemElement
     */
    @Override
    public PodcastRowItemElement deserialize(JsonParser JsonParser, DeserializationContext cxt)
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
        // Moves past the opening brace; for "{}" the next token is END_OBJECT, so
        // deserializeFields returns an element with every field null, and any other non-field
        // token makes it throw.
        if (JsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(JsonParser, cxt);
        }
        // Only a "__type" given as the first field is checked; one appearing later is skipped as
        // an unknown field.
        if ("__type".equals(JsonParser.getCurrentName())) {
            if (JsonParser.nextToken() != null) {
                String type = JsonParser.getText();
                // Steps off the type value so deserializeFields starts on the next field name or
                // END_OBJECT; a different type string throws UnsupportedOperationException, not a
                // parse error.
                JsonParser.nextToken();
                if (!"Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement".equals(type)) {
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
     * Deserialize all the JSON fields for PodcastRowItemElement.
     *
     * Deserialize PodcastRowItemElement fields one at a time, and entry JsonParser
     * on a FIELD_NAME or END_OBJECT token.
     *
     * @param JsonParser the parser
     * @param cxt the context
     * @return the deserialized PodcastRowItemElement
     */
    public PodcastRowItemElement deserializeFields(JsonParser JsonParser, DeserializationContext cxt)
            throws IOException {

        PodcastRowItemElement value = new PodcastRowItemElement();

        // Each pass starts on a FIELD_NAME, moves to its value and reads it, and the loop's
        // nextToken steps to the next field; the loop stops on this object's END_OBJECT, leaving
        // the parser there.
        for (; JsonParser.getCurrentToken() != JsonToken.END_OBJECT; JsonParser
                .nextToken()) {
            if (JsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = JsonParser.getCurrentName();
                // A null token means the input ended after a field name. A field seen twice keeps
                // the last value read.
                if (JsonParser.nextToken() != null) {
                    if ("secondaryText".equals(fieldName)) {
                        value.setSecondaryText(SimpleDeserializers.deserializeString(JsonParser, cxt));
                    } else if ("primaryText".equals(fieldName)) {
                        value.setPrimaryText(SimpleDeserializers.deserializeString(JsonParser, cxt));
                    } else if ("image".equals(fieldName)) {
                        value.setImage(SimpleDeserializers.deserializeString(JsonParser, cxt));
                    } else if ("onItemSelected".equals(fieldName)) {
                        value.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(JsonParser, cxt));
                    } else if ("follow".equals(fieldName)) {
                        value.setFollow(FollowElementDeserializer.INSTANCE.deserialize(JsonParser, cxt));
                    } else {
                        // skipChildren jumps over a whole nested object or array and leaves a
                        // scalar as it is, so the next loop step lands on the following field.
                        JsonParser.skipChildren();
                    }
                } else {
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
