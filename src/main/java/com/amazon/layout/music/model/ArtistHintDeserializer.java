/*
 * Reads a JSON object into an ArtistHint token by token, using the same layout as the album
 * reader. deserialize accepts null or an object and checks an optional first "__type" property.
 * deserializeFields then fills the seven known properties through setters and skips all others.
 * The shared instance is also registered for ArtistHint in MODULE, so an ObjectMapper that
 * installs the module uses it.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistHintDeserializer extends JsonDeserializer<ArtistHint> {

    /**
     * Stateless singleton; the private constructor prevents other instances.
     */
    public static final ArtistHintDeserializer INSTANCE = new ArtistHintDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(ArtistHintDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is initialised earlier in textual order, so it is non-null here.
        MODULE.addDeserializer(ArtistHint.class, INSTANCE);
    }
    
    private ArtistHintDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArtistHint deserialize(final JsonParser pJsonParser, final DeserializationContext pDeserializationContext) throws IOException {
        JsonToken mCurrent = pJsonParser.getCurrentToken();

        // A JSON null maps to a null result.
        if (mCurrent == JsonToken.VALUE_NULL) {
            return null;
        }

        if (mCurrent != JsonToken.START_OBJECT) {
            throw new JsonParseException(pJsonParser, "Expected start of object, got " + mCurrent, pJsonParser.getTokenLocation());
        }
        // Moves to the first property name, or to '}' for {}, which yields an ArtistHint with all
        // fields null.
        mCurrent = pJsonParser.nextToken();

        if (mCurrent == JsonToken.FIELD_NAME) {
            // Only a leading "__type" is treated as a type tag; anywhere else it is skipped like
            // any unknown property.
            if ("__type".equals(pJsonParser.getCurrentName())) {
                mCurrent = pJsonParser.nextToken();

                if (mCurrent == null) {
                    throw new JsonParseException(pJsonParser, "Unexpected end of input", pJsonParser.getTokenLocation());
                }
                final String subtype = pJsonParser.getText();
                mCurrent = pJsonParser.nextToken();

                // Only the exact ArtistHint tag is accepted. A tag naming AlbumHint, for example,
                // is rejected with UnsupportedOperationException rather than read as an album.
                if ("com.amazon.layout.music.model#ArtistHint".equals(subtype)) {
                    // Do the real deserialization
                    return INSTANCE.deserializeFields(pJsonParser, pDeserializationContext);
                }
                else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
        }

        return deserializeFields(pJsonParser, pDeserializationContext);
    }

    /**
     * Expects the parser on a property name or on the object's '}'. It returns with the parser on
     * that '}', so the caller's next token follows the object. A repeated property keeps its last
     * value.
     */
    public ArtistHint deserializeFields(final JsonParser pJsonParser, final DeserializationContext pDeserializationContext) throws IOException {

        final ArtistHint _instance = new ArtistHint();
        JsonToken mCurrent = pJsonParser.getCurrentToken();

        while (mCurrent != JsonToken.END_OBJECT) {

            if (mCurrent != JsonToken.FIELD_NAME) {
                throw new JsonParseException(pJsonParser, "Expected field name, got " + mCurrent, pJsonParser.getTokenLocation()); 
            }
            final String propName = pJsonParser.getCurrentName();
            mCurrent = pJsonParser.nextToken();

            // A null from nextToken means the input ended right after a property name.
            if (mCurrent == null) {
                throw new JsonParseException(pJsonParser, "Unexpected end of input", pJsonParser.getTokenLocation());
            }

            if ("timeStamp".equals(propName)) {
                
                final Long value = SimpleDeserializers.deserializeLong(pJsonParser, pDeserializationContext);
                _instance.setTimeStamp(value);
            }

            else if ("recentlyPlayedEntityType".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setRecentlyPlayedEntityType(value);
            }

            else if ("title".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setTitle(value);
            }

            else if ("isFollowed".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsFollowed(value);
            }

            else if ("artistImageUrl".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setArtistImageUrl(value);
            }

            else if ("asin".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setAsin(value);
            }

            else if ("isRecommended".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsRecommended(value);
            }

            else {
                // Handles the value of an unrecognised property: nested objects or arrays are
                // skipped whole, and scalars need no skipping.
                pJsonParser.skipChildren();
            }

            // Advances past the value just read to the next property name or the closing '}'.
            mCurrent = pJsonParser.nextToken();
        }

        return _instance;
    }
}
