/*
 * Reads an InQuery from a Jackson token stream whose current token is the value's first token.
 * JSON null gives null, and an object may open with a __type hint that must name InQuery exactly.
 * deserializeFields fills a new InQuery from the attribute and values fields. MODULE registers the
 * shared INSTANCE for InQuery.
 */
package com.amazon.musicsubscriptionofferservice;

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
 * Deserializer for InQuery
 */
public class InQueryDeserializer
    extends JsonDeserializer<InQuery>
{

    public final static InQueryDeserializer INSTANCE = new InQueryDeserializer();

    private InQueryDeserializer() {
        super();
    }

    @Override
    public InQuery deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {

            return null;

        } else {

            if (currentToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
            }

            currentToken = jp.nextToken();

                // For {} the token is END_OBJECT, and the result has attribute and values both
                // null.
                if (currentToken == JsonToken.FIELD_NAME) {

                // Handle type information for the sub-classes
                String fieldName = jp.getCurrentName();

                // Only a __type in first position is treated as a hint; anywhere else it is
                // skipped like any unknown field.
                if ("__type".equals(fieldName)) {

                    currentToken = jp.nextToken();

                    if (currentToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    String typeHint = jp.getText();

                    // Move to the next token, So that the FIELD_NAME is the first token
                    jp.nextToken();

                    // A hint naming any other type, MatchQuery included, throws
                    // UnsupportedOperationException.
                    if ("com.amazon.musicsubscriptionofferservice#InQuery".equals(typeHint)) {

                        return(INSTANCE.deserializeFields(jp, ctxt));

                    } else {

                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeHint));

                    }	

                }

            }

            return(deserializeFields(jp, ctxt));

        }

    }

    /**
     * Precondition: the parser is on a field name or END_OBJECT, and the method returns on this
     * object's END_OBJECT. It assigns only attribute and values, nothing declared in Query.
     */
    public InQuery deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {

        InQuery result = new InQuery();
        JsonToken currentToken = jp.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken == JsonToken.FIELD_NAME) {

                String fieldName = jp.getCurrentName();

                // Advances onto the value, which each branch consumes fully so that the nextToken
                // at the bottom reaches the next field name.
                currentToken = jp.nextToken();

                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A repeated field overwrites the earlier value.
                if ("attribute".equals(fieldName)) {

                    result.setAttribute(SimpleDeserializers.deserializeString(jp, ctxt));

                } else if ("values".equals(fieldName)) {

                    result.setValues(StringListDeserializer.INSTANCE.deserialize(jp, ctxt));

                } else {

                    // Skips an unknown field's object or array whole; for a scalar, the value
                    // token itself is the whole value.
                    jp.skipChildren();

                }

            } else {

                throw new JsonParseException(jp, ("Expected field name, got "+ currentToken), jp.getTokenLocation());

            }

            // End of input here yields null, which fails the FIELD_NAME check on the next pass
            // with a JsonParseException.
            currentToken = jp.nextToken();

        }

        return(result);

    }

    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.InQueryDeserializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addDeserializer(InQuery.class, INSTANCE);

    }

}
