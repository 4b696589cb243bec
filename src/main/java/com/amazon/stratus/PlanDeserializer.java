/*
 * Reads a Plan from a Jackson token stream and offers a module that registers this reader for the
 * Plan class. deserialize accepts a JSON null or an object, honours an optional leading "__type"
 * field naming the Plan type, and hands the rest of the object to deserializeFields. That method
 * walks field and value pairs up to the closing brace, sending known names to value readers and
 * skipping the rest, with nested rollover plans re-entering deserialize. The loop relies on each
 * value reader leaving the parser on the last token of its value.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlanDeserializer extends JsonDeserializer<Plan> {

    /**
     * Single shared instance; the private constructor keeps callers on INSTANCE and MODULE.
     */
    public static final PlanDeserializer INSTANCE = new PlanDeserializer();

    public static final SimpleModule MODULE;

    static {
        // Adding this module to an ObjectMapper makes the mapper use INSTANCE wherever a Plan is
        // read.
        MODULE = new SimpleModule("com.amazon.stratus.PlanDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Plan.class, INSTANCE);
    }

    private PlanDeserializer() {
        super();
    }

    @Override
    public Plan deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Precondition: the parser sits on the first token of the plan value.
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        // Steps past the opening brace; for {} the token is END_OBJECT and deserializeFields
        // returns a Plan with every field null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // "__type" is honoured only as the first field; later in the object it counts as an
        // unknown field and is skipped.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String typeName = jp.getText();

            // Moves past the type name so deserializeFields starts on the next field name or the
            // closing brace.
            jp.nextToken(); //skip past string
            if ("com.amazon.stratus#Plan".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            // Any other type name fails here instead of being read as a plain Plan.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT; on return it is
     * still on that END_OBJECT and the caller must advance past it.
     */
    public Plan deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Plan plan = new Plan();
        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the field's value; a null token means input ended right after a field
            // name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated known field calls its setter again, so the value read last wins.
            if ("isPromo".equals(fieldName)) {
                plan.setIsPromo(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("price".equals(fieldName)) {
                plan.setPrice(SimpleDeserializers.deserializeBigDecimal(jp, ctxt));
            } else if ("marketplaceId".equals(fieldName)) {
                plan.setMarketplaceId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("defaultRolloverPlan".equals(fieldName)) {
                // A JSON null here yields a null rollover plan; an object recurses and returns on
                // its own END_OBJECT, which this loop's nextToken then steps past.
                plan.setDefaultRolloverPlan(INSTANCE.deserialize(jp, ctxt));
            } else if ("planId".equals(fieldName)) {
                plan.setPlanId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contractPeriod".equals(fieldName)) {
                plan.setContractPeriod(PeriodDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("currencyCode".equals(fieldName)) {
                plan.setCurrencyCode(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // skipChildren jumps to the matching end of an object or array value and leaves a
                // scalar value where it is, keeping the loop in step.
                jp.skipChildren();
            }
        }
        return plan;
    }
}
