/*
 * Builds an AdAudioDetails from a JSON object, returning null for JSON null. deserialize checks
 * the opening token and an optional leading "__type" that must name AdAudioDetails, then
 * deserializeFields walks the remaining field and value pairs, setting known fields and skipping
 * others. deserialize expects the parser on START_OBJECT or VALUE_NULL, deserializeFields on the
 * first field name or END_OBJECT, and both finish on the object's closing END_OBJECT, which lets
 * the list deserializer call deserialize once per array element.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AdAudioDetailsDeserializer
        extends
        JsonDeserializer<AdAudioDetails> {

    public static final AdAudioDetailsDeserializer INSTANCE = new AdAudioDetailsDeserializer();

    public static final SimpleModule MODULE;

    static {
        // Registering MODULE with an ObjectMapper routes AdAudioDetails targets to INSTANCE.
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetailsDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AdAudioDetails.class, AdAudioDetailsDeserializer.INSTANCE);
    }

    private AdAudioDetailsDeserializer() {
    }

    @Override
    public AdAudioDetails deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
        } else {
            final String name = parser.getCurrentName();
            // "__type" is honoured only as the first field; any id other than AdAudioDetails
            // throws UnsupportedOperationException.
            if ("__type".equals(name)) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    final String typeId = parser.getText();
                    parser.nextToken();
                    if ("com.amazon.musicplayqueueservice.client.v2.track#AdAudioDetails".equals(typeId)) {
                        return AdAudioDetailsDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
                    }
                }
            } else {
                return this.deserializeFields(parser, context);
            }
        }
    }

    public AdAudioDetails deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails object
                = new com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails();
        // Each pass starts on a FIELD_NAME and ends after moving to the next FIELD_NAME or
        // END_OBJECT.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            final JsonToken token = parser.getCurrentToken();
            final java.lang.String name;
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            } else {
                name = parser.getCurrentName();
            }
            // Moves onto the value; running out of input here throws rather than leaving a
            // half-read field.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("streamingUrl".equals(name)) {
                object.setStreamingUrl(SimpleDeserializers.deserializeString(parser, context));
            } else if ("bitRate".equals(name)) {
                object.setBitRate(SimpleDeserializers.deserializePrimitiveDouble(parser, context));
            } else if ("fileFormat".equals(name)) {
                object.setFileFormat(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown fields, including a later "__type", are ignored; skipChildren jumps over
                // a nested object or array and does nothing for a scalar.
                parser.skipChildren();
            }
            // Advances from the value's last token to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return object;
    }
}
