/*
 * Builds an EntityPlaylistMetadata from a JSON object. deserialize validates the opening token and
 * an optional leading "__type" tag, which must name exactly this model type. deserializeFields
 * then reads field/value pairs and routes each known name to its setter. Scalars are decoded
 * through SimpleDeserializers, and nested values through InternalTagsDeserializer,
 * ImageDeserializer and ParentalControlsDeserializer. Unknown names are skipped, so extra fields
 * in the input are tolerated. On entry the parser must sit on the object's START_OBJECT or a null,
 * and on return it is left on the object's END_OBJECT.
 */
package com.amazon.musicplaylist.model;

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
 * A {@link JsonDeserializer} for {@link EntityPlaylistMetadata EntityPlaylistMetadatas}.
 */
public class EntityPlaylistMetadataDeserializer
extends JsonDeserializer<EntityPlaylistMetadata>
{

  /**
   * Default instance.
   */
  public static final EntityPlaylistMetadataDeserializer INSTANCE
  = new EntityPlaylistMetadataDeserializer();

  /**
   * Jackson module wrapping this deserializer
   * with the shared instance.
   */
  public static final SimpleModule MODULE
  = new SimpleModule("com.amazon.musicplaylist.model.EntityPlaylistMetadataDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Declared after INSTANCE and MODULE, so both are assigned when this registration runs.
   */
  static
  {
    MODULE.addDeserializer(EntityPlaylistMetadata.class, INSTANCE);
  }

  private EntityPlaylistMetadataDeserializer()
  {
    super();
  }

  @Override
  public EntityPlaylistMetadata deserialize(JsonParser jsonParser,
                                           DeserializationContext deserializationContext)
  throws IOException
  {

    JsonToken t = jsonParser.getCurrentToken();

    // A JSON null yields a null result rather than an empty object, so the playlist deserializer
    // stores null for "metadata": null.
    if (t == JsonToken.VALUE_NULL)
    {
      return null;
    }
    if (t != JsonToken.START_OBJECT)
    {
      throw new JsonParseException(jsonParser, "Expected start of object, got " + t, jsonParser.getTokenLocation());
    }

    // Steps into the object; for {} this is END_OBJECT, and deserializeFields returns a metadata
    // object with no setters called.
    t = jsonParser.nextToken();
    if (t != JsonToken.FIELD_NAME)
    {
      return deserializeFields(jsonParser, deserializationContext);
    }

    // Only a leading "__type" is treated as a type tag; with {"title":"A","__type":"X"} the tag is
    // never checked and is skipped in the loop.
    if ("__type".equals(jsonParser.getCurrentName()))
    {
      t = jsonParser.nextToken();
      if (t == null)
      {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      String type = jsonParser.getText();

      // Advances past the tag's value so deserializeFields starts on the next field name or
      // END_OBJECT.
      jsonParser.nextToken();

      // This is an exact string match: any other tag, including one naming a different model,
      // throws UnsupportedOperationException rather than a JsonParseException.
      if ("com.amazon.musicplaylist.model#EntityPlaylistMetadata".equals(type))
      {
        return INSTANCE.deserializeFields(jsonParser, deserializationContext);
      }
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }
    else
    {
      return deserializeFields(jsonParser, deserializationContext);
    }
  }

  public EntityPlaylistMetadata deserializeFields(JsonParser jsonParser,
                                                 DeserializationContext deserializationContext)
  throws IOException
  {
    // Setters are applied to this instance as fields arrive; a field absent from the input keeps
    // the value the no-argument constructor produced.
    EntityPlaylistMetadata returnValue = new EntityPlaylistMetadata();

    while (true)
    {
      JsonToken t = jsonParser.getCurrentToken();
      if (t == JsonToken.END_OBJECT)
      {
        break;
      }
      if (t != JsonToken.FIELD_NAME)
      {
        throw new JsonParseException(jsonParser, "Expected field name, got " + t, jsonParser.getTokenLocation());
      }

      String attrName = jsonParser.getCurrentName();
      // Moves onto the value so each reader below starts on it; a null here means the input ended
      // right after a field name.
      t = jsonParser.nextToken();
      if (t == null)
      {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }

      // Names are matched case-sensitively, and a name repeated in the input calls its setter
      // again, so the last occurrence wins.
      if ("collaborativeMode".equals(attrName))
      {
        returnValue.setCollaborativeMode(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("sharedPlaylistId".equals(attrName))
      {
        returnValue.setSharedPlaylistId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("numFollowers".equals(attrName))
      {
        // numFollowers, durationSeconds and totalTrackCount are read with deserializePrimitiveInt;
        // the boolean flags below use deserializePrimitiveBoolean.
        returnValue.setNumFollowers(SimpleDeserializers.deserializePrimitiveInt(jsonParser, deserializationContext)); 
      }
      else if ("canRenamePlaylist".equals(attrName))
      {
        returnValue.setCanRenamePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("version".equals(attrName))
      {
        returnValue.setVersion(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("durationSeconds".equals(attrName))
      {
        returnValue.setDurationSeconds(SimpleDeserializers.deserializePrimitiveInt(jsonParser, deserializationContext)); 
      }
      else if ("internalTags".equals(attrName))
      {
        // Nested structures delegate to the INSTANCE of their own deserializer, which must leave
        // the parser on the value's last token so that the shared nextToken at the end of the loop
        // lands correctly.
        returnValue.setInternalTags(InternalTagsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else if ("generatedForCustomer".equals(attrName))
      {
        returnValue.setGeneratedForCustomer(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("fourSquareArt".equals(attrName))
      {
        // fourSquareArt and bannerArt are both read by ImageDeserializer.
        returnValue.setFourSquareArt(ImageDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else if ("playlistId".equals(attrName))
      {
        returnValue.setPlaylistId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("shareBlurb".equals(attrName))
      {
        returnValue.setShareBlurb(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("createdDate".equals(attrName))
      {
        // createdDate, goLiveDate and lastModifiedDate are read with deserializeDate, which
        // decides the accepted JSON form.
        returnValue.setCreatedDate(SimpleDeserializers.deserializeDate(jsonParser, deserializationContext)); 
      }
      else if ("profileId".equals(attrName))
      {
        returnValue.setProfileId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("title".equals(attrName))
      {
        returnValue.setTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("goLiveDate".equals(attrName))
      {
        returnValue.setGoLiveDate(SimpleDeserializers.deserializeDate(jsonParser, deserializationContext)); 
      }
      else if ("parentalControls".equals(attrName))
      {
        returnValue.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else if ("isCustomerCurator".equals(attrName))
      {
        returnValue.setIsCustomerCurator(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("bannerArt".equals(attrName))
      {
        returnValue.setBannerArt(ImageDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else if ("canEditContents".equals(attrName))
      {
        returnValue.setCanEditContents(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("sharingUrl".equals(attrName))
      {
        returnValue.setSharingUrl(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("canRemovePlaylist".equals(attrName))
      {
        returnValue.setCanRemovePlaylist(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("totalTrackCount".equals(attrName))
      {
        returnValue.setTotalTrackCount(SimpleDeserializers.deserializePrimitiveInt(jsonParser, deserializationContext)); 
      }
      else if ("visibility".equals(attrName))
      {
        returnValue.setVisibility(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("isCustomerFollowing".equals(attrName))
      {
        returnValue.setIsCustomerFollowing(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("curatedBy".equals(attrName))
      {
        returnValue.setCuratedBy(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("description".equals(attrName))
      {
        returnValue.setDescription(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("canReorderPlaylist".equals(attrName))
      {
        returnValue.setCanReorderPlaylist(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("marketplaceId".equals(attrName))
      {
        returnValue.setMarketplaceId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext)); 
      }
      else if ("isShareableType".equals(attrName))
      {
        returnValue.setIsShareableType(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext)); 
      }
      else if ("lastModifiedDate".equals(attrName))
      {
        returnValue.setLastModifiedDate(SimpleDeserializers.deserializeDate(jsonParser, deserializationContext)); 
      }
      else 
      {
        // For an unknown field, skipChildren jumps from a START_OBJECT or START_ARRAY to its
        // matching end token and leaves a scalar in place, so {"extra":{"a":[1]}} is passed over
        // in one step.
        jsonParser.skipChildren();
      }

      // Advances from the value's last token to the next field name or END_OBJECT; after
      // "title":"A" in {"title":"A","numFollowers":3} it lands on numFollowers.
      jsonParser.nextToken();
    }

    // Returned with the parser on this object's END_OBJECT; the enclosing reader's own nextToken
    // moves past it.
    return returnValue;
  }

}
