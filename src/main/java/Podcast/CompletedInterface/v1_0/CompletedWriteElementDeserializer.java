/*
 * Reads a JSON object into a CompletedWriteElement for Jackson, mapping each known field name to
 * its setter and skipping the rest. MODULE ties the class to the shared INSTANCE, and register
 * installs it on an ObjectMapper. deserialize checks for null or an opening brace and accepts an
 * optional leading "__type" tag that names exactly this class. deserializeFields then reads name
 * and value pairs until the closing brace.
 */
package Podcast.CompletedInterface.v1_0;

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

public class CompletedWriteElementDeserializer
    extends JsonDeserializer<CompletedWriteElement> {

    public final static CompletedWriteElementDeserializer INSTANCE = new CompletedWriteElementDeserializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedWriteElementDeserializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(CompletedWriteElement.class, INSTANCE);
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private CompletedWriteElementDeserializer() {
    }

    @Override
    public CompletedWriteElement deserialize(JsonParser jp,
                                             DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        // JSON null gives a null element.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " +
                    currentToken, jp.getTokenLocation());
        }

        // Steps into the object; a "__type" entry counts as a type tag only when it is the first
        // field, and anywhere else it is skipped like any other unknown name.
        currentToken = jp.nextToken();
        // delegate to the sub-type deserializer
        if (currentToken == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            String type = jp.getText();
            jp.nextToken();

            if ("Podcast.CompletedInterface.v1_0#CompletedWriteElement".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            // A tag naming any other type is rejected rather than read as this class.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT, as deserialize leaves it, and stops on
     * END_OBJECT; for {} it returns an element with every field at its default.
     */
    public CompletedWriteElement deserializeFields(JsonParser jp,
                                            DeserializationContext ctxt) throws IOException {

        CompletedWriteElement result = new CompletedWriteElement();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken next = jp.nextToken();
            if (next == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }

            // Each name is matched exactly, and a repeated name overwrites the value read earlier.
            if ("completed".equals(fieldName)) {
                // Read as a primitive boolean because the field cannot hold null; when "completed"
                // is absent the field stays false.
                result.setCompleted(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            } else if ("podcastTitle".equals(fieldName)) {
                result.setPodcastTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("publishDate".equals(fieldName)) {
                result.setPublishDate(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastImage".equals(fieldName)) {
                result.setPodcastImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("description".equals(fieldName)) {
                result.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastId".equals(fieldName)) {
                result.setPodcastId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("seasonNumber".equals(fieldName)) {
                // Read as a boxed Integer, so a season number that is absent stays null.
                result.setSeasonNumber(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("authors".equals(fieldName)) {
                // The authors array is handed to StringsDeserializer.INSTANCE; the nextToken at
                // the end of the loop expects each value reader to stop on its value's last token.
                result.setAuthors(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("image".equals(fieldName)) {
                result.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("id".equals(fieldName)) {
                // id belongs to WriteElement and is set through its inherited setter.
                result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are dropped: nested objects or arrays are skipped to their end
                // token, and scalars need no skipping.
                jp.skipChildren();
            }

            // Advances to the next field name or to END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
