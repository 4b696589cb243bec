/*
 * Builds a PersonalizedPlaylist from a JSON object by stepping through Jackson tokens by hand. It
 * reads "playlistId" and "playlistType" as strings, delegates "metadata" to
 * PlaylistMetadataDeserializer.INSTANCE, and skips any other field. deserialize validates the
 * opening token and checks an optional leading "__type" discriminator. It then hands the parser to
 * deserializeFields on a field name or the closing brace. INSTANCE is registered in MODULE for use
 * on an ObjectMapper, and the parser finishes on the object's END_OBJECT without consuming it.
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
 * JsonDeserializer for deserializing PersonalizedPlaylist instances.
 */
public class PersonalizedPlaylistDeserializer extends JsonDeserializer<PersonalizedPlaylist> {
    /**
     * The SimpleModule that can be installed into your Jackson ObjectMapper to support
     * deserialization of PersonalizedPlaylist.
     */
    public static final SimpleModule MODULE = new SimpleModule(PersonalizedPlaylistDeserializer.class.getName(),
                                                               new Version(1, 0, 0, null, null, null));

    /**
     * Singleton instance available for convenience.
     */
    public static final PersonalizedPlaylistDeserializer INSTANCE = new PersonalizedPlaylistDeserializer();

    static {
        // Static initializers run in textual order, so INSTANCE already exists when it is added to
        // MODULE.
        MODULE.addDeserializer(PersonalizedPlaylist.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private PersonalizedPlaylistDeserializer() {}

    /**
     * The parser must be on the value's first token. A JSON null returns null without advancing,
     * so a caller walking an array or object can call nextToken as usual.
     */
    @Override
    public PersonalizedPlaylist deserialize(final JsonParser parser, 
                                                final DeserializationContext ctxt)
                                                throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if( token == JsonToken.VALUE_NULL ){
                    // hit a null event, don't consume token, just return null
                    return null;
        } else if( token != JsonToken.START_OBJECT ){
                    // Any value other than an object or null fails here, for example a bare string
                    // playlist id.
                    throw new JsonParseException(parser,
                                                 "Expected start of object, got " + token,
                                                 parser.getTokenLocation());
        }
        // Discriminator-detection code
        final JsonToken firstToken = parser.nextToken();
        // An empty object "{}" makes the next token END_OBJECT, and deserializeFields returns a
        // PersonalizedPlaylist with all three fields null.
        if( firstToken != JsonToken.FIELD_NAME ){
                    return deserializeFields(parser, ctxt);
        }
                
        // the TypeField and Discriminator and possible fields seem to be present; let's check
        if( "__type".equals(parser.getCurrentName())){
                    // A discriminator is honoured only as the first field. A later "__type" is
                    // skipped as unknown by deserializeFields.
                    JsonToken valueToken = parser.nextToken();
                    if(valueToken == null){
                                // reached the end of the token stream
                                throw new JsonParseException(parser,
                                                             "Unexpected end of input",
                                                             parser.getTokenLocation());
                    }
                    final String type = parser.getText();
                    // This advances past the discriminator value so deserializeFields starts on
                    // the next field name or END_OBJECT.
                    parser.nextToken();
                    // base type
                    if ("com.amazon.musicplaylist.model#PersonalizedPlaylist".equals(type)) {
                                return INSTANCE.deserializeFields(parser, ctxt);
                    }
                    // Any discriminator except the base name gives an unchecked exception, not a
                    // JsonParseException, so callers catching only IOException will not see it.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " 
                                                                + type ); 
            } else {
                    // no TypeField; this is definitely base type
                    return deserializeFields( parser, ctxt );
        }
    }
            
    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT of the object. Repeated field
     * names call the setter again, so the last occurrence wins.
     */
    public PersonalizedPlaylist deserializeFields(JsonParser parser,
                                                      DeserializationContext ctxt)
                                                      throws IOException {
        final PersonalizedPlaylist retval = new PersonalizedPlaylist();
        while( parser.getCurrentToken() != JsonToken.END_OBJECT ){
            if( parser.getCurrentToken() != JsonToken.FIELD_NAME ){
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }  
            final String fieldName = parser.getCurrentName();
            // This moves from the name onto its value. A null here means the input ended before
            // the object closed.
            final JsonToken fieldValueToken = parser.nextToken();
            if(fieldValueToken == null){
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            if( "playlistId".equals(fieldName)) {
                retval.setPlaylistId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctxt));
            } else if( "metadata".equals(fieldName)) {
                // The nested reader starts on the metadata value's first token. A JSON null gives
                // null metadata, since a deserializer of this shape returns null for VALUE_NULL
                // without advancing.
                retval.setMetadata(PlaylistMetadataDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if( "playlistType".equals(fieldName)) {
                retval.setPlaylistType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown values of any depth are passed over, leaving the parser on their last
                // token.
                parser.skipChildren();
            }
            // This relies on every branch leaving the parser on the value's last token, so one
            // step lands on the next name or END_OBJECT.
            parser.nextToken();
        }
        // The parser still rests on END_OBJECT here, which the caller advances past.
        return retval;
    }
}
