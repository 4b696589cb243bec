package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.QueueDeserializer;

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
 * Maps JSON objects to ShowDownloadedEpisodesMethod. A leading "__type" must name exactly this
 * type, and unknown fields are skipped.
 */
public class ShowDownloadedEpisodesMethodDeserializer extends JsonDeserializer<ShowDownloadedEpisodesMethod> {
    public static final ShowDownloadedEpisodesMethodDeserializer INSTANCE = new ShowDownloadedEpisodesMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            ShowDownloadedEpisodesMethodDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    /**
     * Add ShowDownloadedEpisodesMethodDeserializer to the module
     */
    static {
        // This runs once at class load, binding INSTANCE into the shared MODULE.
        ShowDownloadedEpisodesMethodDeserializer.MODULE.addDeserializer(
                ShowDownloadedEpisodesMethod.class, ShowDownloadedEpisodesMethodDeserializer.INSTANCE);
    }

    /**
     * Use singleton instead of creating new static instance
     */
    private ShowDownloadedEpisodesMethodDeserializer() {
        // Do nothing
    }

    /**
     * @param objectMapper the object mapper to set the modules to
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(ShowDownloadedEpisodesMethodDeserializer.MODULE);
    }

    /**
     * The parser must sit on the value's first token. JSON null gives null, and anything but an
     * object start throws JsonParseException.
     */
    @Override
    public ShowDownloadedEpisodesMethod deserialize(
            JsonParser parser, DeserializationContext deserializationContext)
            throws IOException {
        ShowDownloadedEpisodesMethod object;

        //
        // Get the first token and continue based upon that token
        //
        JsonToken currentToken = parser.getCurrentToken();

        //
        // For a null token return null
        //
        if (currentToken == JsonToken.VALUE_NULL) {
            object = null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            // This moves past START_OBJECT to check for a type tag as the first field.
            currentToken = parser.nextToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                if ("__type"
                        .equals(parser.getCurrentName())) {
                    // This advances to the tag value. A null token means the input was truncated.
                    currentToken = parser.nextToken();
                    if (currentToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    //
                    // We have found the sub-type element -
                    // lets determine which sub-type to go to
                    //
                    String subType = parser.getText();
                    // This steps past the tag value so deserializeFields starts on the next field
                    // name or END_OBJECT.
                    currentToken = parser.nextToken();
                    // Only this exact tag is accepted. Any other tag throws
                    // UnsupportedOperationException.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShowDownloadedEpisodesMethod".equals(subType)) {
                        object = ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(parser, deserializationContext);
                    } else {
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: "
                                        + subType);
                    }
                } else {
                    //
                    // This type didn't have a sub-type and we have
                    // passed the start object - just let
                    // deserializeFields deal with the field name events
                    //
                    object = deserializeFields(parser, deserializationContext);
                }
            } else {
                //
                // No field follows the start object - let
                // deserializeFields handle the current token
                //
                object = deserializeFields(parser, deserializationContext);
            }
        } else {
            //
            // Throw an exception if the current token is not the start of object
            // or a value null
            //
            throw new JsonParseException(
                    parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        return object;
    }

    /**
     * This starts on a FIELD_NAME or END_OBJECT and finishes on END_OBJECT. Fields that are absent
     * stay unset.
     */
    public ShowDownloadedEpisodesMethod deserializeFields(
            final JsonParser p, final DeserializationContext ctx)
            throws IOException {
        final ShowDownloadedEpisodesMethod returnObject =
                new ShowDownloadedEpisodesMethod();
        JsonToken currentToken = p.getCurrentToken();

        // If input ends early, nextToken returns null, which falls to the "Expected field name"
        // throw.
        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken == JsonToken.FIELD_NAME) {
                final String fieldName = p.getCurrentName();
                currentToken = p.nextToken();

                if (currentToken == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // When a name repeats, the last value wins.
                if ("queue".equals(fieldName)) {
                    returnObject.setQueue(QueueDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("forced".equals(fieldName)) {
                    returnObject.setForced(SimpleDeserializers.deserializeBoolean(p, ctx));
                } else {
                    //
                    // This is unknown field name - so skip it for now
                    //
                    p.skipChildren();
                }
            } else {
                throw new JsonParseException(p, "Expected field name, got " + currentToken, p.getTokenLocation());
            }

            currentToken = p.nextToken();
        }

        return returnObject;
    }

}
