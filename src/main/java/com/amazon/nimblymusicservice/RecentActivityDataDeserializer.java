/*
 * Reads a RecentActivityData, or one of its subtypes, from a JSON object. deserialize requires the
 * parser on START_OBJECT, or returns null for JSON null. When the first field is __type, it picks
 * the subtype deserializer by that type name, and the subtype's deserializeFields reads the rest
 * of the object. Without __type it reads the base type itself. deserializeFields fills the base
 * fields by name: it reads timestamp as a Date, contentInfo through ContentInfoDeserializer and
 * every other field as a String, and stops on the object's END_OBJECT. MODULE registers INSTANCE
 * for the base class with Jackson.
 */
package com.amazon.nimblymusicservice;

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
 * {@link JsonDeserializer} for instances of {@link RecentActivityData}
 */
public class RecentActivityDataDeserializer extends JsonDeserializer<RecentActivityData> {
    /**
     * Shared instance used by MODULE and by the __type dispatch below.
     */
    public static final RecentActivityDataDeserializer INSTANCE = new RecentActivityDataDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        RecentActivityDataDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null)
        );

    static {
      // INSTANCE is declared above this block, so it is already built when the block runs.
      MODULE.addDeserializer(RecentActivityData.class, RecentActivityDataDeserializer.INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private RecentActivityDataDeserializer() {
    }

     @Override
    public RecentActivityData deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException
    {
        JsonToken token;
        token = p.getCurrentToken();
        // JSON null maps to a null result rather than an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            // Arrays, strings and numbers are rejected, and the message names the token that was
            // found.
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        token = p.nextToken();
        // A type tag is honoured only as the first field; anywhere else it is treated as an
        // unknown field and skipped.
        if (token == JsonToken.FIELD_NAME) {
            final String fieldName = p.getCurrentName();
            if ("__type".equals(fieldName)) {
               token = p.nextToken();
               if (token == null) {
                   // Input that ends right after the __type name cannot be read.
                   throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
               }
               final String typeFieldValue = p.getText();
               // Leaves the parser on the next field name or END_OBJECT, where every
               // deserializeFields call starts.
               p.nextToken(); //consume this value
               // Each tag is matched exactly, so the order of these checks does not change the
               // outcome; the RecentAlbumActivity tag, for instance, yields an object built by
               // RecentAlbumActivityDeserializer.
               if ("com.amazon.nimblymusicservice#RecentAlbumActivity".equals(typeFieldValue)) {
                   return RecentAlbumActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               if ("com.amazon.nimblymusicservice#RecentUserPlaylistActivity".equals(typeFieldValue)) {
                   return RecentUserPlaylistActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               if ("com.amazon.nimblymusicservice#RecentNonMetadataEntityActivity".equals(typeFieldValue)) {
                   return RecentNonMetadataEntityActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               if ("com.amazon.nimblymusicservice#RecentCatalogPlaylistActivity".equals(typeFieldValue)) {
                   return RecentCatalogPlaylistActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               if ("com.amazon.nimblymusicservice#RecentStationActivity".equals(typeFieldValue)) {
                   return RecentStationActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               if ("com.amazon.nimblymusicservice#RecentArtistActivity".equals(typeFieldValue)) {
                   return RecentArtistActivityDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               // An explicit tag for the base type is read the same way as an untagged object.
               if ("com.amazon.nimblymusicservice#RecentActivityData".equals(typeFieldValue)) {
                   return RecentActivityDataDeserializer.INSTANCE.deserializeFields(p, ctxt);
               }
               // An unknown tag fails here rather than falling back to the base type.
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeFieldValue);
             }
        }

        // Untagged objects, including empty ones, are read as the base type; the parser is already
        // on the first field name or on END_OBJECT.
        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT, not on START_OBJECT; deserialize calls it
     * once any __type has been consumed. An empty object yields an instance with every field null.
     */
    public RecentActivityData deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException
    {
        final RecentActivityData value = new RecentActivityData();

        JsonToken current;
       while ((current = p.getCurrentToken()) != JsonToken.END_OBJECT) {
        if (current != JsonToken.FIELD_NAME) {
          // Also reached, with a null token, when the input ends before END_OBJECT.
          throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
        }
        final String nextFieldName = p.getCurrentName();
        // Moves to the field's value; each reader below must leave the parser on the value's last
        // token for the advance at the loop's end to land correctly.
        current = p.nextToken();
        if (current == null) {
          throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }
        if ("imageFull".equals(nextFieldName)) {
           value.setImageFull(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("timestamp".equals(nextFieldName)) {
           // Only timestamp is read as a Date; the other scalars here are read as Strings,
           // flag-like fields included, so a value such as "true" stays text.
           value.setTimestamp(SimpleDeserializers.deserializeDate(p, ctxt));
        } else if ("contentInfo".equals(nextFieldName)) {
           // contentInfo goes to ContentInfoDeserializer.deserialize with the parser on the
           // value's first token, unlike the deserializeFields calls above, which start after it.
           value.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(p, ctxt));
        } else if ("entityIdType".equals(nextFieldName)) {
           value.setEntityIdType(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("uniqueIdentifier".equals(nextFieldName)) {
           value.setUniqueIdentifier(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isPrime".equals(nextFieldName)) {
           value.setIsPrime(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("musicTerritory".equals(nextFieldName)) {
           value.setMusicTerritory(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isSonicRushOnDemandPlayable".equals(nextFieldName)) {
           value.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isMusicSubscription".equals(nextFieldName)) {
           value.setIsMusicSubscription(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("trackIdType".equals(nextFieldName)) {
           value.setTrackIdType(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isFree".equals(nextFieldName)) {
           value.setIsFree(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("entityId".equals(nextFieldName)) {
           value.setEntityId(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isMerlockExcluded".equals(nextFieldName)) {
           value.setIsMerlockExcluded(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isSonicRush".equals(nextFieldName)) {
           value.setIsSonicRush(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("entityType".equals(nextFieldName)) {
           value.setEntityType(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isRA360Available".equals(nextFieldName)) {
           value.setIsRA360Available(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isAtmosAvailable".equals(nextFieldName)) {
           value.setIsAtmosAvailable(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("instanceId".equals(nextFieldName)) {
           value.setInstanceId(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("trackId".equals(nextFieldName)) {
           value.setTrackId(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("deviceTypeName".equals(nextFieldName)) {
           value.setDeviceTypeName(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isFreeOnDemandPlayable".equals(nextFieldName)) {
           value.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isHiResAvailable".equals(nextFieldName)) {
           value.setIsHiResAvailable(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isSonicRushGolden".equals(nextFieldName)) {
           value.setIsSonicRushGolden(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isThreeDAvailable".equals(nextFieldName)) {
           value.setIsThreeDAvailable(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("displayName".equals(nextFieldName)) {
           value.setDisplayName(SimpleDeserializers.deserializeString(p, ctxt));
        } else if ("isHdAvailable".equals(nextFieldName)) {
           value.setIsHdAvailable(SimpleDeserializers.deserializeString(p, ctxt));
        } else {
            // Fields the base type does not list are skipped, including subtype fields in an
            // untagged object; skipChildren passes a whole nested object or array.
            p.skipChildren();
        }
        // Advances past the value to the next field name or END_OBJECT; a repeated field name is
        // read again, and its setter overwrites the earlier value.
        p.nextToken();
      }
      return value;
    }
}
