/*
 * Reads an OrQuery from a Jackson token stream and registers itself for that type in a module.
 * deserialize expects the parser on the object's first token. It accepts JSON null, optionally
 * consumes a leading "__type" discriminator, then hands off to deserializeFields.
 * deserializeFields walks the field names, passes the "queries" value to QueriesDeserializer and
 * skips anything else. It leaves the parser on the object's END_OBJECT.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class OrQueryDeserializer extends JsonDeserializer<OrQuery> {
    public static final OrQueryDeserializer INSTANCE = new OrQueryDeserializer();

    /**
     * Module binding INSTANCE to OrQuery, so a mapper that registers this module uses this
     * deserializer.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.OrQueryDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(OrQuery.class, INSTANCE);
    }

    private OrQueryDeserializer() {
        // empty
    }

    @Override
    public OrQuery deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException{
        // JSON null yields a null OrQuery; any token other than START_OBJECT is a parse error.
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL) {
            return null;
        }
        if(token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " +
                    token, parser.getTokenLocation());
        }

        // For an empty object the next token is END_OBJECT, and deserializeFields returns a new
        // OrQuery whose queries stay null.
        if(parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, ctxt);
        }

        String fieldName = parser.getCurrentName();
        // "__type" is recognised only as the first field; in any later position deserializeFields
        // treats it as an unknown field and skips it.
        if("__type".equals(fieldName)) {
            token = parser.nextToken();
            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String responseType = parser.getText();
            // Steps past the type value so deserializeFields starts on the next field name or
            // END_OBJECT.
            parser.nextToken();
            // A different type name raises UnsupportedOperationException rather than a parse
            // error.
            if(!"com.amazon.musicsubscriptionofferservice#OrQuery".equals(responseType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + responseType);
            } else {
                OrQueryDeserializer deserializer = INSTANCE;
                return deserializer.deserializeFields(parser, ctxt);
            }
        } else {
            return this.deserializeFields(parser, ctxt);
        }
    }

    public OrQuery deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException{
        OrQuery result =  new OrQuery();
        // iterate over content
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if(parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();

            // advance to field value
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException (
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }

            if("queries".equals(fieldName)) {
                // The parser is on the value's first token here. A repeated "queries" field
                // overwrites the earlier list.
                result.setQueries(QueriesDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else { // ignore the field
                // skipChildren skips a whole nested object or array; for a scalar value it does
                // nothing, so unknown fields of any shape are ignored.
                parser.skipChildren();
            }
            // Moves from the value's last token to the next field name or END_OBJECT.
            parser.nextToken();
        }

        return result;
    }
}
