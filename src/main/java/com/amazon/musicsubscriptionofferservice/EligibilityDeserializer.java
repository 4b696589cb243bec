/*
 * Reads an Eligibility from a Jackson token stream whose current token is the value's first token.
 * deserialize turns JSON null into null, requires an opening brace, and consumes an optional
 * leading __type field that must name this exact type. deserializeFields then loops over the
 * remaining fields and fills a new Eligibility through its setters, sending reasons and
 * alternateDevices to their list deserializers and the flags to SimpleDeserializers. MODULE
 * registers the shared INSTANCE for Eligibility.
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
 * Deserializer for Eligibility
 */
public class EligibilityDeserializer
    extends JsonDeserializer<Eligibility>
{

    public final static EligibilityDeserializer INSTANCE = new EligibilityDeserializer();

    /**
     * Private, so INSTANCE is the only instance and the INSTANCE.deserializeFields call below acts
     * on the same object as this.
     */
    private EligibilityDeserializer() {
        super();
    }

    @Override
    public Eligibility deserialize(JsonParser jp, DeserializationContext ctxt)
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

            // For {} the token is END_OBJECT, and deserializeFields returns an Eligibility with
            // every field null.
            if (currentToken == JsonToken.FIELD_NAME) {

                // Handle type information for the sub-classes
                String fieldName = jp.getCurrentName();

                // The hint is recognised only as the first field; a later __type reaches the
                // unknown-field branch of deserializeFields and is skipped.
                if ("__type".equals(fieldName)) {

                    currentToken = jp.nextToken();

                    if (currentToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    String typeHint = jp.getText();

                    // Move to the next token, So that the FIELD_NAME is the first token
                    jp.nextToken();

                    // Any other hint, including one for another type, throws
                    // UnsupportedOperationException rather than JsonParseException.
                    if ("com.amazon.musicsubscriptionofferservice#Eligibility".equals(typeHint)) {

                        return(INSTANCE.deserializeFields(jp, ctxt));

                    } else {

                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeHint));

                    }	

                }

            }

            // At this point the parser is on the first field name or on END_OBJECT, which is the
            // position deserializeFields expects.
            return(deserializeFields(jp, ctxt));

        }

    }

    /**
     * Starts on a field name or END_OBJECT and returns with the parser on this object's
     * END_OBJECT, leaving the caller to advance past it.
     */
    public Eligibility deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {

        Eligibility result = new Eligibility();
        JsonToken currentToken = jp.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken == JsonToken.FIELD_NAME) {

                String fieldName = jp.getCurrentName();

                // Moves onto the value; each branch must consume the whole value so that the
                // nextToken at the bottom of the loop lands on the next field name.
                currentToken = jp.nextToken();

                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A repeated field calls its setter again, so the last occurrence wins.
                if ("eligible".equals(fieldName)) {

                    result.setEligible(SimpleDeserializers.deserializeBoolean(jp, ctxt));

                } else if ("reasons".equals(fieldName)) {

                    result.setReasons(EligibilityReasonsDeserializer.INSTANCE.deserialize(jp, ctxt));

                } else if ("alternateDevices".equals(fieldName)) {

                    result.setAlternateDevices(DeviceEligibilitiesDeserializer.INSTANCE.deserialize(jp, ctxt));

                } else if ("requiresAlternateDevice".equals(fieldName)) {

                    result.setRequiresAlternateDevice(SimpleDeserializers.deserializeBoolean(jp, ctxt));

                } else {

                    // skipChildren jumps over a nested object or array and leaves a scalar as it
                    // is, so unknown fields of any shape are ignored.
                    jp.skipChildren();

                }

            } else {

                throw new JsonParseException(jp, ("Expected field name, got "+ currentToken), jp.getTokenLocation());

            }

            // If input ends here, nextToken returns null, which is neither END_OBJECT nor
            // FIELD_NAME, so the next pass throws "Expected field name, got null".
            currentToken = jp.nextToken();

        }

        return(result);

    }

    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.EligibilityDeserializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addDeserializer(Eligibility.class, INSTANCE);

    }

}
