/*
 * Shares one Jackson ObjectMapper across the package. The static block registers the edge request
 * serializer and response deserializer when the class initializes, before getMapper can return the
 * mapper.
 */
package com.amazon.music.social;

import com.amazon.musicrelationshipservice.model.EdgesRequestSerializer;
import com.amazon.musicrelationshipservice.model.EdgesResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {

	private final static ObjectMapper MAPPER = new ObjectMapper();

	static {
		/** Register serializers and deserializers **/
		EdgesRequestSerializer.register(MAPPER);
		EdgesResponseDeserializer.register(MAPPER);
	}

	static ObjectMapper getMapper() {
		return MAPPER;
	}

}
