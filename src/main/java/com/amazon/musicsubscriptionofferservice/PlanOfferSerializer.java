/*
 * Writes a PlanOffer as a JSON object, or as JSON null for a null reference, with all fifteen
 * properties in a fixed order, each name followed by whatever its type's serializer writes for the
 * getter's value. serialize opens and closes the braces and serializeFields fills in the members
 * between them. MODULE registers the shared INSTANCE with an ObjectMapper so Jackson uses this
 * writer for PlanOffer.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * A serializer for {@link com.amazon.musicsubscriptionofferservice.PlanOffer}, also available
 * as the Jackson module {@link #MODULE}.
 */
public class PlanOfferSerializer extends JsonSerializer<PlanOffer> {
    
    private PlanOfferSerializer() {}
    
    public static final PlanOfferSerializer INSTANCE = new PlanOfferSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(PlanOfferSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in source order, so INSTANCE and MODULE are both assigned by the
        // time this registration runs.
        MODULE.addSerializer(com.amazon.musicsubscriptionofferservice.PlanOffer.class, INSTANCE);
    }
    
    // no need for synchronization since we don't cache anything
    public final void serialize(final PlanOffer value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null PlanOffer becomes JSON null rather than an object, which is also how
        // PlanOffersSerializer writes a null list element.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    };
    
    /**
     * Writes members only, without braces, so the generator has to be inside an open object when
     * this is called. Every name is written even when its getter returns null, so the output
     * always has all fifteen keys; what a null becomes is up to the field's serializer. The key
     * spellings must match the names PlanOfferDeserializer checks, since a name it does not know
     * is skipped on reading.
     */
    public void serializeFields(final PlanOffer value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("promotion");
        com.amazon.musicsubscriptionofferservice.PromotionSerializer.INSTANCE.serialize(value.getPromotion(), jgen, provider);
        jgen.writeFieldName("index");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeInteger(value.getIndex(), jgen, provider);
        jgen.writeFieldName("contractType");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getContractType(), jgen, provider);
        jgen.writeFieldName("principalOwnershipType");
        com.amazon.musicsubscriptionofferservice.PrincipalOwnershipTypesSerializer.INSTANCE.serialize(value.getPrincipalOwnershipType(), jgen, provider);
        jgen.writeFieldName("baseCommitmentPeriod");
        // baseCommitmentPeriod and commitmentPeriod are both written by PeriodSerializer, matching
        // the shared PeriodDeserializer on the reading side.
        com.amazon.musicsubscriptionofferservice.PeriodSerializer.INSTANCE.serialize(value.getBaseCommitmentPeriod(), jgen, provider);
        jgen.writeFieldName("renewalPolicy");
        com.amazon.musicsubscriptionofferservice.RenewalPolicySerializer.INSTANCE.serialize(value.getRenewalPolicy(), jgen, provider);
        jgen.writeFieldName("commitmentPeriod");
        com.amazon.musicsubscriptionofferservice.PeriodSerializer.INSTANCE.serialize(value.getCommitmentPeriod(), jgen, provider);
        jgen.writeFieldName("billingSchedule");
        com.amazon.musicsubscriptionofferservice.BillingScheduleSerializer.INSTANCE.serialize(value.getBillingSchedule(), jgen, provider);
        jgen.writeFieldName("salesPromotions");
        com.amazon.musicsubscriptionofferservice.SalesPromotionsSerializer.INSTANCE.serialize(value.getSalesPromotions(), jgen, provider);
        jgen.writeFieldName("displayableInfo");
        com.amazon.musicsubscriptionofferservice.DisplayableInfoSerializer.INSTANCE.serialize(value.getDisplayableInfo(), jgen, provider);
        jgen.writeFieldName("planId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getPlanId(), jgen, provider);
        jgen.writeFieldName("serviceLevel");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getServiceLevel(), jgen, provider);
        jgen.writeFieldName("shortPlanId");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getShortPlanId(), jgen, provider);
        jgen.writeFieldName("externalPaymentIdentifier");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getExternalPaymentIdentifier(), jgen, provider);
        jgen.writeFieldName("acquisitionGateways");
        com.amazon.musicsubscriptionofferservice.AcquisitionGatewaysSerializer.INSTANCE.serialize(value.getAcquisitionGateways(), jgen, provider);
    }
}
