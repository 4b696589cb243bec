/*
 * Reads a JSON object into RefinementOptionsClientState through a Jackson singleton that is
 * registered in a SimpleModule. deserialize handles null and the opening brace, optionally checks
 * a leading "__type" field against the one accepted type name, and then hands off to
 * deserializeFields. deserializeFields walks the remaining keys up to the closing brace. Known
 * keys are mapped to setters, any other key is skipped, and keys absent from the input leave their
 * field null.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class RefinementOptionsClientStateDeserializer extends JsonDeserializer<RefinementOptionsClientState> {
    /**
     * INSTANCE must be declared before the static block that registers it; static initializers run
     * top to bottom, so moving the block above this line would register null.
     */
    public static final RefinementOptionsClientStateDeserializer INSTANCE = new RefinementOptionsClientStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public RefinementOptionsClientState deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // Jackson calls this with the parser on the value's first token, so the current token
        // decides the case, not the next one.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            // "__type" is recognized only as the very first key; later in the object it falls to
            // the unknown-key branch and is skipped. Otherwise the parser is left on the first
            // key, or on END_OBJECT for {}, which deserializeFields turns into an empty instance.
            if (parser.nextToken() == JsonToken.FIELD_NAME) {
                if ("__type".equals(parser.getCurrentName())) {
                    token = parser.nextToken();
                    if (token != null) {
                        String subType = parser.getText();
                        // Moves past the type value onto the next key or END_OBJECT, the position
                        // deserializeFields expects.
                        parser.nextToken();
                        RefinementOptionsClientState refinementOptionsClientState;
                        // Only this exact name, including the '#' separator, is accepted; any
                        // other subtype string throws instead of being read.
                        if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(subType)) {
                            refinementOptionsClientState = INSTANCE.deserializeFields(parser, ctxt);
                            return refinementOptionsClientState;
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                        }
                    }
                    // Reached when the input ends right after the "__type" key.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            return deserializeFields(parser, ctxt);
        }
        throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }

    public RefinementOptionsClientState deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token;
        RefinementOptionsClientState refinementOptionsClientState = new RefinementOptionsClientState();
        // Each pass starts on a FIELD_NAME or END_OBJECT; after a value is read, nextToken moves
        // onto the following key. The method returns with the parser left on END_OBJECT, the last
        // token of the value.
        while (true) {
            token = parser.getCurrentToken();
            if (token != JsonToken.END_OBJECT) {
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    token = parser.nextToken();
                    if (token != null) {
                        // A key that appears twice is applied twice, so the last value wins.
                        if ("unplayed".equals(fieldName)) {
                            refinementOptionsClientState.setUnplayed(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                        } else if ("seasonNumber".equals(fieldName)) {
                            refinementOptionsClientState.setSeasonNumber(SimpleDeserializers.deserializeString(parser, ctxt));
                        } else if ("sort".equals(fieldName)) {
                            refinementOptionsClientState.setSort(SimpleDeserializers.deserializeString(parser, ctxt));
                        } else if ("download".equals(fieldName)) {
                            refinementOptionsClientState.setDownload(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                        } else {
                            // skipChildren jumps over a nested object or array in one step and
                            // does nothing for a scalar, so the following nextToken reaches the
                            // next key in either case.
                            parser.skipChildren();
                        }
                        parser.nextToken();
                        continue;
                    } else {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                }
                // Any other token where a key belongs, such as a stray array start, is rejected.
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            return refinementOptionsClientState;
        }
    }
}
