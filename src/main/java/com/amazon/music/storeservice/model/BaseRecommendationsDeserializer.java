/*
 * Deserializes the abstract BaseRecommendations by reading the "__type" tag from the object's
 * first field. It then hands the rest of the object to the matching subtype deserializer's
 * deserializeFields. MODULE registers INSTANCE for the base class, so a mapper with this module
 * routes fields of declared type BaseRecommendations here. The base type's own deserializeFields
 * always throws. An object therefore builds only when it carries a subtype tag.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BaseRecommendationsDeserializer
  extends JsonDeserializer<BaseRecommendations> {
  /**
   * The module is filled in by the static block after INSTANCE exists. Registering the module with
   * a mapper before this class is initialised is not possible, because reading MODULE runs that
   * initialisation.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.BaseRecommendationsDeserializer", new Version(1, 0, 0, null, null, null));
  
  public static final BaseRecommendationsDeserializer INSTANCE = new BaseRecommendationsDeserializer();
  
  static {
    MODULE.addDeserializer(BaseRecommendations.class, INSTANCE);
  }
  
  private BaseRecommendationsDeserializer() {
  }
  
  public BaseRecommendations deserialize(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    BaseRecommendations unmarshalledObject = null;
    
    JsonToken tok = parser.getCurrentToken();
    
    if (tok == JsonToken.VALUE_NULL) {
      return null;
    }
    
    String fqn = null;
    if (tok == JsonToken.START_OBJECT) {
      tok = parser.nextToken();
      // An object with no fields, such as {}, reaches the abstract deserializeFields and fails
      // with UnsupportedOperationException.
      if (tok != JsonToken.FIELD_NAME) {
        unmarshalledObject = deserializeFields(parser, ctx);
      } else if ("__type".equals(parser.getCurrentName())) {
        tok = parser.nextToken();
        if (tok == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        fqn = parser.getText();
        // Moves past the tag value, so that the chosen subtype deserializer starts on the next
        // field name or on END_OBJECT.
        tok = parser.nextToken();
        if ("com.amazon.music.storeservice.model#PlaylistRecommendations".equals(fqn)) {
          unmarshalledObject = PlaylistRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#TrackRecommendations".equals(fqn)) {
          unmarshalledObject = TrackRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#MusicStoreAlbumRecommendations".equals(fqn)) {
          unmarshalledObject = MusicStoreAlbumRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#AddToLibraryAlbumRecommendations".equals(fqn)) {
          unmarshalledObject = AddToLibraryAlbumRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#AlbumRecommendations".equals(fqn)) {
          unmarshalledObject = AlbumRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#StationRecommendations".equals(fqn)) {
          unmarshalledObject = StationRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#MusicStoreTrackRecommendations".equals(fqn)) {
          unmarshalledObject = MusicStoreTrackRecommendationsDeserializer.INSTANCE.deserializeFields(parser, ctx);
        } else if ("com.amazon.music.storeservice.model#BaseRecommendations".equals(fqn)) {
          unmarshalledObject = INSTANCE.deserializeFields(parser, ctx);
        } else {

          // A tag that matches none of the listed subtypes is rejected, and the message includes
          // the tag text.
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fqn);
        }
      } else {
        // An object whose first field is not "__type" cannot be mapped to a concrete type, so this
        // call throws.
        unmarshalledObject = deserializeFields(parser, ctx);
      }
    } else {

      throw new JsonParseException(parser, "Expected start of object, got " + tok, parser.getTokenLocation());
    }

    return unmarshalledObject;
  }
  
  /**
   * A concrete instance cannot be created for the abstract type. This method therefore throws for
   * every input, and only the subtype branches above return an object.
   */
  public BaseRecommendations deserializeFields(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    throw new UnsupportedOperationException("Deserialization for abstract type not supported");
  }
}
