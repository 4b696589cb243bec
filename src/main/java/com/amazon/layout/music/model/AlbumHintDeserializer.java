/*
 * Turns a JSON object into an AlbumHint by walking Jackson tokens by hand. deserialize accepts
 * null or an object, checks an optional leading "__type" property against the one supported type
 * name, and then hands the parser to deserializeFields. At that point the parser is on the first
 * property name or the closing brace. deserializeFields reads one property per loop pass, sends
 * each known name to the setter with a reader for its type, and skips anything else. One shared
 * instance is exposed directly and also through a Jackson module that registers it for AlbumHint.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlbumHintDeserializer extends JsonDeserializer<AlbumHint> {

    /**
     * This is the only instance, since the constructor is private. It holds no state, so one copy
     * serves every parse.
     */
    public static final AlbumHintDeserializer INSTANCE = new AlbumHintDeserializer();
    
    /**
     * Registering this module on an ObjectMapper makes Jackson use INSTANCE whenever it needs an
     * AlbumHint.
     */
    public static final SimpleModule MODULE = new SimpleModule(AlbumHintDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in textual order, so INSTANCE is already assigned here and a
        // non-null deserializer is registered.
        MODULE.addDeserializer(AlbumHint.class, INSTANCE);
    }
    
    private AlbumHintDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AlbumHint deserialize(final JsonParser pJsonParser, final DeserializationContext pDeserializationContext) throws IOException {
        // Jackson calls deserialize with the parser already on the value's first token, so no
        // token is read before this check.
        JsonToken mCurrent = pJsonParser.getCurrentToken();

        if (mCurrent == JsonToken.VALUE_NULL) {
            return null;
        }

        // Arrays, strings, numbers and booleans are rejected here, with the offending token named
        // in the message.
        if (mCurrent != JsonToken.START_OBJECT) {
            throw new JsonParseException(pJsonParser, "Expected start of object, got " + mCurrent, pJsonParser.getTokenLocation());
        }
        // Steps past '{'. For an empty object {} this lands on END_OBJECT, and deserializeFields
        // returns an AlbumHint with no fields set.
        mCurrent = pJsonParser.nextToken();

        if (mCurrent == JsonToken.FIELD_NAME) {
            // The type tag counts only as the first property. A "__type" that appears later
            // reaches deserializeFields as an unknown name, and its value is skipped.
            if ("__type".equals(pJsonParser.getCurrentName())) {
                mCurrent = pJsonParser.nextToken();

                // nextToken returns null at end of input, for example for the truncated text
                // {"__type":
                if (mCurrent == null) {
                    throw new JsonParseException(pJsonParser, "Unexpected end of input", pJsonParser.getTokenLocation());
                }
                final String subtype = pJsonParser.getText();
                // Moves off the tag value to the next property name or '}', the position
                // deserializeFields expects. For
                // {"__type":"com.amazon.layout.music.model#AlbumHint","asin":"B1"} this leaves the
                // parser on the asin name.
                mCurrent = pJsonParser.nextToken();

                if ("com.amazon.layout.music.model#AlbumHint".equals(subtype)) {
                    // Do the real deserialization
                    return INSTANCE.deserializeFields(pJsonParser, pDeserializationContext);
                }
                else {
                    // Any other tag value ends here with an unchecked exception rather than a
                    // JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
        }

        return deserializeFields(pJsonParser, pDeserializationContext);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read,
     * and on return the parser sits on that END_OBJECT. A duplicate property overwrites the
     * earlier value, and absent properties stay null.
     */
    public AlbumHint deserializeFields(final JsonParser pJsonParser, final DeserializationContext pDeserializationContext) throws IOException {

        final AlbumHint _instance = new AlbumHint();
        JsonToken mCurrent = pJsonParser.getCurrentToken();

        while (mCurrent != JsonToken.END_OBJECT) {

            if (mCurrent != JsonToken.FIELD_NAME) {
                throw new JsonParseException(pJsonParser, "Expected field name, got " + mCurrent, pJsonParser.getTokenLocation()); 
            }
            final String propName = pJsonParser.getCurrentName();
            mCurrent = pJsonParser.nextToken();

            if (mCurrent == null) {
                throw new JsonParseException(pJsonParser, "Unexpected end of input", pJsonParser.getTokenLocation());
            }

            // Names are matched case-sensitively. Each branch converts the value with a reader for
            // the field's type and passes the result to the setter.
            if ("isMusicSubscription".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsMusicSubscription(value);
            }

            else if ("isInLibrary".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsInLibrary(value);
            }

            else if ("timeStamp".equals(propName)) {
                
                final Long value = SimpleDeserializers.deserializeLong(pJsonParser, pDeserializationContext);
                _instance.setTimeStamp(value);
            }

            else if ("artistAsin".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setArtistAsin(value);
            }

            else if ("isSonicRush".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsSonicRush(value);
            }

            else if ("title".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setTitle(value);
            }

            else if ("isSonicRushOnDemandPlayable".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsSonicRushOnDemandPlayable(value);
            }

            else if ("artistName".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setArtistName(value);
            }

            else if ("recentlyPlayedEntityType".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setRecentlyPlayedEntityType(value);
            }

            else if ("playmodeEligibility".equals(propName)) {
                
                _instance.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(pJsonParser, pDeserializationContext));
            }

            else if ("albumArtImageUrl".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setAlbumArtImageUrl(value);
            }

            else if ("contentEncoding".equals(propName)) {
                
                _instance.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(pJsonParser, pDeserializationContext));
            }

            else if ("asin".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setAsin(value);
            }

            else if ("isRecommended".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsRecommended(value);
            }

            else if ("isPrime".equals(propName)) {
                
                final Boolean value = SimpleDeserializers.deserializeBoolean(pJsonParser, pDeserializationContext);
                _instance.setIsPrime(value);
            }

            else if ("languagesOfPerformance".equals(propName)) {
                
                final String value = SimpleDeserializers.deserializeString(pJsonParser, pDeserializationContext);
                _instance.setLanguagesOfPerformance(value);
            }

            else if ("contentTypes".equals(propName)) {
                
                _instance.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(pJsonParser, pDeserializationContext));
            }

            else {
                // Unknown names are ignored. For an object or array value this skips to the
                // matching close token; for a scalar it leaves the parser where it is.
                pJsonParser.skipChildren();
            }

            // Relies on each value reader leaving the parser on the value's last token, so this
            // step lands on the next property name or the closing '}'.
            mCurrent = pJsonParser.nextToken();
        }

        return _instance;
    }
}
