/*
 * Reads a MusicRequestIdentityContext from a JSON object, using the same token protocol as the
 * identities deserializer. deserialize accepts a JSON null or an object start and an optional
 * leading "__type" tag, then deserializeFields walks the fields. The "musicIdentities" value goes
 * to MusicIdentitiesDeserializer and "musicRequestIdentityHints" to its own deserializer. Each of
 * these is entered on the value's first token and must leave the parser on that value's last token
 * so the loop can advance.
 */
package com.amazon.musicidentityservice.shared.model;

public class MusicRequestIdentityContextDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<MusicRequestIdentityContext> {
  private MusicRequestIdentityContextDeserializer() {}
  
  /**
   * Used to create objects of the correct type for type polymorphic deserialization
   */
  public static final MusicRequestIdentityContextDeserializer INSTANCE = new MusicRequestIdentityContextDeserializer();
  
  /**
   * A Jackson module registering this deserializer.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
  static {
    // INSTANCE is assigned before this block, so registration uses the live singleton.
    MODULE.addDeserializer(com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext.class, INSTANCE);
  }
  
  @Override
  public MusicRequestIdentityContext deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException {
    // The parser must already sit on the value's first token; a JSON null yields a null context.
    com.fasterxml.jackson.core.JsonToken nextToken = parser.getCurrentToken();
    
    if (nextToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    } else if ( !(nextToken == com.fasterxml.jackson.core.JsonToken.START_OBJECT) ) {
      throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected start of object, got " + nextToken, parser.getTokenLocation());
    } 
    // Advances past the brace to the first field name, or to END_OBJECT for {}.
    nextToken = parser.nextToken(); 
    if (nextToken == com.fasterxml.jackson.core.JsonToken.FIELD_NAME && "__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() == null) {
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String subType = parser.getText();
      // Leaves the parser on the field after the tag, the starting point that deserializeFields
      // requires.
      parser.nextToken();
      // Only this exact type id is accepted. Any other tag fails with
      // UnsupportedOperationException rather than a parse exception.
      if ( !("com.amazon.musicidentityservice.shared.model#MusicRequestIdentityContext".equals(subType)) ) {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
      }
      
      return INSTANCE.deserializeFields(parser, context);
    }
    
    return deserializeFields(parser, context);
  }
  
  public MusicRequestIdentityContext deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException {
    final MusicRequestIdentityContext instance = new MusicRequestIdentityContext();
    
    com.fasterxml.jackson.core.JsonToken nextToken = parser.getCurrentToken();
    
    // Each pass starts on a field name. An empty object skips the loop and leaves both fields
    // null.
    while ( !(nextToken == com.fasterxml.jackson.core.JsonToken.END_OBJECT) ) { 
      nextToken = parser.getCurrentToken(); 
      if ( !(nextToken == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) ) { 
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + nextToken, parser.getTokenLocation()); 
      }
      final String fieldName = parser.getCurrentName();
      nextToken = parser.nextToken();
      if (nextToken == null) { 
        throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation()); 
      }
      if ("musicIdentities".equals(fieldName)) {
        // A JSON null here sets the identities field to null, because MusicIdentitiesDeserializer
        // returns null for VALUE_NULL.
        instance.setMusicIdentities(MusicIdentitiesDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("musicRequestIdentityHints".equals(fieldName)) {
        instance.setMusicRequestIdentityHints(MusicRequestIdentityHintsDeserializer.INSTANCE.deserialize(parser, context));
      } else {
        // Unknown fields are skipped whole, including a "__type" that is not the first field.
        parser.skipChildren();
      }
      // Moves to the next field name or to the closing brace. The closing brace ends the loop with
      // the parser on END_OBJECT.
      nextToken = parser.nextToken();
    }
    
    return instance;
  }
}
