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

/**
 * Reads a show from a JSON object that may carry a leading "__type" tag.
 */
public class EpisodeShowDeserializer extends JsonDeserializer<EpisodeShow> {

    /**
     * The singleton/static instance of this deserializer.
     */
    public static final EpisodeShowDeserializer INSTANCE = new EpisodeShowDeserializer();

    /**
     * a module that can be registered to an object mapper to support deserialization.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.EpisodeShowDeserializer",
                                                                                                new Version(1, 0, 0, null, null, null));

    static {
        // The module maps EpisodeShow to this single shared instance.
        MODULE.addDeserializer(EpisodeShow.class, INSTANCE);
    }

    private EpisodeShowDeserializer() {
        // empty
    }

    @Override
    public EpisodeShow deserialize(final JsonParser jsonParser,
                                   final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();

        // the only things that we care about are object, null, and field name.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any value other than null or an object, such as an array or a scalar, is rejected.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        // This moves onto the first field name, or onto END_OBJECT for an empty object.
        // deserializeFields expects that position.
        final JsonToken nextToken = jsonParser.nextToken();

        // if this is the case, then the serializer did not write an object type
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctx);
        }

        // if this is the case, then we want to at least check if it is the base
        if ("__type".equals(jsonParser.getCurrentName())) {

            // and no more exists. We'll throw that back to the caller
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // getText reads the value of "__type". The nextToken call after it moves to the next
            // field name so that field parsing can start there.
            final String subTypeBase = jsonParser.getText();
            jsonParser.nextToken();

            // Only the exact base type tag is accepted. Any other tag throws, and no partial
            // object is returned.
            if ("com.amazon.music.platform.model#EpisodeShow".equals(subTypeBase)) {
                return INSTANCE.deserializeFields(jsonParser, ctx);
            }

            // we only get here if we found a subtype and this deserializer doesn't handle that subtype
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeBase);
        }

        // this seems odd. We encountered neither a sub-type or the start of fields. what to do?
        // lets assume that a field we support was found.
        return deserializeFields(jsonParser, ctx);
    }

    /**
     * Requires that the json parser is on the first field name of the object that this is delegated to, and aims to deserialize all the common fields.
     * @param jsonParser - The parser for json.
     * @param ctx - the context which this deserialization takes place in.
     * @return A deserialized "EpisodeShow" object.
     * @throws IOException - if errors occur during deserialization
     */
    public EpisodeShow deserializeFields(final JsonParser jsonParser,
                                               final DeserializationContext ctx) throws IOException {
        // Fields that are absent stay null. Unknown fields are skipped, so extra input never
        // fails.
        final EpisodeShow returnValue = new EpisodeShow();

        // The loop ends when it reaches the closing brace of this object. On return the parser
        // still points at that END_OBJECT.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            } else {
                final String currentName = jsonParser.getCurrentName();

                // This moves from the field name to its value, which is the position every value
                // deserializer expects.
                final JsonToken nextToken = jsonParser.nextToken();
                if (nextToken == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }

                if ("id".equals(currentName)) {
                    returnValue.setId(SimpleDeserializers.deserializeString(jsonParser, ctx));
                } else if ("tierBenefit".equals(currentName)) {
                    returnValue.setTierBenefit(PodcastTierBenefitsDeserializer.INSTANCE.deserialize(jsonParser, ctx));
                } else if ("category".equals(currentName)) {
                    returnValue.setCategory(PodcastCategoriesDeserializer.INSTANCE.deserialize(jsonParser, ctx));
                } else if ("artOriginal".equals(currentName)) {
                    returnValue.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(jsonParser, ctx));
                } else if ("title".equals(currentName)) {
                    returnValue.setTitle(SimpleDeserializers.deserializeString(jsonParser, ctx));
                } else if ("variantId".equals(currentName)) {
                    returnValue.setVariantId(SimpleDeserializers.deserializeString(jsonParser, ctx));
                } else {
                    // skipChildren passes over a nested object or array whole, so its inner fields
                    // are not read as fields of the show.
                    jsonParser.skipChildren();
                }

                // This moves past the end of the value, onto the next field name or END_OBJECT.
                jsonParser.nextToken();
            }
        }

        return returnValue;
    }
}
