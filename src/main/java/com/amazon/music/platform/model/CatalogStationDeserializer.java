/*
 * Turns a JSON object into a CatalogStation using Jackson's streaming parser, reading tokens one
 * at a time. deserialize checks the opening token and optionally consumes and validates a leading
 * __type field. It then hands off to deserializeFields, which loops over the remaining fields,
 * sends each known key to a string reader or a nested deserializer, and passes the result to the
 * matching setter. The shared INSTANCE is exposed through MODULE so it can be registered with an
 * ObjectMapper. Unknown keys are skipped rather than rejected.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class CatalogStationDeserializer
        extends JsonDeserializer<CatalogStation> {

    /**
     * Single shared instance: the constructor is private and the class keeps no per-call state. It
     * is declared before the static block, so it is already set when the MODULE registration runs.
     */
    public final static CatalogStationDeserializer INSTANCE = new CatalogStationDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CatalogStationDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Binds CatalogStation to INSTANCE inside MODULE, so a mapper that registers MODULE uses
        // this deserializer for that type.
        MODULE.addDeserializer(CatalogStation.class, INSTANCE);
    }

    private CatalogStationDeserializer() {
    }

    @Override
    public CatalogStation deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {

        JsonToken currentToken = jsonParser.getCurrentToken();
        // A JSON null yields a null CatalogStation rather than an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        // Only when the object's first key is __type is it treated as a type tag; a __type key
        // appearing later is skipped as unknown by deserializeFields.
        currentToken = jsonParser.nextToken();
        if (currentToken == JsonToken.FIELD_NAME) {
            if ("__type".equals(jsonParser.getCurrentName())) {
                currentToken = jsonParser.nextToken();
                // nextToken returns null when input ends, so a document cut off right after the
                // __type key fails here with a parse error.
                if (currentToken == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                String _type = jsonParser.getText();
                // Moves past the tag's value before checking it. This leaves the parser on the
                // next field name or on END_OBJECT, which is where deserializeFields expects to
                // start.
                currentToken = jsonParser.nextToken();
                // Only this exact type name is accepted; any other tag raises
                // UnsupportedOperationException rather than a JsonParseException.
                if ("com.amazon.music.platform.model#CatalogStation".equals(_type)) {
                    //NO-OP
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
                }
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
        }
        // No type tag was found: the parser already sits on the first field name, or on END_OBJECT
        // for {}, which yields a CatalogStation with every field null.
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT that closes this object.
     * On return the parser rests on that END_OBJECT, and stepping past it is left to the caller.
     * Keys may come in any order; a repeated key calls its setter again, so the last value wins.
     */
    public CatalogStation deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {

        final CatalogStation catalogStation = new CatalogStation();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String currentName = jsonParser.getCurrentName();
            // Advances from the key to its value, which the matching branch below reads from this
            // position.
            JsonToken currentToken = jsonParser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("seedType".equals(currentName)) {
                final String seedTypeResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setSeedType(seedTypeResult);
            } else if ("genres".equals(currentName)) {
                final List<String> genresResult = GenresDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setGenres(genresResult);
            } else if ("moods".equals(currentName)) {
                final List<String> moodsResult = MoodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setMoods(moodsResult);
            } else if ("stationSeedId".equals(currentName)) {
                final String stationSeedIdResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setStationSeedId(stationSeedIdResult);
            } else if ("era".equals(currentName)) {
                final List<String> eraResult = ErasDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setEra(eraResult);
            } else if ("popularities".equals(currentName)) {
                final Popularities popularitiesResult = PopularitiesDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setPopularities(popularitiesResult);
            } else if ("parentalControls".equals(currentName)) {
                final ParentalControls parentalControlsResult = ParentalControlsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setParentalControls(parentalControlsResult);
            } else if ("artistName".equals(currentName)) {
                final List<String> artistNameResult = ArtistNamesDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setArtistName(artistNameResult);
            } else if ("artOriginal".equals(currentName)) {
                final Art artOriginalResult = ArtDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setArtOriginal(artOriginalResult);
            } else if ("primeStatus".equals(currentName)) {
                final String primeStatusResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setPrimeStatus(primeStatusResult);
            } else if ("isMusicSubscription".equals(currentName)) {
                final String isMusicSubscriptionResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setIsMusicSubscription(isMusicSubscriptionResult);
            } else if ("title".equals(currentName)) {
                final String titleResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setTitle(titleResult);
            } else if ("contentTier".equals(currentName)) {
                final List<String> contentTierResult = ContentTiersDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                catalogStation.setContentTier(contentTierResult);
            } else if ("stationKey".equals(currentName)) {
                final String stationKeyResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setStationKey(stationKeyResult);
            } else if ("stationSeedType".equals(currentName)) {
                final String stationSeedTypeResult = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                catalogStation.setStationSeedType(stationSeedTypeResult);
            } else {
                // Unknown keys are ignored. skipChildren jumps over a whole nested object or array
                // to its closing token and does nothing for a scalar, so the following nextToken
                // lands on the next key either way.
                jsonParser.skipChildren();
            }
            // Steps to the next key or to END_OBJECT. If input ends here, nextToken returns null,
            // and the loop then throws "Expected field name, got null" instead of looping forever.
            jsonParser.nextToken();
        }
        return catalogStation;
    }

}
