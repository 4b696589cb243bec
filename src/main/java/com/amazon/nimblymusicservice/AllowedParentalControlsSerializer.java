/*
 * Turns an AllowedParentalControls into a JSON object holding one hasExplicitLanguage member. It
 * also wraps that serializer in a Jackson SimpleModule, so a mapper can use it by registering
 * MODULE. serialize writes the enclosing braces and hands the body to serializeFields.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Json marshaller for AllowedParentalControls
 */
public class AllowedParentalControlsSerializer extends JsonSerializer<AllowedParentalControls> {
	/**
	 * A AllowedParentalControls object serializer instance.
	 */
	public static final AllowedParentalControlsSerializer INSTANCE = new AllowedParentalControlsSerializer();

	/**
	 * A module with the serializer registered.
	 */
	public static final SimpleModule MODULE = new SimpleModule(AllowedParentalControlsSerializer.class.getName() ,new Version(1, 0, 0, null, null, null));

	static {
		// Static initializers run in textual order, so INSTANCE is already assigned here and the
		// module never registers a null serializer.
		MODULE.addSerializer(AllowedParentalControls.class, INSTANCE);
	}

	private AllowedParentalControlsSerializer() {	}

	/**
	 * Builds Json from the value provided.
	 */
	@Override
	public final void serialize(AllowedParentalControls obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		if(obj == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartObject();
			serializeFields(obj, jsonGenerator, serializerProvider);
			jsonGenerator.writeEndObject();
		}
	}

	/**
	 * Writes only the members without braces, so a caller that has already opened an object can
	 * append these fields to it.
	 */
	public void serializeFields(AllowedParentalControls obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {



		// The field name is written even when the value is null, so the member is always present
		// in the output.
		jsonGenerator.writeFieldName("hasExplicitLanguage");

		SimpleSerializers.serializeBoolean(obj.isHasExplicitLanguage(), jsonGenerator, serializerProvider);

	}
}
