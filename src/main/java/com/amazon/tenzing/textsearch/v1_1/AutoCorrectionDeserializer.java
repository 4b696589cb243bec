/*
 * Reads an AutoCorrection from a Jackson token stream. deserialize expects the parser on the
 * object's opening token and accepts an optional leading __type field naming the AutoCorrection
 * shape. It then hands off to deserializeFields, which reads id and text and skips any other
 * field. The parser finishes on the object's END_OBJECT token, and the caller must advance past
 * it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AutoCorrectionDeserializer extends JsonDeserializer<AutoCorrection>
 {
    public static final AutoCorrectionDeserializer INSTANCE =
        new AutoCorrectionDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.tenzing.textsearch.v1_1.AutoCorrectionDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registering MODULE with an ObjectMapper routes AutoCorrection through INSTANCE.
        MODULE.addDeserializer(AutoCorrection.class, INSTANCE);
    }

    private AutoCorrectionDeserializer () { }

    @Override
    public AutoCorrection deserialize (final JsonParser p,
                                       final DeserializationContext ctxt)

        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Anything other than null or an object, such as a string or an array, is rejected here.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                p, "Expected start of object, got " + token,
                p.getTokenLocation());
        }

        token = p.nextToken();
        // An empty object reaches here on END_OBJECT, and deserializeFields then returns an
        // AutoCorrection with no fields set.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }

        // Without a leading __type field the parser still sits on the first field name, which is
        // where deserializeFields expects to start.
        if (!"__type".equals(p.getCurrentName())) {
            return this.deserializeFields(p, ctxt);
        }

        token = p.nextToken();
        if (token == null) {
            throw new JsonParseException(
                p, "Unexpected end of input", p.getTokenLocation());
        }

        String subType = p.getText();
        // Moves past the __type value so that field reading starts at the next field name or at
        // the closing brace.
        p.nextToken();
        if (!"com.amazon.tenzing.textsearch.v1_1#AutoCorrection"
            .equals(subType)) {

            // A __type naming any other shape fails with an unchecked exception rather than a
            // parse exception.
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + subType);
        }

        return INSTANCE.deserializeFields(p, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. A duplicate
     * field overwrites the earlier value, because each match calls the setter again.
     */
    public AutoCorrection deserializeFields (final JsonParser p,
                                             final DeserializationContext ctxt)

        throws IOException
    {
        AutoCorrection obj = new AutoCorrection();
        JsonToken token;

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                    p, "Expected field name, got " + p.getCurrentToken(),
                    p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(
                    p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("id".equals(fieldName)) {
                obj.setId(SimpleDeserializers.deserializeString(p, ctxt));
            }
            else if ("text".equals(fieldName)) {
                obj.setText(CorrectedQueriesDeserializer.INSTANCE.deserialize(p, ctxt));
            }
            else {
                // Unknown fields are ignored. skipChildren consumes a nested object or array so
                // that the next advance lands on the following field.
                p.skipChildren();
            }

            // The loop relies on each branch leaving the parser on the value's last token. This
            // advance then moves to the next field name or END_OBJECT.
            p.nextToken();
        }

        return obj;
    }
}
