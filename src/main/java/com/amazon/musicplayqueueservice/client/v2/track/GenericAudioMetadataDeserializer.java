/*
 * Reads a GenericAudioMetadata from JSON with Jackson's streaming parser, using one shared
 * instance that a SimpleModule also registers. deserialize expects the parser on the object's
 * opening token or a JSON null. It checks an optional leading "__type" field against the single
 * type name it accepts, then hands the rest to deserializeFields. deserializeFields walks field
 * and value pairs until END_OBJECT, sends each known name to a nested or simple reader and stores
 * the result through the matching setter, and skips unknown names.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.client.common.ParentalControlsDeserializer;
import com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifierDeserializer;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GenericAudioMetadataDeserializer extends JsonDeserializer<GenericAudioMetadata> {
    /**
     * Declared before MODULE and the static block. Static initialisers run in textual order, so
     * the module registers a non-null instance.
     */
    public static final GenericAudioMetadataDeserializer INSTANCE = new GenericAudioMetadataDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.GenericAudioMetadataDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Any mapper that registers MODULE uses this instance for GenericAudioMetadata.
        MODULE.addDeserializer(GenericAudioMetadata.class, INSTANCE);
    }

    private GenericAudioMetadataDeserializer() {
        // Private constructor to enforce Singleton pattern.
    }

    @Override
    public GenericAudioMetadata deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // The caller must leave the parser on this value's first token; no advance happens before
        // this check.
        final JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Next field.
        final JsonToken nextToken = parser.nextToken();

        // Handle the case of an empty object.
        if (nextToken != JsonToken.FIELD_NAME) {
            // Covers an empty object, where the next token is END_OBJECT and deserializeFields
            // returns a fresh instance at once. Any other non-name token goes to
            // deserializeFields, which rejects it.
            return this.deserializeFields(parser, context);
        }

        final String name = parser.getCurrentName();

        // Only a first field named "__type" is read as a type tag; one appearing later is skipped
        // as an unknown field.
        if (!"__type".equals(name)) {
            return this.deserializeFields(parser, context);
        }
        if (parser.nextToken() == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        final String concreteClassIdentifier = parser.getText();
        // Moves past the tag's value so deserializeFields starts on the next field name or on
        // END_OBJECT.
        parser.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#GenericAudioMetadata".equals(concreteClassIdentifier)) {
            return INSTANCE.deserializeFields(parser, context);
        }
        // Any other tag value is rejected with UnsupportedOperationException rather than a
        // JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteClassIdentifier);
    }

    /**
     * The parser must sit on a FIELD_NAME or END_OBJECT inside the object, and it is left on that
     * object's END_OBJECT. Each reader must consume its whole value and stop on the value's last
     * token, because the loop then advances exactly one token. A repeated field name calls the
     * setter again, so the last occurrence wins.
     */
    public GenericAudioMetadata deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final GenericAudioMetadata t = new GenericAudioMetadata();

        while (true) {
            JsonToken token = parser.getCurrentToken();

            if (token == JsonToken.END_OBJECT) {
                break;
            }
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            // Advances from the field name to its value; null here means the input ended
            // mid-object.
            if ((token = parser.nextToken()) == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("parentalControls".equals(name)) {
                t.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("clientMetricsInfo".equals(name)) {
                // clientMetricsInfo, capabilities, entityReference, metricsContext, isNewQueue and
                // durationInSeconds have no setters declared in GenericAudioMetadata, so these
                // calls reach setters it inherits.
                t.setClientMetricsInfo(ClientMetricsInfoDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("imageMetadata".equals(name)) {
                t.setImageMetadata(ImageMetadataBaseDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("capabilities".equals(name)) {
                t.setCapabilities(CapabilitiesDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("title".equals(name)) {
                t.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("entityReference".equals(name)) {
                t.setEntityReference(SimpleDeserializers.deserializeString(parser, context));
            } else if ("subTitle".equals(name)) {
                t.setSubTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("identifier".equals(name)) {
                t.setIdentifier(AbstractPlayableEntityIdentifierDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("metricsContext".equals(name)) {
                t.setMetricsContext(StringToStringMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isNewQueue".equals(name)) {
                t.setIsNewQueue(SimpleDeserializers.deserializePrimitiveBoolean(parser, context));
            } else if ("serviceTier".equals(name)) {
                t.setServiceTier(SimpleDeserializers.deserializeString(parser, context));
            } else if ("rating".equals(name)) {
                t.setRating(SimpleDeserializers.deserializeString(parser, context));
            } else if ("durationInSeconds".equals(name)) {
                t.setDurationInSeconds(SimpleDeserializers.deserializePrimitiveDouble(parser, context));
            } else if ("source".equals(name)) {
                t.setSource(AudioSourceBaseDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // skipChildren jumps over a nested object or array to its closing token and leaves
                // a scalar in place, so the shared nextToken below works for both.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return t;
    }
}
