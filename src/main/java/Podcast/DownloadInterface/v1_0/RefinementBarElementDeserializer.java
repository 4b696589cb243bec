/*
 * Reads a RefinementBarElement from JSON as a Jackson deserializer. It accepts null, or an object
 * with optional "unplayedFilter" and "sortingOptions" fields in any order, and it skips any other
 * field. A leading "__type" field must equal the exact RefinementBarElement type id, or an
 * UnsupportedOperationException is thrown. deserialize checks the opening tokens and then hands
 * the field loop to deserializeFields, which calls the toggle and checkbox deserializers for the
 * two known fields. DownloadsTemplateDeserializer uses INSTANCE for its "refinementBar" field.
 */
package Podcast.DownloadInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementDeserializer extends JsonDeserializer<RefinementBarElement> {

    public static final RefinementBarElementDeserializer INSTANCE =
            new RefinementBarElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DownloadInterface.v1_0.RefinementBarElementDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so it is not null when registered.
        MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RefinementBarElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {

        JsonToken currentToken = parser.getCurrentToken();
        // JSON null gives a null element, so a template's refinementBar can be null.
        if (currentToken == JsonToken.VALUE_NULL) return null;
        else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }

        // Steps into the object; for an empty "{}" the loop meets END_OBJECT at once and returns
        // an element with both fields null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {

            return deserializeFields(parser, context);

        } else if ("__type".equals(parser.getCurrentName())) {

            {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }
                // The type id is read as text from the token after "__type".
                String typeId = parser.getText();

                // Advances past the type id, so deserializeFields starts on a field name or
                // END_OBJECT.
                parser.nextToken();

                // Only the exact type is supported here
                if ("Podcast.DownloadInterface.v1_0#RefinementBarElement".equals(typeId)) {
                    // Any other type id, including a subtype's, is rejected below instead of being
                    // read as this class.
                    return INSTANCE
                            .deserializeFields(parser, context);
                }

                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeId);
            }

        } else { // first field after object start not __type

            return deserializeFields(parser, context);
        }
    }


    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT and leaves it on this object's END_OBJECT.
     * This lets the caller's loop advance past the whole nested object.
     */
    public RefinementBarElement deserializeFields(JsonParser parser,
            DeserializationContext context) throws IOException {
        RefinementBarElement value = new RefinementBarElement();
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {

            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();

            // Moves onto the field's value token before dispatching on its name.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            switch (fieldName) {


                case "unplayedFilter": {

                    // The nested deserializer must stop on its value's last token, because the
                    // loop's nextToken moves to the next field.
                    ToggleRefinementOptionElement propertyValue = ToggleRefinementOptionElementDeserializer.INSTANCE.
                            deserialize(parser, context);
                    value.setUnplayedFilter(propertyValue);

                    break;
                }

                case "sortingOptions": {

                    CheckBoxRefinementOptionElement propertyValue = CheckBoxRefinementOptionElementDeserializer.INSTANCE.
                            deserialize(parser, context);
                    value.setSortingOptions(propertyValue);

                    break;
                }


                default: {
                    // An unknown field is skipped whole, including a nested object or array.
                    parser.skipChildren();
                }
            }
        }

        return value;
    }
}
