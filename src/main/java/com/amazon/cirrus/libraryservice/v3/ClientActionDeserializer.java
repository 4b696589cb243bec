/*
 * Turns one JSON object into a ClientAction using Jackson's streaming parser. deserialize accepts
 * JSON null or an object, optionally led by a __type tag, then hands the parser to
 * deserializeFields, which passes each known field to its own deserializer. Each nested reader
 * must stop on its value's last token so the field loop can step on to the next name.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ClientActionDeserializer extends JsonDeserializer<ClientAction> {
    public static final com.amazon.cirrus.libraryservice.v3.ClientActionDeserializer INSTANCE = new com.amazon.cirrus.libraryservice.v3.ClientActionDeserializer();

    private ClientActionDeserializer() { }

    @Override
    public ClientAction deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        // The parser must already sit on the value's first token; nothing is advanced before this
        // check.
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For an empty object {} this yields END_OBJECT, so deserializeFields returns a
        // ClientAction whose fields are all null.
        token = jp.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            // If so, this must already be the actual object and not the type information.
            return deserializeFields(jp, ctxt);
        } else {
            String fieldName = jp.getCurrentName();
            // The tag is honoured only as the first field; a __type appearing later reaches the
            // field loop and is skipped as unknown.
            if ("__type".equals(fieldName)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeValue = jp.getText();
                // Moves past the tag's value so field reading starts on the next name or on the
                // closing brace.
                token = jp.nextToken();
                if ("com.amazon.cirrus.libraryservice.v3#ClientAction".equals(typeValue)) {
                    return com.amazon.cirrus.libraryservice.v3.ClientActionDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * Expects the parser on a field name or on this object's END_OBJECT, and returns with it on
     * that END_OBJECT, which the list deserializer relies on before it advances.
     */
    public ClientAction deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

        final ClientAction object = new ClientAction();

        JsonToken token = jp.getCurrentToken();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) { // loop exits once the closing brace of the object is reached

            token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Fields may arrive in any order; a repeated name calls the setter again, so the last
            // occurrence wins.
            if ("additionalDetails".equals(fieldName)) {
                object.setAdditionalDetails(ClientActionDetailsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("actionName".equals(fieldName)) {
                object.setActionName(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("timestamp".equals(fieldName)) {
                object.setTimestamp(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeDate(jp, ctxt));
            } else if ("metricsContext".equals(fieldName)) {
                object.setMetricsContext(ClientActionDetailsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("contentInfo".equals(fieldName)) {
                object.setContentInfo(ContentInfoListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren moves an unknown object or array to its closing token and leaves a
                // scalar in place, so either way the parser rests on the value's last token.
                jp.skipChildren();
            }

            jp.nextToken();

        }

        return object;

    }

    public static final SimpleModule MODULE = new SimpleModule(
            com.amazon.cirrus.libraryservice.v3.ClientActionDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
         // Static initialisers run in textual order, so INSTANCE and MODULE are already set when
         // this registration runs.
         MODULE.addDeserializer(
                 ClientAction.class,
                 INSTANCE);
    }

}
