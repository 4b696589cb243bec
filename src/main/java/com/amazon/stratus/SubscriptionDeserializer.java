/*
 * Reads a JSON object into a Subscription by walking Jackson parser tokens by hand. deserialize
 * checks the opening token: JSON null gives null, START_OBJECT is stepped past, and anything else
 * is rejected. It also consumes an optional leading "__type" discriminator, then hands off to
 * deserializeFields. deserializeFields loops over name/value pairs, sending each known name to a
 * scalar helper or to another deserializer's shared INSTANCE, and skips unknown names. The parser
 * must be on the object's first token when deserialize is called, and it is left on this object's
 * END_OBJECT.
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

public class SubscriptionDeserializer extends JsonDeserializer<Subscription> {

	public static final SubscriptionDeserializer INSTANCE = new SubscriptionDeserializer();
	/**
	 * MODULE maps Subscription to INSTANCE in the static block below; a mapper uses it only once
	 * the module is registered on that mapper.
	 */
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.SubscriptionDeserializer", new Version(1,0,0,null,null,null));
	
	static {
		MODULE.addDeserializer(Subscription.class, INSTANCE);
	}

	/**
	 * The private constructor leaves INSTANCE as the only instance; the class holds no per-call
	 * state, so one shared instance serves every parse.
	 */
	private SubscriptionDeserializer() {}

	@Override
	public Subscription deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		final JsonToken token = jp.getCurrentToken();
		
		if(token == JsonToken.VALUE_NULL) {
			return null;
		}
		else if(token == JsonToken.START_OBJECT) {
			// Stepping past START_OBJECT leaves the parser on the first FIELD_NAME, or on
			// END_OBJECT for an empty {}.
			jp.nextToken();
		}
		else {
			throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
		}
		
		if(jp.getCurrentToken() == JsonToken.FIELD_NAME) {
			final String fieldName = jp.getCurrentName();
			
			// "__type" is recognized only as the first field; a later "__type" goes to the
			// unknown-field branch and is skipped.
			if("__type".equals(fieldName)) {
				final JsonToken typeToken = jp.nextToken();
				
				if(typeToken == null) {
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				final String type = jp.getText();
				// This moves from the type string to the next field name or END_OBJECT, which is
				// the position deserializeFields expects.
				jp.nextToken();
				if("com.amazon.stratus#Subscription".equals(type)) {
					return INSTANCE.deserializeFields(jp, ctxt);
				}
				// Any discriminator value other than the one exact string above is rejected rather
				// than parsed as a plain Subscription.
				throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ type);
			}
		}
		return deserializeFields(jp, ctxt);
	}

	/**
	 * Precondition: the parser is on a FIELD_NAME or END_OBJECT. A field that is absent leaves its
	 * setter uncalled, and a duplicate name overwrites the earlier value, because the last setter
	 * call wins.
	 */
	public Subscription deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
		Subscription ret = new Subscription();
		
		while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if(jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
			}
			
			final String fieldName = jp.getCurrentName();
			// This advances to the value token; null here means the input ended inside the object.
			JsonToken fieldValue = jp.nextToken();
			
			if(fieldValue == null) {
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			if("hasOpenProblems".equals(fieldName)) {
				ret.setHasOpenProblems(SimpleDeserializers.deserializeBoolean(jp, ctxt));
			}
			else if("nextBillDate".equals(fieldName)) {
				ret.setNextBillDate(SimpleDeserializers.deserializeDate(jp, ctxt));
			}
			else if("endDate".equals(fieldName)) {
				ret.setEndDate(SimpleDeserializers.deserializeDate(jp, ctxt));
			}
			else if("cancelReason".equals(fieldName)) {
				ret.setCancelReason(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("subscriptionId".equals(fieldName)) {
				ret.setSubscriptionId(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("startDate".equals(fieldName)) {
				ret.setStartDate(SimpleDeserializers.deserializeDate(jp, ctxt));
			}
			else if("autoRenew".equals(fieldName)) {
				ret.setAutoRenew(SimpleDeserializers.deserializeBoolean(jp, ctxt));
			}
			else if("isMFARequired".equals(fieldName)) {
				ret.setIsMFARequired(SimpleDeserializers.deserializeBoolean(jp, ctxt));
			}
			else if("paymentInfo".equals(fieldName)) {
				// Nested deserializers receive the parser on the value's first token, for example
				// START_OBJECT or VALUE_NULL.
				ret.setPaymentInfo(PaymentInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else if("planCategory".equals(fieldName)) {
				ret.setPlanCategory(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("nextBillAmount".equals(fieldName)) {
				ret.setNextBillAmount(SimpleDeserializers.deserializeBigDecimal(jp, ctxt));
			}
			else if("baseCurrencyCode".equals(fieldName)) {
				ret.setBaseCurrencyCode(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("empDetails".equals(fieldName)) {
				ret.setEmpDetails(EmpDetailsDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else if("addons".equals(fieldName)) {
				ret.setAddons(AddonsDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else if("status".equals(fieldName)) {
				ret.setStatus(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("rolloverPlan".equals(fieldName)) {
				ret.setRolloverPlan(PlanDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else if("graceDaysBeforeCancellation".equals(fieldName)) {
				ret.setGraceDaysBeforeCancellation(SimpleDeserializers.deserializeLong(jp, ctxt));
			}
			else if("contractPeriodStartDate".equals(fieldName)) {
				ret.setContractPeriodStartDate(SimpleDeserializers.deserializeDate(jp, ctxt));
			}
			else if("paymentInstrumentId".equals(fieldName)) {
				ret.setPaymentInstrumentId(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if("plan".equals(fieldName)) {
				ret.setPlan(PlanDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else {
				// Unknown field: skip its value
				jp.skipChildren();
			}
			
			// The loop relies on every branch leaving the parser on the last token of its value.
			// This step then moves it to the next FIELD_NAME or to the closing END_OBJECT.
			jp.nextToken();
		}
		
		return ret;
	}
}
