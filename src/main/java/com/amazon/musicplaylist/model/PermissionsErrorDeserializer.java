/*
 * Builds a PermissionsError from a JSON object by walking the Jackson token stream by hand,
 * keeping only the "message" field and skipping any others. deserialize checks the opening token,
 * looks at the first field for a "__type" discriminator, and then passes the parser to
 * deserializeFields, positioned on a field name or the closing brace. deserializeFields then fills
 * the object one field at a time. INSTANCE is registered in MODULE, so installing MODULE on an
 * ObjectMapper sends PermissionsError reads here. On return the parser sits on the object's
 * END_OBJECT, which is left for the caller.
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
 * JsonDeserializer for deserializing PermissionsError instances.
 */
public class PermissionsErrorDeserializer extends JsonDeserializer<PermissionsError> {
    /**
     * The SimpleModule that can be installed into your Jackson ObjectMapper to support
     * deserialization of PermissionsError.
     */
    public static final SimpleModule MODULE = new SimpleModule(PermissionsErrorDeserializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));

    /**
     * Singleton instance available for convenience.
     */
    public static final PermissionsErrorDeserializer INSTANCE = new PermissionsErrorDeserializer();

    static {
        // This block runs after MODULE and INSTANCE are set, because static initializers run in
        // textual order, so the registered deserializer is never null.
        MODULE.addDeserializer(PermissionsError.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only object of this class.
     */
    private PermissionsErrorDeserializer() {}

    /**
     * The parser must sit on the value's first token. A JSON null returns null and leaves that
     * token in place for the caller.
     */
    @Override
    public PermissionsError deserialize(final JsonParser parser, 
                                                final DeserializationContext ctxt)
                                                throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if( token == JsonToken.VALUE_NULL ){
                    // hit a null event, don't consume token, just return null
                    return null;
        } else if( token != JsonToken.START_OBJECT ){
                    // Arrays, strings, numbers and booleans are all rejected here, before any
                    // field is read.
                    throw new JsonParseException(parser,
                                                 "Expected start of object, got " + token,
                                                 parser.getTokenLocation());
        }
        // Discriminator-detection code
        final JsonToken firstToken = parser.nextToken();
        // For "{}" the next token is END_OBJECT, and deserializeFields returns an empty
        // PermissionsError. At end of input the token is null, and deserializeFields throws
        // "Expected field name, got null".
        if( firstToken != JsonToken.FIELD_NAME ){
                    return deserializeFields(parser, ctxt);
        }
                
        // the TypeField and Discriminator and possible fields seem to be present; let's check
        if( "__type".equals(parser.getCurrentName())){
                    // "__type" is recognised only as the first field. Placed later, it reaches
                    // deserializeFields and is skipped like any unknown field.
                    JsonToken valueToken = parser.nextToken();
                    if(valueToken == null){
                                // reached the end of the token stream
                                throw new JsonParseException(parser,
                                                             "Unexpected end of input",
                                                             parser.getTokenLocation());
                    }
                    final String type = parser.getText();
                    // This steps past the type value so the parser rests on the next field name or
                    // END_OBJECT, as deserializeFields requires.
                    parser.nextToken();
                    // base type
                    if ("com.amazon.musicplaylist.model#PermissionsError".equals(type)) {
                                return INSTANCE.deserializeFields(parser, ctxt);
                    }
                    // Any other discriminator value ends in an unchecked exception rather than a
                    // JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " 
                                                                + type ); 
            } else {
                    // no TypeField; this is definitely base type
                    return deserializeFields( parser, ctxt );
        }
    }
            
    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT inside the object. Each pass
     * reads a name, moves onto its value, consumes the value, then moves on to the next name.
     */
    public PermissionsError deserializeFields(JsonParser parser,
                                                      DeserializationContext ctxt)
                                                      throws IOException {
        final PermissionsError retval = new PermissionsError();
        while( parser.getCurrentToken() != JsonToken.END_OBJECT ){
            if( parser.getCurrentToken() != JsonToken.FIELD_NAME ){
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }  
            final String fieldName = parser.getCurrentName();
            // This moves from the field name onto its value. A null token means the input ended in
            // the middle of the object.
            final JsonToken fieldValueToken = parser.nextToken();
            if(fieldValueToken == null){
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            if( "message".equals(fieldName)) {
                // If "message" appears twice, the setter runs twice, so the last value wins.
                retval.setMessage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // For an unknown field, this leaves the parser on the value's last token: the
                // closing bracket of an array or object, or the scalar itself. The following
                // nextToken then lands on the next field name.
                parser.skipChildren();
            }
            // Without this step the loop would see the value token again and fail the FIELD_NAME
            // check.
            parser.nextToken();
        }
        return retval;
    }
}
