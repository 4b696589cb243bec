/*
 * Turns a JSON object into a BookmarksLastSyncTimeClientState through a Jackson module that holds
 * one shared deserializer. deserialize expects the parser on START_OBJECT or a JSON null. It
 * checks an optional leading __type field against the single accepted type name, then hands the
 * parser to deserializeFields positioned on the first real field or on the closing brace.
 * deserializeFields walks name and value pairs until END_OBJECT, setting lastSyncTime and skipping
 * anything else, so field order and extra fields do not matter.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class BookmarksLastSyncTimeClientStateDeserializer
    extends JsonDeserializer<BookmarksLastSyncTimeClientState>
{

    /**
     * Static initializers run in textual order, so INSTANCE and MODULE exist before the block
     * below registers one with the other.
     */
    public final static BookmarksLastSyncTimeClientStateDeserializer INSTANCE = new BookmarksLastSyncTimeClientStateDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(BookmarksLastSyncTimeClientStateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BookmarksLastSyncTimeClientState.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private BookmarksLastSyncTimeClientStateDeserializer() {
    }

    /**
     * Adds the module, which maps BookmarksLastSyncTimeClientState to INSTANCE, to the given
     * mapper.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BookmarksLastSyncTimeClientState deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        BookmarksLastSyncTimeClientState resultObject = null;
        // Every path through the loop body breaks or throws, so the body runs at most once.
        while(true) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.VALUE_NULL) {
                // A JSON null yields a null result rather than an empty object.
                break;
            }
            if (token == JsonToken.START_OBJECT) {
                token = parser.nextToken();
                if (token == JsonToken.FIELD_NAME) {
                    String propertyName = parser.getCurrentName();
                    // __type is recognised only as the first field; appearing later in the object
                    // it is treated as an unknown field and skipped.
                    if ("__type".equals(propertyName)) {
                        String type;
                        token = parser.nextToken();
                        if (token == null) {
                            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                        } else {
                            type = parser.getText();
                            // Moves past the type value so that deserializeFields starts on the
                            // next field name or on END_OBJECT.
                            parser.nextToken();
                        }
                        if ("Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState".equals(type)) {
                            resultObject = INSTANCE.deserializeFields(parser, context);
                            break;
                        } else {
                            // Any other type string, including one naming a subtype, is rejected
                            // rather than read as this type.
                            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
                        }
                    } else {
                        resultObject = deserializeFields(parser, context);
                        break;
                    }
                } else {
                    // Here the first token after the brace is not a field name; for an empty
                    // object {} it is END_OBJECT, and deserializeFields returns an instance whose
                    // lastSyncTime is null.
                    resultObject = deserializeFields(parser, context);
                    break;
                }
            } else {
                // Raised for arrays, scalars and a missing current token alike.
                throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
            }
        }
        return resultObject;
    }

    /**
     * Precondition: the parser sits on a field name or on the END_OBJECT of the object being read.
     * On return it sits on that END_OBJECT.
     */
    public BookmarksLastSyncTimeClientState deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        BookmarksLastSyncTimeClientState instance = new BookmarksLastSyncTimeClientState();
        // If input ends mid-object the current token becomes null, which fails the field-name
        // check below instead of looping forever.
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            JsonToken currentToken = parser.getCurrentToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                String propertyName = parser.getCurrentName();
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    if ("lastSyncTime".equals(propertyName)) {
                        instance.setLastSyncTime(SimpleDeserializers.deserializeLong(parser, context));
                    } else {
                        // Unknown fields are dropped: skipChildren passes over a nested object or
                        // array and leaves a scalar value as the current token.
                        parser.skipChildren();
                    }
                }
                // Steps from the value's last token to the next field name or to END_OBJECT.
                parser.nextToken();
            } else {
                throw new JsonParseException(parser, ("Expected field name, got "+ currentToken), parser.getTokenLocation());
            }
        }
        return instance;
    }

}
