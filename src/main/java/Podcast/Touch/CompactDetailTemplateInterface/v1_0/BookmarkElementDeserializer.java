/*
 * Turns JSON into BookmarkElement objects through Jackson. deserialize checks the opening token
 * and an optional leading __type tag, then deserializeFields reads the remaining key/value pairs
 * into a fresh element. The static block wraps the single INSTANCE in a SimpleModule, which
 * register adds to an ObjectMapper.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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

public class BookmarkElementDeserializer
    extends JsonDeserializer<BookmarkElement>
{

    /**
     * Must be declared before the static block, because static initializers run in textual order
     * and the block registers this value; below it, the module would be given null.
     */
    public final static BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    public final static SimpleModule MODULE;

    private BookmarkElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(final JsonParser parser,
        final DeserializationContext deserializationContext)
        throws IOException
    {
        // Expects the parser to sit on the value's first token; a JSON null yields a null element,
        // and any other non-object token fails.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
        }
        // An empty object reaches END_OBJECT here and comes back as an element with every field
        // null.
        if (parser.nextToken()!= JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        }
        // The tag is recognised only as the first key; in {"id":"x","__type":"..."} it is treated
        // as an unknown key and skipped by deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            if ((token = parser.nextToken())== null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            // Steps past the tag value so deserializeFields starts on the next key or on
            // END_OBJECT.
            token = parser.nextToken();
            if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return INSTANCE.deserializeFields(parser, deserializationContext);
            }
            // Any tag other than this class's own name fails rather than falling back to plain
            // field reading.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return deserializeFields(parser, deserializationContext);
    }

    /**
     * Loops from the current FIELD_NAME until END_OBJECT, stepping one token past each value once
     * it is read, and leaves the parser on END_OBJECT. A repeated key overwrites the earlier
     * value. A token that is neither a field name nor END_OBJECT, including null at end of input,
     * throws JsonParseException.
     */
    public BookmarkElement deserializeFields(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        final BookmarkElement result = new BookmarkElement();
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String key = p.getCurrentName();
                if (p.nextToken()== null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                if ("onPauseSelected".equals(key)) {
                    result.setOnPauseSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    if ("id".equals(key)) {
                        result.setId(SimpleDeserializers.deserializeString(p, ctxt));
                    } else {
                        if ("onResumeSelected".equals(key)) {
                            result.setOnResumeSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        } else {
                            if ("totalDurationMilliseconds".equals(key)) {
                                result.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(p, ctxt));
                            } else {
                                if ("onPlaySelected".equals(key)) {
                                    result.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                                } else {
                                    // For an object or array value this moves to its closing
                                    // token, and for a scalar it leaves the parser in place, so
                                    // the nextToken below lands on the following key either way.
                                    p.skipChildren();
                                }
                            }
                        }
                    }
                }
            } else {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            p.nextToken();
        }
        return result;
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

}
