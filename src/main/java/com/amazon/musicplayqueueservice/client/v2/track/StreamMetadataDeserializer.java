/*
 * Turns a JSON object into a StreamMetadata and exposes a shared INSTANCE plus a Jackson
 * SimpleModule that registers it for that type. deserialize expects the parser on the opening
 * brace or on a null literal. It consumes an optional leading "__type" tag that must name
 * StreamMetadata, then passes the parser, sitting on the first field name, to deserializeFields.
 * deserializeFields walks field/value pairs until the closing brace, routes known names to this
 * class's own setters and to the inherited ones, skips any other field, and returns with the
 * parser on END_OBJECT.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.client.common.ParentalControlsDeserializer;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StreamMetadataDeserializer extends JsonDeserializer<StreamMetadata> {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final StreamMetadataDeserializer INSTANCE = new StreamMetadataDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.StreamMetadataDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are set, because static initialisers run in source order.
        MODULE.addDeserializer(StreamMetadata.class, INSTANCE);
    }

    private StreamMetadataDeserializer() {
    }

    public StreamMetadata deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // A JSON null yields a null reference rather than an empty StreamMetadata.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
        currentToken = parser.nextToken();
        // For "{}" the token here is END_OBJECT, and deserializeFields returns an instance with
        // every field unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // "__type" is only recognised as the first field. A later "__type" falls into the skip
        // branch of deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String tagValue = parser.getText();
            // Moves past the tag value onto the next field name or the closing brace.
            // deserializeFields then starts from the same position as in the untagged case.
            currentToken = parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.v2.track#StreamMetadata".equals(tagValue)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any other tag, including a subtype name, raises UnsupportedOperationException rather
            // than a parse error.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + tagValue);
        }
        return deserializeFields(parser, context);
    }

    public StreamMetadata deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken currentToken;
        StreamMetadata value = new StreamMetadata();
        // At the top of each pass the current token must be a field name, or END_OBJECT, which
        // ends the loop.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = parser.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            currentToken = parser.nextToken();
            // A null token means the input ended partway through the object.
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("entityReference".equals(fieldName)) {
                value.setEntityReference(SimpleDeserializers.deserializeString(parser, context));
            } else if ("name".equals(fieldName)) {
                value.setName(SimpleDeserializers.deserializeString(parser, context));
            } else if ("metricsContext".equals(fieldName)) {
                value.setMetricsContext(StringToStringMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("clientMetricsInfo".equals(fieldName)) {
                value.setClientMetricsInfo(ClientMetricsInfoDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isNewQueue".equals(fieldName)) {
                value.setIsNewQueue(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("identifier".equals(fieldName)) {
                value.setIdentifier(SimpleDeserializers.deserializeString(parser, context));
            } else if ("identifierType".equals(fieldName)) {
                value.setIdentifierType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("parentalControls".equals(fieldName)) {
                value.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("capabilities".equals(fieldName)) {
                value.setCapabilities(CapabilitiesDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("durationInSeconds".equals(fieldName)) {
                value.setDurationInSeconds(SimpleDeserializers.deserializePrimitiveDouble(parser, context));
            } else if ("serviceTier".equals(fieldName)) {
                value.setServiceTier(SimpleDeserializers.deserializeString(parser, context));
            } else if ("programId".equals(fieldName)) {
                value.setProgramId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // skipChildren skips the whole nested object or array of an unknown field. For a
                // scalar value it leaves the parser on that value.
                parser.skipChildren();
            }
            // Steps past the value to the next field name or the closing brace. A repeated field
            // is read again, and the later value overwrites the earlier one.
            parser.nextToken();
        }
        return value;
    }
}
