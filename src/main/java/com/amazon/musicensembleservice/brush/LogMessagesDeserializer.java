/*
 * Turns a JSON array of log message objects into a list, handing each element to the single log
 * message deserializer and returning null for a JSON null. The constructor is private, so callers
 * use INSTANCE. The parser must already sit on the array's opening token or on the null.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogMessagesDeserializer extends JsonDeserializer<List<LogMessage>> {

    public static final JsonDeserializer<List<LogMessage>> INSTANCE = new LogMessagesDeserializer();

    private LogMessagesDeserializer() {
    }

    @Override
    public List<LogMessage> deserialize(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }

        List<LogMessage> list = new ArrayList<LogMessage>();
        // Each pass moves to the next element's first token. The element deserializer must leave
        // the parser on that element's last token, so the next advance reaches another element or
        // END_ARRAY. An empty array yields an empty list, not null.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Stops the loop once input has run out, since nextToken then yields null rather than
            // END_ARRAY.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            list.add(LogMessageDeserializer.INSTANCE.deserialize(parser, context));
        }
        return list;
    }
}
