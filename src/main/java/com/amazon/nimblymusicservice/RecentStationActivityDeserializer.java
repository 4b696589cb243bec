/*
 * Reads a JSON object into a RecentStationActivity with Jackson's streaming parser, either through
 * the shared INSTANCE or by registering MODULE on a mapper. deserialize checks the opening token
 * and an optional leading "__type" discriminator, then hands the parser to deserializeFields.
 * deserializeFields walks the name/value pairs and sends each known name to a scalar reader or to
 * the nested ContentInfo and SubscriptionTierDetails deserializers. The parser must be on the
 * value's first token when deserialize is called, and it is left on that value's closing
 * END_OBJECT.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RecentStationActivityDeserializer extends JsonDeserializer<RecentStationActivity> {

    /**
     * Private so that INSTANCE is the only instance; the deserializer keeps no per-call state, so
     * one object can serve every read.
     */
    private RecentStationActivityDeserializer() {
    }

    public static final RecentStationActivityDeserializer INSTANCE = new RecentStationActivityDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.nimblymusicservice.RecentStationActivityDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // The static block comes after both field initializers, so INSTANCE and MODULE are already
        // set when it runs; placed above them it would fail on a null MODULE.
        MODULE.addDeserializer(RecentStationActivity.class, INSTANCE);
    }

    @Override
    public RecentStationActivity deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        // The parser is already on the value's first token, so the current token is inspected
        // rather than advancing; a JSON null gives a null result.
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        JsonToken firstToken = jsonParser.nextToken();
        
        // Any token other than a field name goes straight to deserializeFields: END_OBJECT ends
        // its loop at once, so {} yields a new RecentStationActivity with no setters called, while
        // any other token makes it throw.
        if (firstToken != JsonToken.FIELD_NAME) {
            // We got an empty object
            return deserializeFields(jsonParser, ctxt);
        }

        // The discriminator is recognised only as the first field; a "__type" appearing later
        // reaches deserializeFields as an unknown name and is skipped.
        if ("__type".equals(jsonParser.getCurrentName())) {
            JsonToken typeToken = jsonParser.nextToken();
            if (typeToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeName = jsonParser.getText();
            // Advancing past the type value leaves the parser on the next field name or on
            // END_OBJECT, the position deserializeFields expects; an object holding only a
            // matching "__type" lands on END_OBJECT and comes back empty.
            jsonParser.nextToken(); // end of type, we should get the rest of the object next
            // Only this exact name is accepted; any other value raises
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.nimblymusicservice#RecentStationActivity".equals(typeName)) {
                return INSTANCE.deserializeFields(jsonParser, ctxt);
            }
            
            // We don't know what type this is so we'll fail.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }

        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the object being read;
     * on return it is on that END_OBJECT, so an outer reader can advance straight to its next
     * element.
     */
    public RecentStationActivity deserializeFields(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        RecentStationActivity object = new RecentStationActivity();
        JsonToken currentToken;
        // If input runs out, the current token becomes null, which is not END_OBJECT, so the
        // field-name check below throws instead of looping forever.
        while ((currentToken = jsonParser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();

            // nextToken returns null at end of input, so a trailing name with no value is reported
            // here instead of being passed to a reader.
            JsonToken valueToken = jsonParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // Each reader starts on the value's first token and must leave the parser on its last
            // token; a repeated name calls its setter again, so the later value is passed last.
            if ("imageFull".equals(fieldName)) {
                object.setImageFull(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                // timestamp is the only field read as a date; the flag-like names below go through
                // the same string reader as the text fields.
                object.setTimestamp(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDate(jsonParser, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                // Nested values are handed to the shared INSTANCE of their own deserializer, which
                // must stop on the nested value's last token for the nextToken at the bottom of
                // the loop to reach the next name.
                object.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("entityIdType".equals(fieldName)) {
                object.setEntityIdType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("uniqueIdentifier".equals(fieldName)) {
                object.setUniqueIdentifier(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                object.setIsPrime(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("musicTerritory".equals(fieldName)) {
                object.setMusicTerritory(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                object.setIsSonicRushOnDemandPlayable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                object.setIsMusicSubscription(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("trackIdType".equals(fieldName)) {
                object.setTrackIdType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("subscriptionTierToDetails".equals(fieldName)) {
                object.setSubscriptionTierToDetails(SubscriptionTierDetailsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("isFree".equals(fieldName)) {
                object.setIsFree(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("entityId".equals(fieldName)) {
                object.setEntityId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isMerlockExcluded".equals(fieldName)) {
                object.setIsMerlockExcluded(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                object.setIsSonicRush(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("entityType".equals(fieldName)) {
                object.setEntityType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isRA360Available".equals(fieldName)) {
                object.setIsRA360Available(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isAtmosAvailable".equals(fieldName)) {
                object.setIsAtmosAvailable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("instanceId".equals(fieldName)) {
                object.setInstanceId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("trackId".equals(fieldName)) {
                object.setTrackId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("deviceTypeName".equals(fieldName)) {
                object.setDeviceTypeName(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                object.setIsFreeOnDemandPlayable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isHiResAvailable".equals(fieldName)) {
                object.setIsHiResAvailable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isSonicRushGolden".equals(fieldName)) {
                object.setIsSonicRushGolden(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isThreeDAvailable".equals(fieldName)) {
                object.setIsThreeDAvailable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("displayName".equals(fieldName)) {
                object.setDisplayName(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("isHdAvailable".equals(fieldName)) {
                object.setIsHdAvailable(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else {
                // We are ignoring a field that was present but not expected.
                jsonParser.skipChildren();
            }
            
            
            // Steps from the value's last token to the next FIELD_NAME or to END_OBJECT, which the
            // loop condition then tests.
            jsonParser.nextToken();
        }
        return object;
    }

}
