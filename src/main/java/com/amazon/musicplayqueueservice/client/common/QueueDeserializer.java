/*
 * Reads one JSON object into a Queue and exposes that logic as a Jackson module. deserialize
 * accepts null or an object, optionally begins with a "__type" field that must name exactly Queue,
 * and then calls deserializeFields. deserializeFields loops over field/value pairs until
 * END_OBJECT, using scalar helpers for four fields and handing the nested queueMetadata object to
 * QueueMetadataDeserializer.INSTANCE. Unknown fields are skipped whole. The parser must sit on the
 * value's first token when deserialize is entered.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class QueueDeserializer extends JsonDeserializer<Queue> {
    /**
     * Single shared deserializer; the private constructor leaves this as the only instance.
     */
    public static final QueueDeserializer INSTANCE = new QueueDeserializer();

    private QueueDeserializer() {
    }

    @Override
    public Queue deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            // Not a field name here means END_OBJECT for "{}", which yields an empty Queue, or end
            // of input, which makes deserializeFields throw.
            if (parser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, ctx);
            }
            // "__type" is only honoured as the first field, and a later occurrence is skipped as
            // unknown.
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype = parser.getText();
                // Moves past the type value so that field parsing starts on the next name or
                // END_OBJECT.
                parser.nextToken();
                if ("com.amazon.musicplayqueueservice.client.common#Queue".equals(subtype)) {
                    return INSTANCE.deserializeFields(parser, ctx);
                }
                else {
                    // An unmatched type name raises an unchecked exception, not a
                    // JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
            else {
                return deserializeFields(parser, ctx);
            }
        }
        throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }

    public Queue deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        Queue mutable = new Queue();
        // Each pass handles one name/value pair, and the loop ends with the parser on this
        // object's END_OBJECT.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                // After this call the parser is on the value token, and null means the input ended
                // after a field name.
                if (parser.nextToken() != null) {
                    if ("queueId".equals(field)) {
                        mutable.setQueueId(SimpleDeserializers.deserializeString(parser, ctx));
                    }
                    else if ("ttlInSeconds".equals(field)) {
                        mutable.setTtlInSeconds(SimpleDeserializers.deserializeLong(parser, ctx));
                    }
                    else if ("pageToken".equals(field)) {
                        mutable.setPageToken(SimpleDeserializers.deserializeString(parser, ctx));
                    }
                    else if ("shufflePlayback".equals(field)) {
                        mutable.setShufflePlayback(SimpleDeserializers.deserializeBoolean(parser, ctx));
                    }
                    else if ("queueMetadata".equals(field)) {
                        // The nested call receives the parser on the value's first token. The
                        // loop's nextToken then assumes it returned with the parser on that
                        // value's last token.
                        mutable.setQueueMetadata(QueueMetadataDeserializer.INSTANCE.deserialize(parser, ctx));
                    }
                    else {
                        // Skips a nested object or array to its closing token, so extra fields are
                        // tolerated and ignored.
                        parser.skipChildren();
                    }
                }
                else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            else {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
        }
        return mutable;
    }

    public static final SimpleModule MODULE = new SimpleModule(QueueDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Queue.class, INSTANCE);
    }
}
