/*
 * Reads one AlbumItem from a JSON object token by token. deserialize accepts null or an object,
 * and it honours an optional "__type" field only when that field comes first and names exactly
 * AlbumItem. It then passes the parser to deserializeFields. That method loops over field names
 * and reads each known value with a scalar helper from SimpleDeserializers or with another
 * deserializer's shared INSTANCE. It skips unknown fields and stops on END_OBJECT. MODULE
 * registers the single INSTANCE for AlbumItem with Jackson.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.amazon.musicensembleservice.brush.ContentTypesDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializes an AlbumItem from JSON content.
 */
public class AlbumItemDeserializer extends JsonDeserializer<AlbumItem> {
    public static final AlbumItemDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
    	INSTANCE = new AlbumItemDeserializer();
    	MODULE = new SimpleModule("com.amazon.music.storeservice.model.AlbumItemDeserializer", new Version(1, 0, 0, null, null, null));
    	MODULE.addDeserializer(AlbumItem.class, INSTANCE);
    }

    private AlbumItemDeserializer() {}

    @Override
    public AlbumItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        // Handle case of null instead of object
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        } else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }
        // Here the parser moves to the first field. For {} this is END_OBJECT, which gives an
        // empty AlbumItem. If the input ends, the result is null, and deserializeFields then
        // throws "Expected field name, got null".
        if (p.nextToken() != JsonToken.FIELD_NAME ) {
        	return deserializeFields(p, ctxt);
        }
        if ("__type".equals(p.getCurrentName())) {
        	if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
        	String typeExp = p.getText();
        	p.nextToken();
        	if ("com.amazon.music.storeservice.model#AlbumItem".equals(typeExp)) {
        		return INSTANCE.deserializeFields(p, ctxt);
        	}
        	// An unmatched tag raises UnsupportedOperationException rather than
        	// JsonParseException, so a caller that catches only parse errors will not handle it.
        	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeExp);
        }        
        
        return deserializeFields(p, ctxt);
    }

    /**
     * Precondition: the parser sits on the object's first FIELD_NAME or on its END_OBJECT, not on
     * START_OBJECT. On return it sits on END_OBJECT, which the list deserializer relies on to move
     * to the next element. A repeated field calls its setter again with the later value.
     */
    public AlbumItem deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {

        AlbumItem item = new AlbumItem();

        while (p.getCurrentToken() != JsonToken.END_OBJECT ) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String field = p.getCurrentName();

            // Advance from the field name to its value. A null token means the input ended in the
            // middle of the object.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("isPreorderEligible".equals(field)) {
                item.setIsPreorderEligible(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("itemIndex".equals(field)) {
                item.setItemIndex(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("duration".equals(field)) {
                item.setDuration(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("spiritualCategory".equals(field)) {
                item.setSpiritualCategory(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("title".equals(field)) {
                item.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentEncoding".equals(field)) {
                // A nested value goes to another deserializer's shared INSTANCE with the parser on
                // the value's first token. Each one has to return with the parser on that value's
                // last token, or the nextToken at the end of the loop would land on the wrong
                // token.
                item.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("image".equals(field)) {
                item.setImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("playmodeEligibility".equals(field)) {
                item.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("originalReleaseDate".equals(field)) {
                // The three date fields (originalReleaseDate, streetDate, merchantReleaseDate) are
                // read as longs, whereas itemIndex, duration and trackCount are read as integers.
                item.setOriginalReleaseDate(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("albumPurchaseOptionsDataList".equals(field)) {
                item.setAlbumPurchaseOptionsDataList(AlbumPurchaseOptionsDataListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isSonicRush".equals(field)) {
                item.setIsSonicRush(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(field)) {
                item.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isFree".equals(field)) {
                item.setIsFree(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("artist".equals(field)) {
                item.setArtist(ArtistDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("productDetails".equals(field)) {
                item.setProductDetails(ProductDetailsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("primaryArtistName".equals(field)) {
                item.setPrimaryArtistName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMusicSubscription".equals(field)) {
                item.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("globalAsin".equals(field)) {
                item.setGlobalAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("streetDate".equals(field)) {
                item.setStreetDate(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("merchantReleaseDate".equals(field)) {
                item.setMerchantReleaseDate(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("type".equals(field)) {
                item.setType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isTwitchRadio".equals(field)) {
                item.setIsTwitchRadio(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("reviews".equals(field)) {
                item.setReviews(ReviewDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("asin".equals(field)) {
                item.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isPrime".equals(field)) {
                item.setIsPrime(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("languagesOfPerformance".equals(field)) {
                item.setLanguagesOfPerformance(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentTypes".equals(field)) {
                item.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("trackCount".equals(field)) {
                item.setTrackCount(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("tracks".equals(field)) {
                item.setTracks(TrackListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("purchase".equals(field)) {
                item.setPurchase(PurchaseDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(field)) {
                item.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("label".equals(field)) {
                item.setLabel(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("requestedAsin".equals(field)) {
                item.setRequestedAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isInLibrary".equals(field)) {
                item.setIsInLibrary(SimpleDeserializers.deserializeBoolean(p, ctxt));

            } else {
            	// For an unrecognised field, skipChildren passes over a nested object or array to
            	// its closing token and does nothing on a scalar. Unknown fields are therefore
            	// tolerated and dropped.
            	p.skipChildren();
            }
            // This moves from the value's last token to the next FIELD_NAME or END_OBJECT. For
            // example, with {"asin":"B1","x":[1,2]} the parser goes asin, then "B1", then x, then
            // from [ skipped to ], and then END_OBJECT ends the loop.
            p.nextToken();
        }
        return item;
    }
}
