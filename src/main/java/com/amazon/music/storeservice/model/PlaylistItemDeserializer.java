/*
 * Turns one JSON object into a PlaylistItem by stepping through Jackson tokens. deserialize
 * handles a JSON null, rejects anything other than an object, and checks an optional leading
 * "__type" tag before handing over to deserializeFields. That method reads each known field with a
 * scalar reader or with the shared INSTANCE of a nested deserializer for reviews, tracks, related
 * entities, content types, authors, curation descriptors and playmode eligibility. All readers
 * share one contract: enter on the value's first token and leave on its last, so the single
 * nextToken per field stays in step.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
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

public class PlaylistItemDeserializer extends JsonDeserializer<PlaylistItem> {
    public static final PlaylistItemDeserializer INSTANCE = new PlaylistItemDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.PlaylistItemDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is declared above this static block, so the instance that gets registered is
        // not null.
        MODULE.addDeserializer(PlaylistItem.class, INSTANCE);
    }
    
    /**
     * The private constructor means every caller shares INSTANCE, which holds no per-parse state.
     */
    private PlaylistItemDeserializer() {
        
    }
    
    @Override
    public PlaylistItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got "+t, p.getTokenLocation());
        }
        // Trace for "{}": the next token is END_OBJECT, deserializeFields sees it immediately, and
        // it returns an empty PlaylistItem.
        if ((t = p.nextToken()) != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }
        // The "__type" tag counts only as the first field. A later occurrence is treated as
        // unknown and skipped.
        if ("__type".equals(p.getCurrentName())) {
            if ((t = p.nextToken()) == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String typeName = p.getText();
            // After reading the tag, this step moves to the next field name or END_OBJECT, which
            // is where deserializeFields must begin.
            t = p.nextToken();
            if ("com.amazon.music.storeservice.model#PlaylistItem".equals(typeName)) {
              return PlaylistItemDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }
            // A tag naming any other type raises UnsupportedOperationException rather than a parse
            // exception.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return this.deserializeFields(p, ctxt);
    }
    
    /**
     * Loop invariant: each pass starts on a FIELD_NAME or the closing END_OBJECT. Anything else,
     * including a null token at end of input, throws.
     */
    public PlaylistItem deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        PlaylistItem jsonObj = new PlaylistItem();
        JsonToken t;
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got "+p.getCurrentToken(), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            // The parser now sits on the field's value token. A null here means input ended right
            // after the name.
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Names are matched exactly. A repeated name calls its setter again with the later
            // value.
            if ("requestedAsin".equals(fieldName)) {
                jsonObj.setRequestedAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("curatedBy".equals(fieldName)) {
                jsonObj.setCuratedBy(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isTwitchRadio".equals(fieldName)) {
                jsonObj.setIsTwitchRadio(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("languagesOfPerformance".equals(fieldName)) {
                jsonObj.setLanguagesOfPerformance(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                jsonObj.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("seriesAsin".equals(fieldName)) {
                jsonObj.setSeriesAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                jsonObj.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                jsonObj.setIsPrime(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("asin".equals(fieldName)) {
                jsonObj.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("reviews".equals(fieldName)) {
                // Nested deserializers get the parser on the value's opening token and must finish
                // on its closing token. Otherwise the nextToken at the bottom would land
                // mid-value.
                jsonObj.setReviews(ReviewDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("primaryGenre".equals(fieldName)) {
                jsonObj.setPrimaryGenre(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("owned".equals(fieldName)) {
                jsonObj.setOwned(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("bannerImage".equals(fieldName)) {
                jsonObj.setBannerImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("tracks".equals(fieldName)) {
                // Tracks come from the track list deserializer rather than the recommended track
                // item list.
                jsonObj.setTracks(TrackListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("description".equals(fieldName)) {
                jsonObj.setDescription(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isInLibrary".equals(fieldName)) {
                jsonObj.setIsInLibrary(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("relatedEntities".equals(fieldName)) {
                // Related entities are read as a single nested value, on the same
                // entering-and-leaving contract as the other nested readers.
                jsonObj.setRelatedEntities(RelatedEntitiesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                jsonObj.setIsSonicRush(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("itemIndex".equals(fieldName)) {
                jsonObj.setItemIndex(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("trackCount".equals(fieldName)) {
                jsonObj.setTrackCount(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("isFree".equals(fieldName)) {
                jsonObj.setIsFree(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("spiritualCategory".equals(fieldName)) {
                jsonObj.setSpiritualCategory(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("duration".equals(fieldName)) {
                jsonObj.setDuration(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("contentTypes".equals(fieldName)) {
                // Content types and playmode eligibility come from deserializers in another
                // package but follow the same token contract.
                jsonObj.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("type".equals(fieldName)) {
                jsonObj.setType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                jsonObj.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isSonicRushGolden".equals(fieldName)) {
                jsonObj.setIsSonicRushGolden(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("authors".equals(fieldName)) {
                // Authors is read through the string list deserializer.
                jsonObj.setAuthors(StringListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("curationDescriptor".equals(fieldName)) {
                jsonObj.setCurationDescriptor(CurationDescriptorListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("playmodeEligibility".equals(fieldName)) {
                jsonObj.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("image".equals(fieldName)) {
                jsonObj.setImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("title".equals(fieldName)) {
                jsonObj.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Any unrecognized field is skipped as a whole: skipChildren does nothing on a
                // scalar and jumps to the matching end of an object or array.
                p.skipChildren();
            }
            // Advancing here moves past the value just read, onto the next field name or
            // END_OBJECT.
            p.nextToken();
        }
        return jsonObj;
    }

}
