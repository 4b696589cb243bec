/*
 * Reads one recommended album item from a Jackson token stream. deserialize accepts a JSON null or
 * an object start and handles an optional leading "__type" discriminator, which must name this
 * model. It then passes the remaining members to deserializeFields, which fills a new item through
 * its setters and skips unknown members. One shared INSTANCE does the work, and MODULE registers
 * it with Jackson for the item type.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddToLibraryRecommendedAlbumItemDeserializer extends JsonDeserializer<AddToLibraryRecommendedAlbumItem> {

    /**
     * Holds no per-call state, so one instance serves every parse; the private constructor keeps
     * it the only one.
     */
    public static final AddToLibraryRecommendedAlbumItemDeserializer INSTANCE = new AddToLibraryRecommendedAlbumItemDeserializer();

    // wrap instance in Module for standalone registration.
    public static final SimpleModule MODULE = new SimpleModule( AddToLibraryRecommendedAlbumItemDeserializer.class.getName(), new Version( 1, 0, 0, null, null, null ) )
            .addDeserializer( AddToLibraryRecommendedAlbumItem.class, INSTANCE );

    private AddToLibraryRecommendedAlbumItemDeserializer() {}

    @Override
    public AddToLibraryRecommendedAlbumItem deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken curr = jp.getCurrentToken(); // expected START_OBJECT or VALUE_NULL

        // A JSON null gives a null item, not an empty one.
        if ( curr == JsonToken.VALUE_NULL ) {
            return null;
        } else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        }

        // Steps past the opening brace onto the first member name, or onto the closing brace when
        // the object is empty.
        curr = jp.nextToken();

        if (curr != JsonToken.FIELD_NAME) {
            // end of object, no members
            return deserializeFields(jp, ctx);
        }

        // if type discriminator present use the appropriate (sub)Type deserializer
        if ("__type".equals(jp.getCurrentName())) {
            curr = jp.nextToken(); // the subtype name
            // Input ended right after the "__type" name.
            if ( curr == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subtype = jp.getText();
            curr = jp.nextToken(); // ignore the subtype field and go to the next
            // Only this exact discriminator text is accepted. Any other value throws
            // UnsupportedOperationException rather than a JsonParseException, so a caller catching
            // only IOException does not catch it.
            if ( "com.amazon.music.storeservice.model#AddToLibraryRecommendedAlbumItem".equals( subtype ) ) {
                return INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
            }
        }

        // No discriminator, so the parser already sits on the first member name, which is where
        // deserializeFields must start.
        return deserializeFields(jp, ctx);
    }

    /**
     * Precondition: the parser sits on a member name or on the object's closing brace, never on
     * its opening brace. It returns with the parser on that closing brace. A "__type" member that
     * is not first goes to the skip branch like any unknown name.
     */
    public AddToLibraryRecommendedAlbumItem deserializeFields( JsonParser jp, DeserializationContext ctx ) throws IOException {
        AddToLibraryRecommendedAlbumItem result = new AddToLibraryRecommendedAlbumItem();
        JsonToken curr;
        // Each pass handles one member and ends by stepping to the next member name, so the loop
        // stops at the object's closing brace. An empty object yields an item with every field
        // null.
        while ( (curr = jp.getCurrentToken()) != JsonToken.END_OBJECT ) {
            if ( curr != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            curr = jp.nextToken(); // usually either field value or START_OBJECT/START_ARRAY
            // Input ended after a member name, before its value.
            if ( curr == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated member name overwrites the earlier value through the setter, and an
            // absent member leaves its field null.
            if ( "asin".equals(fieldName) ) {
                result.setAsin(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else if ( "artistName".equals(fieldName) ) {
                result.setArtistName(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else if ( "isMusicSubscription".equals(fieldName) ) {
                result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else if ( "artistAsin".equals(fieldName) ) {
                result.setArtistAsin(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else if ( "isPrime".equals(fieldName) ) {
                result.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else if ( "price".equals(fieldName) ) {
                result.setPrice(SimpleDeserializers.deserializeDouble(jp, ctx));
            }
            else if ( "isFreeOnDemandPlayable".equals(fieldName) ) {
                result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else if ( "albumArtImageUrl".equals(fieldName) ) {
                result.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else if ( "contentEncoding".equals(fieldName) ) {
                // Hands the encodings array to the shared content-encodings reader and stores the
                // list it returns as is.
                result.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            else if ( "isFree".equals(fieldName) ) {
                result.setIsFree(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else if ( "albumName".equals(fieldName) ) {
                result.setAlbumName(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else if ( "currency".equals(fieldName) ) {
                result.setCurrency(SimpleDeserializers.deserializeString(jp, ctx));
            }
            else {
                // For an unknown member, skipChildren skips a nested object or array through its
                // closing token; a scalar value needs no skipping.
                jp.skipChildren();
            }
            // Relies on each value reader leaving the parser on the value's last token, so this
            // step lands on the next member name or on the closing brace.
            jp.nextToken();
        }
        return result;
    }
}
