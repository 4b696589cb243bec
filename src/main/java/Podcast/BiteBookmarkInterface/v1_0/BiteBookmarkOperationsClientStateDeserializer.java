/*
 * Reads a BiteBookmarkOperationsClientState from JSON with Jackson's streaming parser and
 * registers itself in a SimpleModule for an ObjectMapper. deserialize checks the opening token and
 * accepts an optional leading "__type" field, which must name exactly this type, then hands off to
 * deserializeFields. deserializeFields walks the remaining fields, delegates the operations value
 * to the operations deserializer and skips everything else. The parser is left on the object's
 * closing brace, where Jackson expects a deserializer to stop.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BiteBookmarkOperationsClientStateDeserializer extends JsonDeserializer< BiteBookmarkOperationsClientState > {

    public static final BiteBookmarkOperationsClientStateDeserializer INSTANCE = new BiteBookmarkOperationsClientStateDeserializer();

    /**
     * Jackson compatible AutoRegister
     */
    public static final SimpleModule MODULE = new SimpleModule( "Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateDeserializer", new Version( 1, 0, 0, null, null, null ) );

    /**
     * The constructor is private, so INSTANCE is the only instance; it keeps no fields, so one
     * instance serves every parse.
     */
    private BiteBookmarkOperationsClientStateDeserializer() {
    }

    static {
        // Static initialisers run in textual order, so INSTANCE and MODULE already exist here;
        // moving this block above those fields would register a null deserializer.
        MODULE.addDeserializer( BiteBookmarkOperationsClientState.class, INSTANCE );
    }

    /**
     * Each ObjectMapper that must decode this type needs this call; registering the module adds
     * the deserializer for the class.
     */
    public static void register( ObjectMapper mapper ) {
        mapper.registerModule( MODULE );
    }

    @Override
    public BiteBookmarkOperationsClientState deserialize( final JsonParser parser, final DeserializationContext context )
            throws IOException  {
            BiteBookmarkOperationsClientState object = null;

            JsonToken  token = parser.getCurrentToken();
            // A JSON null yields a null result rather than an error; any token other than an
            // opening brace is rejected.
            if ( token == JsonToken.VALUE_NULL ) {
                return null;
            } else if ( token != JsonToken.START_OBJECT ) {
                throw new JsonParseException( parser, "Expected start of object, got " + token, parser.getTokenLocation() );
            } else {
                token =  parser.nextToken();
            }

            if ( token == JsonToken.FIELD_NAME ) {
                final String fieldName = parser.getCurrentName();
                // Only the first field is tested for "__type"; a "__type" that appears later is
                // skipped like any unknown field.
                if ( "__type".equals( fieldName ) ) {
                    token = parser.nextToken();
                    if ( token == null ) {
                        throw new JsonParseException( parser, "Unexpected end of input", parser.getTokenLocation() );
                    } else {
                        final String type = parser.getText();
                        // Advancing here leaves the parser on the next field name or the closing
                        // brace, which is where deserializeFields expects to start.
                        token = parser.nextToken(); // eat type token.
                        if ( "Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState".equals( type )) {
                            object = BiteBookmarkOperationsClientStateDeserializer.INSTANCE.deserializeFields( parser, context );
                        } else {
                            // Any other type name, including a subtype, is refused with an
                            // unchecked exception instead of a JsonParseException.
                            throw new UnsupportedOperationException ( "Deserialization for the Sub-Type not supported: " + type );
                        }
                    }
                } else {
                    object = deserializeFields( parser, context );
                }
            } else {
                // Reached for an empty object: after the opening brace the next token is the
                // closing brace, so the loop is skipped and operations stays null.
                object = deserializeFields( parser, context );
            }

            return object;
    }

    public BiteBookmarkOperationsClientState deserializeFields( final JsonParser parser, final DeserializationContext context )
            throws IOException {
        final BiteBookmarkOperationsClientState object = new BiteBookmarkOperationsClientState();
        // At the top of each pass the current token is a field name or the closing brace. At end
        // of input the current token is null, which fails the field-name check and throws.
        while ( parser.getCurrentToken() != JsonToken.END_OBJECT ) {
            if ( parser.getCurrentToken() != JsonToken.FIELD_NAME ) {
                throw new JsonParseException( parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation() );
            } else {
                final String fieldName = parser.getCurrentName();
                final JsonToken token = parser.nextToken();
                if ( token == null ) {
                    throw new JsonParseException( parser, "Unexpected end of input", parser.getTokenLocation() );
                } else {
                    switch ( fieldName ) {
                    case "operations":
                        object.setOperations( TorviLor.v1_0.OperationsDeserializer.INSTANCE.deserialize( parser, context ) );
                        break;
                    default:
                        // skipChildren moves past a nested object or array to its closing token
                        // and does nothing for a scalar, so unknown fields of any shape are
                        // ignored.
                        parser.skipChildren();
                    }
                }
                // Moves from the value's last token to the next field name or the closing brace,
                // which restores the loop's starting condition.
                parser.nextToken();
            }
        }
        return object;
    }

}
