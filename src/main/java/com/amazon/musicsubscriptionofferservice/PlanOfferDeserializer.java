/*
 * Reads one PlanOffer from a Jackson token stream, either as a JSON null or as a JSON object whose
 * known fields are passed to per-type readers and stored through the PlanOffer setters.
 * deserialize checks the opening token and an optional leading "__type" tag, then hands the parser
 * to deserializeFields, which walks the fields up to the closing brace. The shared INSTANCE is
 * what other readers, such as the list reader, call directly, and MODULE registers that same
 * instance with an ObjectMapper.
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

/**
 * A deserializer for {@link com.amazon.musicsubscriptionofferservice.PlanOffer}, also available
 * as the Jackson module {@link #MODULE}.
 */
public class PlanOfferDeserializer extends JsonDeserializer<PlanOffer> {
    
    /**
     * Private so that INSTANCE is the only object; it keeps no state between calls, so one shared
     * instance serves all callers.
     */
    private PlanOfferDeserializer() {}
    
    public static final PlanOfferDeserializer INSTANCE = new PlanOfferDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(PlanOfferDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    
    static {
        // Runs after INSTANCE and MODULE are assigned, because static initializers run in source
        // order; placed above MODULE this would fail on a null module, and placed above INSTANCE
        // it would register null.
        MODULE.addDeserializer(com.amazon.musicsubscriptionofferservice.PlanOffer.class, INSTANCE);
    }
    
    /**
     * Expects the parser on the value's first token, as Jackson supplies it, and leaves it on the
     * object's END_OBJECT. For example, a bare string "x" throws "Expected start of object, got
     * VALUE_STRING".
     */
    public PlanOffer deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_OBJECT) {
            // Moves from the opening brace onto the first field name, or onto END_OBJECT for {},
            // which deserializeFields turns into a PlanOffer with no properties set.
            JsonToken nextToken = jp.nextToken();
            if (nextToken == JsonToken.FIELD_NAME) {
                // An optional leading "__type" field names the concrete shape
                if ("__type".equals(jp.getCurrentName())) {
                    // For {"__type":"…#PlanOffer","planId":"p1"} this steps onto the tag's value,
                    // and the step after reading it lands on the planId name, the position
                    // deserializeFields expects.
                    nextToken = jp.nextToken();
                    if (nextToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String typeName = jp.getText();
                    nextToken = jp.nextToken();
                    // Only the PlanOffer shape itself is accepted; any other tag value throws
                    // UnsupportedOperationException before any field is read.
                    if ("com.amazon.musicsubscriptionofferservice#PlanOffer".equals(typeName)) {
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " 
                                + typeName);
                    }
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    return deserializeFields(jp, ctxt);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
    }
    
    /**
     * Starts on a FIELD_NAME or on END_OBJECT and ends on END_OBJECT. Each pass reads the name,
     * steps onto the value and gives it to the matching reader, which is entered on the value's
     * first token and has to leave the parser on its last token so the step at the loop's end
     * lands on the next name. A repeated field calls its setter again, so the last occurrence
     * wins.
     */
    public PlanOffer deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final com.amazon.musicsubscriptionofferservice.PlanOffer value = 
                new com.amazon.musicsubscriptionofferservice.PlanOffer();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken current = jp.getCurrentToken();
            // Also covers truncated input: if the stream ends mid-object, the step at the loop's
            // end yields null and this throws "Expected field name, got null".
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            final JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("promotion".equals(fieldName)) {
                value.setPromotion(com.amazon.musicsubscriptionofferservice.PromotionDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("index".equals(fieldName)) {
                value.setIndex(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("contractType".equals(fieldName)) {
                value.setContractType(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("principalOwnershipType".equals(fieldName)) {
                value.setPrincipalOwnershipType(com.amazon.musicsubscriptionofferservice.PrincipalOwnershipTypesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("baseCommitmentPeriod".equals(fieldName)) {
                value.setBaseCommitmentPeriod(com.amazon.musicsubscriptionofferservice.PeriodDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("renewalPolicy".equals(fieldName)) {
                value.setRenewalPolicy(com.amazon.musicsubscriptionofferservice.RenewalPolicyDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("commitmentPeriod".equals(fieldName)) {
                value.setCommitmentPeriod(com.amazon.musicsubscriptionofferservice.PeriodDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("billingSchedule".equals(fieldName)) {
                value.setBillingSchedule(com.amazon.musicsubscriptionofferservice.BillingScheduleDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("salesPromotions".equals(fieldName)) {
                value.setSalesPromotions(com.amazon.musicsubscriptionofferservice.SalesPromotionsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("displayableInfo".equals(fieldName)) {
                value.setDisplayableInfo(com.amazon.musicsubscriptionofferservice.DisplayableInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("planId".equals(fieldName)) {
                value.setPlanId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("serviceLevel".equals(fieldName)) {
                value.setServiceLevel(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("shortPlanId".equals(fieldName)) {
                value.setShortPlanId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("externalPaymentIdentifier".equals(fieldName)) {
                value.setExternalPaymentIdentifier(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("acquisitionGateways".equals(fieldName)) {
                value.setAcquisitionGateways(com.amazon.musicsubscriptionofferservice.AcquisitionGatewaysDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown names are ignored: skipChildren passes over a nested object or array in
                // full and leaves a scalar where it is, so the loop resumes at the next name.
                jp.skipChildren();
            }
            current = jp.nextToken();
        }
        return value;
    }
}
