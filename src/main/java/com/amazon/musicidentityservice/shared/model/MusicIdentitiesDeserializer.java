/*
 * Reads a MusicIdentities from a JSON object using Jackson's streaming parser. deserialize accepts
 * either a JSON null or an object start, allows an optional leading "__type" tag naming this type,
 * and then hands the parser to deserializeFields. deserializeFields loops over field names and
 * routes each known name to the deserializer for its type, setting the result on a fresh instance.
 * Unknown fields are skipped, absent fields stay null, and the parser is left on the object's
 * closing brace.
 */
package com.amazon.musicidentityservice.shared.model;

public class MusicIdentitiesDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<MusicIdentities> {
  /**
   * Private, so the shared INSTANCE is the only object of this class.
   */
  private MusicIdentitiesDeserializer() {}
  
  /**
   * Used to create objects of the correct type for type polymorphic deserialization
   */
  public static final MusicIdentitiesDeserializer INSTANCE = new MusicIdentitiesDeserializer();
  
  /**
   * A Jackson module registering this deserializer.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.musicidentityservice.shared.model.MusicIdentitiesDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
  static {
    // INSTANCE is declared above this block, so it is already assigned when registered. Adding
    // MODULE to an ObjectMapper makes that mapper use INSTANCE for MusicIdentities.
    MODULE.addDeserializer(com.amazon.musicidentityservice.shared.model.MusicIdentities.class, INSTANCE);
  }
  
  @Override
  public MusicIdentities deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException {
    // The parser must already sit on the value's first token, not before it.
    com.fasterxml.jackson.core.JsonToken nextToken = parser.getCurrentToken();
    
    if (nextToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    } else if ( !(nextToken == com.fasterxml.jackson.core.JsonToken.START_OBJECT) ) {
      throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected start of object, got " + nextToken, parser.getTokenLocation());
    } 
    // Steps past the brace onto the first field name, or onto END_OBJECT for {}.
    nextToken = parser.nextToken(); 
    // The tag is recognised only as the first field. A "__type" that appears later falls through
    // to the unknown-field skip.
    if (nextToken == com.fasterxml.jackson.core.JsonToken.FIELD_NAME && "__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // The tag's value is read as text whatever token it is. The following nextToken moves onto
      // the next field name or the closing brace, which is where deserializeFields expects to
      // start.
      final String subType = parser.getText();
      parser.nextToken();
      // Any tag other than this exact type id is rejected, because no subtypes are handled.
      if ( !("com.amazon.musicidentityservice.shared.model#MusicIdentities".equals(subType)) ) {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
      }
      
      return INSTANCE.deserializeFields(parser, context);
    }
    
    return deserializeFields(parser, context);
  }
  
  public MusicIdentities deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException {
    final MusicIdentities instance = new MusicIdentities();
    
    com.fasterxml.jackson.core.JsonToken nextToken = parser.getCurrentToken();
    
    // Each pass starts with the current token on a field name. An empty object begins on
    // END_OBJECT, so it returns an instance with every field null.
    while ( !(nextToken == com.fasterxml.jackson.core.JsonToken.END_OBJECT) ) { 
      nextToken = parser.getCurrentToken(); 
      if ( !(nextToken == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) ) { 
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + nextToken, parser.getTokenLocation()); 
      }
      final String fieldName = parser.getCurrentName();
      // Moves onto the value. Each field deserializer below is entered with the parser on that
      // value's first token.
      nextToken = parser.nextToken();
      if (nextToken == null) { 
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation()); 
      }
      if ("musicConsumerCids".equals(fieldName)) {
        instance.setMusicConsumerCids(MusicConsumerCidMapDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("libraryOwnerCids".equals(fieldName)) {
        instance.setLibraryOwnerCids(LibraryOwnerCidListDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("musicAccountCid".equals(fieldName)) {
        instance.setMusicAccountCid(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
      } else if ("subscriptionOwnerCid".equals(fieldName)) {
        instance.setSubscriptionOwnerCid(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
      } else if ("recentsCids".equals(fieldName)) {
        instance.setRecentsCids(RecentCidListDeserializer.INSTANCE.deserialize(parser, context));
      } else {
        // skipChildren jumps to the matching end of an object or array value and does nothing for
        // a scalar. The next token is then the following field name or END_OBJECT.
        parser.skipChildren();
      }
      // If input ends here the token is null. That fails the field-name check at the top of the
      // next pass, raising "Expected field name, got null".
      nextToken = parser.nextToken();
    }
    
    return instance;
  }
}
