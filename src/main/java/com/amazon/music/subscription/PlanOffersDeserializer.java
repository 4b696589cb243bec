/*
 * Reads a JSON array into a new ArrayList of PlanOffer, handing each element to
 * PlanOfferDeserializer.INSTANCE; JSON null yields null, and [] yields an empty list.
 */
package com.amazon.music.subscription;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanOffersDeserializer extends JsonDeserializer<List<PlanOffer>> {

	  public static final JsonDeserializer<List<PlanOffer>> INSTANCE = new PlanOffersDeserializer();

	  private PlanOffersDeserializer() {
	    // Empty
	  }

	  @Override
	  public List<PlanOffer> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
	    JsonToken token = jp.getCurrentToken();

	    if (token == JsonToken.VALUE_NULL) {
	      return null;
	    }

	    if (token != JsonToken.START_ARRAY) {
	      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
	    }

	    List<PlanOffer> result = new ArrayList<>();
	    token = jp.nextToken();
	    while (token != JsonToken.END_ARRAY) {
	      if (jp.isClosed()) {
	        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
	      }

	      // A null element comes back as null and is still added, so the list may hold nulls. The
	      // element reader leaves the parser on its END_OBJECT, and the following nextToken moves
	      // to the next element or to the closing bracket.
	      PlanOffer deserialized = PlanOfferDeserializer.INSTANCE.deserialize(jp, ctxt);
	      result.add(deserialized);
	      token = jp.nextToken();
	    }

	    return result;
	  }
}
