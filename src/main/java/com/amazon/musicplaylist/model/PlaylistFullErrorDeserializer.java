/*
 * Builds a PlaylistFullError from a JSON object by walking Jackson tokens directly. It fills only
 * "message" and passes over any other field. deserialize accepts null or an object and checks an
 * optional leading "__type" discriminator. It then calls deserializeFields with the parser on a
 * field name or the closing brace. INSTANCE is registered in MODULE for installation on an
 * ObjectMapper, and both methods finish with the parser on END_OBJECT, unconsumed.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JsonDeserializer for deserializing PlaylistFullError instances.
 */
public class PlaylistFullErrorDeserializer extends JsonDeserializer<PlaylistFullError> {
    /**
     * The SimpleModule that can be installed into your Jackson ObjectMapper to support
     * deserialization of PlaylistFullError.
     */
    public static final SimpleModule MODULE = new SimpleModule(PlaylistFullErrorDeserializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));

    /**
     * Singleton instance available for convenience.
     */
    public static final PlaylistFullErrorDeserializer INSTANCE = new PlaylistFullErrorDeserializer();

    static {
        // Because static initializers run top to bottom, INSTANCE is initialised before it is
        // added to MODULE here.
        MODULE.addDeserializer(PlaylistFullError.class, INSTANCE);
    }

    /**
     * The constructor is private, leaving INSTANCE as the single object.
     */
    private PlaylistFullErrorDeserializer() {}

    /**
     * The parser must be on the first token of the value. A JSON null returns null without moving
     * the parser.
     */
    @Override
    public PlaylistFullError deserialize(final JsonParser parser, 
                                                final DeserializationContext ctxt)
                                                throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if( token == JsonToken.VALUE_NULL ){
                    // hit a null event, don't consume token, just return null
                    return null;
        } else if( token != JsonToken.START_OBJECT ){
                    // Any non-object, non-null value is rejected before fields are read.
                    throw new JsonParseException(parser,
                                                 "Expected start of object, got " + token,
                                                 parser.getTokenLocation());
        }
        // Discriminator-detection code
        final JsonToken firstToken = parser.nextToken();
        // An empty "{}" reaches END_OBJECT at once and yields a PlaylistFullError with no message
        // set. A null token from truncated input makes deserializeFields throw "Expected field
        // name, got null".
        if( firstToken != JsonToken.FIELD_NAME ){
                    return deserializeFields(parser, ctxt);
        }
                
        // the TypeField and Discriminator and possible fields seem to be present; let's check
        if( "__type".equals(parser.getCurrentName())){
                    // The discriminator counts only as the first field. A later "__type" is
                    // skipped like any unknown name.
                    JsonToken valueToken = parser.nextToken();
                    if(valueToken == null){
                                // reached the end of the token stream
                                throw new JsonParseException(parser,
                                                             "Unexpected end of input",
                                                             parser.getTokenLocation());
                    }
                    final String type = parser.getText();
                    // Steps past the type value so the field loop starts on a name or END_OBJECT.
                    parser.nextToken();
                    // base type
                    if ("com.amazon.musicplaylist.model#PlaylistFullError".equals(type)) {
                                return INSTANCE.deserializeFields(parser, ctxt);
                    }
                    // Any discriminator other than the base type name raises an unchecked
                    // exception instead of a JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " 
                                                                + type ); 
            } else {
                    // no TypeField; this is definitely base type
                    return deserializeFields( parser, ctxt );
        }
    }
            
    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT of the object being read.
     * Duplicate "message" fields overwrite each other, so the last one wins.
     */
    public PlaylistFullError deserializeFields(JsonParser parser,
                                                      DeserializationContext ctxt)
                                                      throws IOException {
        final PlaylistFullError retval = new PlaylistFullError();
        while( parser.getCurrentToken() != JsonToken.END_OBJECT ){
            if( parser.getCurrentToken() != JsonToken.FIELD_NAME ){
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }  
            final String fieldName = parser.getCurrentName();
            // Moves onto the field's value. A null token means the input ended before the closing
            // brace.
            final JsonToken fieldValueToken = parser.nextToken();
            if(fieldValueToken == null){
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            if( "message".equals(fieldName)) {
                retval.setMessage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // For an unknown field, skips the whole value, nested arrays and objects included,
                // and stops on its last token.
                parser.skipChildren();
            }
            // Every branch leaves the parser on the value's last token, so this single step
            // reaches the next name or END_OBJECT.
            parser.nextToken();
        }
        // The parser still sits on END_OBJECT, so the caller's next nextToken moves past the
        // object.
        return retval;
    }
}
