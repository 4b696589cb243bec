/*
 * Builds a PlaylistFilteredError from a JSON object by reading Jackson tokens one at a time. It
 * sets only the inherited "message" and skips any other field. deserialize checks for an object
 * start and an optional leading "__type" discriminator, then hands the parser to deserializeFields
 * on a field name or the closing brace. INSTANCE is registered in MODULE so an ObjectMapper with
 * that module routes PlaylistFilteredError reads here. The parser is left on the object's
 * END_OBJECT for the caller to step past.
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
 * JsonDeserializer for deserializing PlaylistFilteredError instances.
 */
public class PlaylistFilteredErrorDeserializer extends JsonDeserializer<PlaylistFilteredError> {
    /**
     * The SimpleModule that can be installed into your Jackson ObjectMapper to support
     * deserialization of PlaylistFilteredError.
     */
    public static final SimpleModule MODULE = new SimpleModule(PlaylistFilteredErrorDeserializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));

    /**
     * Singleton instance available for convenience.
     */
    public static final PlaylistFilteredErrorDeserializer INSTANCE = new PlaylistFilteredErrorDeserializer();

    static {
        // This block comes after both static fields in the text, so INSTANCE is already built when
        // it is registered.
        MODULE.addDeserializer(PlaylistFilteredError.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private PlaylistFilteredErrorDeserializer() {}

    /**
     * Expects the parser on the value's first token. A JSON null returns null and is not consumed.
     */
    @Override
    public PlaylistFilteredError deserialize(final JsonParser parser, 
                                                final DeserializationContext ctxt)
                                                throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if( token == JsonToken.VALUE_NULL ){
                    // hit a null event, don't consume token, just return null
                    return null;
        } else if( token != JsonToken.START_OBJECT ){
                    // A string, number, array or boolean in place of the error object fails here.
                    throw new JsonParseException(parser,
                                                 "Expected start of object, got " + token,
                                                 parser.getTokenLocation());
        }
        // Discriminator-detection code
        final JsonToken firstToken = parser.nextToken();
        // With "{}", END_OBJECT comes next, and the result is a PlaylistFilteredError whose
        // message was never set. With truncated input the token is null, and deserializeFields
        // throws on it.
        if( firstToken != JsonToken.FIELD_NAME ){
                    return deserializeFields(parser, ctxt);
        }
                
        // the TypeField and Discriminator and possible fields seem to be present; let's check
        if( "__type".equals(parser.getCurrentName())){
                    // Only a first-position "__type" is examined. Anywhere else it is skipped as
                    // an unknown field.
                    JsonToken valueToken = parser.nextToken();
                    if(valueToken == null){
                                // reached the end of the token stream
                                throw new JsonParseException(parser,
                                                             "Unexpected end of input",
                                                             parser.getTokenLocation());
                    }
                    final String type = parser.getText();
                    // Moves past the discriminator value so deserializeFields begins on a field
                    // name or END_OBJECT.
                    parser.nextToken();
                    // base type
                    if ("com.amazon.musicplaylist.model#PlaylistFilteredError".equals(type)) {
                                return INSTANCE.deserializeFields(parser, ctxt);
                    }
                    // A discriminator naming any other type ends here with an unchecked exception
                    // rather than a parse error.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " 
                                                                + type ); 
            } else {
                    // no TypeField; this is definitely base type
                    return deserializeFields( parser, ctxt );
        }
    }
            
    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT. Each loop pass consumes one name
     * and its value.
     */
    public PlaylistFilteredError deserializeFields(JsonParser parser,
                                                      DeserializationContext ctxt)
                                                      throws IOException {
        final PlaylistFilteredError retval = new PlaylistFilteredError();
        while( parser.getCurrentToken() != JsonToken.END_OBJECT ){
            if( parser.getCurrentToken() != JsonToken.FIELD_NAME ){
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }  
            final String fieldName = parser.getCurrentName();
            // Steps from the name to its value. Null means the input stopped in the middle of the
            // object.
            final JsonToken fieldValueToken = parser.nextToken();
            if(fieldValueToken == null){
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            if( "message".equals(fieldName)) {
                // A repeated "message" calls the setter again, so the last value is kept.
                retval.setMessage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown values are passed over whole, nested ones included, leaving the parser
                // on their final token.
                parser.skipChildren();
            }
            // Advances from the value's last token to the next name or END_OBJECT. Without this
            // step the FIELD_NAME check would fail on the value.
            parser.nextToken();
        }
        return retval;
    }
}
