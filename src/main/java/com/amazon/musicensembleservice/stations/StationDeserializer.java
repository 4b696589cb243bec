/*
 * Reads one Station from a JSON object with a streaming parser. Each known property name is mapped
 * to the matching Station setter, and unknown names are skipped. deserialize accepts null or an
 * opening brace, handles an optional leading __type discriminator, and passes the rest of the
 * object to deserializeFields, which loops until the closing brace. Values are read by delegating
 * to string, primitive-boolean and tier-detail map readers. MODULE registers INSTANCE as the
 * Station deserializer for use with an ObjectMapper, and StationsMapDeserializer calls INSTANCE
 * directly for each map value.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.StationSubscriptionTierDetailsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StationDeserializer
        extends JsonDeserializer<Station> {

    public static final StationDeserializer INSTANCE =
            new StationDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicensembleservice.stations.StationDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when this block
        // runs. Moving this block above INSTANCE would register null.
        MODULE.addDeserializer(Station.class, INSTANCE);
    }

    private StationDeserializer() {
        // singleton
    }

    /**
     * Precondition: the parser sits on VALUE_NULL or on the object's START_OBJECT. On return the
     * parser sits on the object's END_OBJECT.
     */
    @Override
    public Station deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }

        // Only the first property is checked for __type; a __type that appears later falls into
        // the unknown-name branch and is skipped. An empty object {} is on END_OBJECT here, so
        // deserializeFields returns a Station with all defaults.
        if ((currentToken = parser.nextToken()) == JsonToken.FIELD_NAME) {
            String currentName = parser.getCurrentName();

            if ("__type".equals(currentName)) {
                // Moves onto the discriminator's value token; a null token means the input ended
                // after the name.
                if ((currentToken = parser.nextToken()) == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String value = parser.getText();
                // Moves past the discriminator value, so deserializeFields starts on the next
                // FIELD_NAME or on END_OBJECT. For example, when the matching type name is
                // followed by "seedId":"x", the parser now sits on the seedId name.
                currentToken = parser.nextToken();
                if ("com.amazon.musicensembleservice.stations#Station".equals(value)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                else {
                    // Any other discriminator value throws UnsupportedOperationException rather
                    // than a parse exception.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the object being read.
     * Each pass consumes one name/value pair.
     */
    public Station deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        Station result = new Station();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            // Moves from the property name onto the first token of its value.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Each reader starts on the value's first token and must leave the parser on the
            // value's last token. If a name appears twice, the setter runs again, so the last
            // value wins.
            if ("seedType".equals(currentName)) {
                result.setSeedType(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("cleanExplicit".equals(currentName)) {
                result.setCleanExplicit(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("stationKey".equals(currentName)) {
                result.setStationKey(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("subscriptionTierToDetails".equals(currentName)) {
                result.setSubscriptionTierToDetails(StationSubscriptionTierDetailsDeserializer.INSTANCE.deserialize(
                        parser,
                        context
                ));
            } else if ("isMusicSubscription".equals(currentName)) {
                // If isMusicSubscription is absent, the Station keeps its false default; the same
                // holds for the other boolean properties.
                result.setIsMusicSubscription(SimpleDeserializers.deserializePrimitiveBoolean(
                        parser,
                        context
                ));
            } else if ("isPrime".equals(currentName)) {
                result.setIsPrime(SimpleDeserializers.deserializePrimitiveBoolean(
                        parser,
                        context
                ));
            } else if ("isFree".equals(currentName)) {
                result.setIsFree(SimpleDeserializers.deserializePrimitiveBoolean(
                        parser,
                        context
                ));
            } else if ("seedId".equals(currentName)) {
                result.setSeedId(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("stationTitle".equals(currentName)) {
                result.setStationTitle(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("stationImageUrl".equals(currentName)) {
                result.setStationImageUrl(SimpleDeserializers.deserializeString(
                        parser,
                        context
                ));
            } else if ("isSonicRush".equals(currentName)) {
                result.setIsSonicRush(SimpleDeserializers.deserializePrimitiveBoolean(
                        parser,
                        context
                ));
            } else {
                // skipChildren jumps over a nested object or array to its closing token and does
                // nothing on a scalar, so unknown properties of any shape are passed over.
                parser.skipChildren();
            }

            // Moves to the next FIELD_NAME or to END_OBJECT, which the loop condition then checks.
            parser.nextToken();
        }

        return result;
    }
}
