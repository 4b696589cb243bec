/*
 * Holds one Jackson ObjectMapper, created at class load and shared by every caller.
 */
package com.amazon.core.api;

import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {
	private static final ObjectMapper mapper = new ObjectMapper();

	public static final ObjectMapper mapper() {
		return mapper;
	}
}
