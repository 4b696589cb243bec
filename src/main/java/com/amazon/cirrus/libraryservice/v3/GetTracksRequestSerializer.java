/*
 * Jackson serializer that writes a GetTracksRequest as one JSON object, handing each field to a
 * per-type serializer. The singleton INSTANCE is added to MODULE in a static block, so register
 * only has to install MODULE on an ObjectMapper. serialize writes the braces, and serializeFields
 * writes the nine named fields in a fixed order.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetTracksRequestSerializer extends JsonSerializer<GetTracksRequest> {
	
	public static final GetTracksRequestSerializer INSTANCE = new GetTracksRequestSerializer();
	public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetTracksRequestSerializer", new Version(1, 0, 0, null, null, null));
	static {
		MODULE.addSerializer(GetTracksRequest.class, INSTANCE);
	}
	private GetTracksRequestSerializer() {
	}

	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(GetTracksRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		// A null request becomes JSON null rather than an empty object.
		if (value == null) {
			jgen.writeNull();
		}
		else {
			jgen.writeStartObject();
			serializeFields(value, jgen, provider);
			jgen.writeEndObject();
			
		}
	}
	
	/**
	 * Writes field name and value pairs only, with no surrounding braces, so a caller must already
	 * have opened an object. Each name is written unconditionally, leaving null handling for its
	 * value to the delegated serializer.
	 */
	public void serializeFields(GetTracksRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		jgen.writeFieldName("sortOrder");
		SortOrderSerializer.INSTANCE.serialize(value.getSortOrder(), jgen, provider);
		
		jgen.writeFieldName("deviceType");
		SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
		
		jgen.writeFieldName("filterList");
		FilterListSerializer.INSTANCE.serialize(value.getFilterList(), jgen, provider);
		
		jgen.writeFieldName("maxResults");
		// maxResults goes through the primitive-int path, while the string fields use
		// serializeString.
		SimpleSerializers.serializePrimitiveInt(value.getMaxResults(), jgen, provider);
		
		jgen.writeFieldName("nextToken");
		SimpleSerializers.serializeString(value.getNextToken(), jgen, provider);
		
		jgen.writeFieldName("customerId");
		SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
		
		jgen.writeFieldName("attributeList");
		SelectableAttributeListSerializer.INSTANCE.serialize(value.getAttributeList(), jgen, provider);
		
		jgen.writeFieldName("deviceId");
		SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
		
		// The identity context is the only field declared in GetTracksRequest itself; every other
		// getter used above is inherited.
		jgen.writeFieldName("musicRequestIdentityContext");
		MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), jgen, provider);
	}
}
