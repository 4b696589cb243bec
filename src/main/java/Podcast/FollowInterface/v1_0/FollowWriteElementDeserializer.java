/*
 * A singleton Jackson deserializer that turns a JSON object into a FollowWriteElement; calling
 * register adds MODULE, which maps FollowWriteElement to INSTANCE, to an ObjectMapper. deserialize
 * accepts JSON null or an object and checks an optional leading __type field. It then hands off to
 * deserializeFields, which copies the known fields onto a new element until the closing brace.
 */
package Podcast.FollowInterface.v1_0;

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

public class FollowWriteElementDeserializer extends JsonDeserializer<FollowWriteElement> {

    /**
     * Static initializers run in textual order, so INSTANCE and MODULE already exist when the
     * static block below links them.
     */
    public static final FollowWriteElementDeserializer INSTANCE = new FollowWriteElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowWriteElement.class, INSTANCE);
    }

    private FollowWriteElementDeserializer() {
        // Singleton
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The parser must be positioned on the value's first token. A JSON null yields a null result,
     * and any token other than a null or a start of object throws.
     */
    public FollowWriteElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {

        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // If the first field is __type, check that it names this type before reading the fields.
        JsonToken nextToken = parser.nextToken();
        // For an empty object "{}", the token here is END_OBJECT, so deserializeFields skips its
        // loop and returns an element with every field at its default.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();

            // The parser advances past the type value before the name check, so deserializeFields
            // starts on the next field name or on the closing brace. For example,
            // {"__type":"Podcast.FollowInterface.v1_0#FollowWriteElement","title":"x"} is read
            // with a title of "x".
            nextToken = parser.nextToken();

            if (!"Podcast.FollowInterface.v1_0#FollowWriteElement".equals(typeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }

            return INSTANCE.deserializeFields(parser, context);
        } else {
            // A __type field is checked only when it comes first; in any other position it is
            // skipped like any other unknown field.
            return deserializeFields(parser, context);
        }
    }

    /**
     * This must be entered with the current token on a field name or on this object's END_OBJECT.
     * Each pass reads a name, steps onto its value, stores or skips it, and then steps to the next
     * name. Absent fields keep their defaults, and for a repeated field the last value wins.
     */
    public FollowWriteElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {

        FollowWriteElement target = new FollowWriteElement();

        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String fieldName = parser.getCurrentName();

            JsonToken nextToken = parser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("image".equals(fieldName)){
                target.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("followed".equals(fieldName)){
                target.setFollowed(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("title".equals(fieldName)){
                target.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("publisher".equals(fieldName)){
                target.setPublisher(SimpleDeserializers.deserializeString(parser, context));
            } else if ("podcastShowVariantId".equals(fieldName)){
                target.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("description".equals(fieldName)){
                target.setDescription(SimpleDeserializers.deserializeString(parser, context));
            } else if ("id".equals(fieldName)){
                target.setId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // For an unknown object or array value, skipChildren jumps to its matching end
                // token. For a scalar it does not move, and the nextToken below steps past it
                // either way.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        // The parser is left on END_OBJECT, the last token of this value.
        return target;
    }

}
