/*
 * Reads one PlanOffer from a Jackson token stream. It expects a JSON object whose plan,
 * transitionType, productInfo and buyability fields go to their own deserializers; any other field
 * is skipped. deserialize checks the opening token and an optional leading __type marker, then
 * deserializeFields fills a new PlanOffer field by field. MODULE binds PlanOffer to the shared
 * INSTANCE for any ObjectMapper that registers it.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.stratus.PlanDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlanOfferDeserializer extends JsonDeserializer<PlanOffer> {

	  public static final PlanOfferDeserializer INSTANCE = new PlanOfferDeserializer();
	  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.PlanOfferDeserializer",
	      new Version(1, 0, 0, null, null, null));

	  static {
	    // Relies on textual order: INSTANCE and MODULE are already initialised when this static
	    // block runs.
	    MODULE.addDeserializer(PlanOffer.class, INSTANCE);
	  }

	  private PlanOfferDeserializer() {
	    // Empty
	  }

	  @Override
	  public PlanOffer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
	    JsonToken token = jp.getCurrentToken();

	    if (token == JsonToken.VALUE_NULL) {
	      return null;
	    }

	    if (token != JsonToken.START_OBJECT) {
	      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
	    }

	    // __type is honoured only as the first field; anywhere later it reaches the skip branch in
	    // deserializeFields.
	    token = jp.nextToken();
	    if (token == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
	      token = jp.nextToken();
	      if (token == null) {
	        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
	      }

	      String type = jp.getText();
	      // Steps past the type value so deserializeFields starts on the next field name or on the
	      // closing brace; any other type string throws.
	      token = jp.nextToken();
	      if ("com.amazon.music.subscription#PlanOffer".equals(type)) {
	        return INSTANCE.deserializeFields(jp, ctxt);
	      }

	      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
	    }

	    return deserializeFields(jp, ctxt);
	  }

	  /**
	   * Expects the parser on a field name or END_OBJECT and returns with it on END_OBJECT. Each
	   * value deserializer must stop on the last token of its value, because the loop then
	   * advances once to reach the next name. Missing fields stay null, a repeated field keeps its
	   * last value, and {} yields an offer with all four null.
	   */
	  public PlanOffer deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
	    PlanOffer result = new PlanOffer();
	    JsonToken token = jp.getCurrentToken();
	    while (token != JsonToken.END_OBJECT) {
	      if (token != JsonToken.FIELD_NAME) {
	        throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
	      }

	      String name = jp.getCurrentName();
	      token = jp.nextToken();
	      if (token == null) {
	        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
	      }

	      if ("plan".equals(name)) {
	        result.setPlan(PlanDeserializer.INSTANCE.deserialize(jp, ctxt));
	      } else if ("transitionType".equals(name)) {
	        result.setTransitionType(SimpleDeserializers.deserializeString(jp, ctxt));
	      } else if ("productInfo".equals(name)) {
	        result.setProductInfo(ProductInfoDeserializer.INSTANCE.deserialize(jp, ctxt));
	      } else if ("buyability".equals(name)) {
	        result.setBuyability(BuyabilityDeserializer.INSTANCE.deserialize(jp, ctxt));

	      } else {
	        jp.skipChildren();
	      }

	      token = jp.nextToken();
	    }

	    return result;
	  }
}
