/*
 * Reads one JSON object into a StationHint with Jackson, sending each known key to the matching
 * setter and skipping other keys along with their whole values. deserialize checks the outer token
 * and an optional leading "__type" tag. It then hands the parser to deserializeFields, which walks
 * the field/value pairs until the object's END_OBJECT. MODULE carries INSTANCE, so registering the
 * module with an ObjectMapper routes StationHint targets here.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.StationSubscriptionTierDetail;
import com.amazon.musicensembleservice.StationSubscriptionTierDetailsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Map;

public class StationHintDeserializer extends JsonDeserializer<StationHint> {

    /**
     * The only instance, since the constructor is private; the class holds no instance fields, so
     * one object can serve every call.
     */
    public static final StationHintDeserializer INSTANCE = new StationHintDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.StationHintDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // Registration runs in the static initializer, so MODULE already maps StationHint to
        // INSTANCE before any caller can read it.
        MODULE.addDeserializer(StationHint.class, INSTANCE);
    }

    private StationHintDeserializer() {
    }

    /**
     * Expects the parser to sit on the object's START_OBJECT. A JSON null yields null, and any
     * other token raises JsonParseException.
     */
    @Override
    public StationHint deserialize(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + parser.getCurrentToken(), parser.getTokenLocation());
        }
        // Advances to the first token inside the object. For an empty object {} that token is
        // END_OBJECT, and deserializeFields returns a hint whose fields are all null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        }
        // The type tag is honoured only as the first key; a "__type" key later in the object falls
        // through to the skip branch in deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Steps past the tag's value to the next FIELD_NAME or END_OBJECT, so
            // deserializeFields starts on the token its loop expects.
            parser.nextToken();
            // Only this exact tag is accepted; any other tag throws UnsupportedOperationException
            // instead of selecting another type.
            if ("com.amazon.layout.music.model#StationHint".equals(type) == false) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(parser, deserializationContext);
        }
        return deserializeFields(parser, deserializationContext);
    }

    public StationHint deserializeFields(JsonParser parser, DeserializationContext deserializationContext)
            throws IOException {
        StationHint instance = new StationHint();
        // At the top of each pass the parser sits on a FIELD_NAME or on this object's END_OBJECT.
        // The method returns with END_OBJECT still the current token, leaving the caller on the
        // closing brace.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String __fieldName = parser.getCurrentName();
            // Moves from the key onto its value; a missing value is reported as unexpected end of
            // input.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Keys match case-sensitively. A repeated key calls its setter again, so the last
            // occurrence wins, and a key that never appears leaves its field null.
            if ("timeStamp".equals(__fieldName)) {
                final Long val = SimpleDeserializers.deserializeLong(parser, deserializationContext);
                instance.setTimeStamp(val);
            } else if ("isMusicSubscription".equals(__fieldName)) {
                final Boolean val = SimpleDeserializers.deserializeBoolean(parser, deserializationContext);
                instance.setIsMusicSubscription(val);
            } else if ("subscriptionTierToDetails".equals(__fieldName)) {
                // The tier map has its own deserializer, which consumes the whole nested value and
                // leaves the parser on its last token.
                final Map<String, StationSubscriptionTierDetail> val = StationSubscriptionTierDetailsDeserializer.INSTANCE.deserialize(parser, deserializationContext);
                instance.setSubscriptionTierToDetails(val);
            } else if ("isSonicRush".equals(__fieldName)) {
                final Boolean val = SimpleDeserializers.deserializeBoolean(parser, deserializationContext);
                instance.setIsSonicRush(val);
            } else if ("isRecommended".equals(__fieldName)) {
                final Boolean val = SimpleDeserializers.deserializeBoolean(parser, deserializationContext);
                instance.setIsRecommended(val);
            } else if ("recentlyPlayedEntityType".equals(__fieldName)) {
                final String val = SimpleDeserializers.deserializeString(parser, deserializationContext);
                instance.setRecentlyPlayedEntityType(val);
            } else if ("title".equals(__fieldName)) {
                final String val = SimpleDeserializers.deserializeString(parser, deserializationContext);
                instance.setTitle(val);
            } else if ("stationKey".equals(__fieldName)) {
                final String val = SimpleDeserializers.deserializeString(parser, deserializationContext);
                instance.setStationKey(val);
            } else if ("stationImageUrl".equals(__fieldName)) {
                final String val = SimpleDeserializers.deserializeString(parser, deserializationContext);
                instance.setStationImageUrl(val);
            } else if ("isFree".equals(__fieldName)) {
                final Boolean val = SimpleDeserializers.deserializeBoolean(parser, deserializationContext);
                instance.setIsFree(val);
            } else if ("isPrime".equals(__fieldName)) {
                final Boolean val = SimpleDeserializers.deserializeBoolean(parser, deserializationContext);
                instance.setIsPrime(val);
            } else if ("seedId".equals(__fieldName)) {
                final String val = SimpleDeserializers.deserializeString(parser, deserializationContext);
                instance.setSeedId(val);
            } else {
                // For an unknown key, skipChildren passes over a nested object or array to its
                // closing token and does nothing for a scalar value. Either way, the following
                // nextToken lands on the next key.
                parser.skipChildren();
            }
            // Advances from the value's last token to the next FIELD_NAME or to END_OBJECT, which
            // ends the loop.
            parser.nextToken();
        }
        return instance;
    }
}
