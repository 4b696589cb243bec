/*
 * Turns a JSON object into a BookmarkElement, reading the same five field names that
 * BookmarkElementSerializer writes. deserialize maps JSON null to null, requires an object and
 * accepts an optional leading "__type" tag, then hands the parser to deserializeFields.
 * deserializeFields walks the field-name and value pairs up to the closing brace, sending the
 * lists to MethodsDeserializer, the duration and id to SimpleDeserializers, and skipping anything
 * else. Only BookmarkElement's own five fields are set; nothing inherited from TemplateElement is
 * read.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

/**
 * JSON deserializer class for the Cloud9 structure-JSON protocol.
 */
public class BookmarkElementDeserializer
    extends JsonDeserializer<BookmarkElement>
{

    /**
     * Declared before the static block because static initializers run in textual order and the
     * block needs INSTANCE already built to register it.
     */
    public static final BookmarkElementDeserializer INSTANCE = new Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementDeserializer();

    /**
     * Holds just this deserializer; once register adds it to an ObjectMapper, that mapper uses
     * INSTANCE for every BookmarkElement it reads.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class; it has no instance fields, so one
     * object serves every call.
     */
    private BookmarkElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // Reads the parser's current token, so the caller must position the parser on the value's
        // first token; JSON null yields a null element instead of an error.
        JsonToken start = jp.getCurrentToken();
        BookmarkElement value;
        if (start == JsonToken.VALUE_NULL) {
            value = null;
        } else {
            if (start != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ start), jp.getTokenLocation());
            }
            // Steps past '{' to look for a type tag, which is recognised only as the first field.
            JsonToken type = jp.nextToken();
            if (type == JsonToken.FIELD_NAME) {
                if ("__type".equals(jp.getCurrentName())) {
                    type = jp.nextToken();
                    if (type == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String typeAsString = jp.getText();
                    // Moves past the tag's value so deserializeFields starts on the next field
                    // name or on '}'.
                    start = jp.nextToken();
                    // Only this exact type name is accepted; any other tag value throws
                    // UnsupportedOperationException instead of being skipped.
                    if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#BookmarkElement".equals(typeAsString)) {
                        value = Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeAsString));
                    }
                } else {
                    value = deserializeFields(jp, ctxt);
                }
            } else {
                // An empty object arrives here already on '}' and yields an element with all five
                // fields null; any token other than a field name or '}' makes deserializeFields
                // throw.
                value = deserializeFields(jp, ctxt);
            }
        }
        return value;
    }

    /**
     * Requires the parser to be past '{' (and any type tag), sitting on a field name or the
     * closing '}'; on return it sits on that '}' without having consumed it.
     */
    public BookmarkElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        BookmarkElement value = new BookmarkElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String propertyName = jp.getCurrentName();
            // Moves onto the value so each property deserializer starts at the value's first
            // token.
            JsonToken start = jp.nextToken();
            if (start == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Properties may arrive in any order; a repeated name calls the setter again so the
            // last value wins, and absent properties stay null.
            if ("onPauseSelected".equals(propertyName)) {
                List<Method> propertyValue = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                value.setOnPauseSelected(propertyValue);
            } else {
                if ("onResumeSelected".equals(propertyName)) {
                    List<Method> propertyValue = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                    value.setOnResumeSelected(propertyValue);
                } else {
                    if ("onPlaySelected".equals(propertyName)) {
                        List<Method> propertyValue = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                        value.setOnPlaySelected(propertyValue);
                    } else {
                        if ("totalDurationMilliseconds".equals(propertyName)) {
                            Long propertyValue = SimpleDeserializers.deserializeLong(jp, ctxt);
                            value.setTotalDurationMilliseconds(propertyValue);
                        } else {
                            if ("id".equals(propertyName)) {
                                String propertyValue = SimpleDeserializers.deserializeString(jp, ctxt);
                                value.setId(propertyValue);
                            } else {
                                // skipChildren jumps to the matching end token of an object or
                                // array value and leaves a scalar where it is, so the nextToken
                                // below lands on the next field name or '}'.
                                jp.skipChildren();
                            }
                        }
                    }
                }
            }
            // Steps from the value's last token to the next field name or '}'; the loop then stops
            // on '}' without consuming it.
            jp.nextToken();
        }
        return value;
    }

}
