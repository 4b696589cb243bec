/*
 * Reads JSON for the abstract ImageMetadataBase by sending a leading __type hint to the matching
 * subtype's deserializeFields. Without such a hint, or when the hint names the base type itself,
 * control ends in deserializeFields, which always throws because no base instance can be built.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ImageMetadataBaseDeserializer extends JsonDeserializer<ImageMetadataBase> {
	
	/**
	 * Declared before MODULE so the static block registers a non-null instance for
	 * ImageMetadataBase.
	 */
	public static final ImageMetadataBaseDeserializer INSTANCE = new ImageMetadataBaseDeserializer();
	
	public static final SimpleModule MODULE = 
			new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.ImageMetadataBaseDeserializer", 
					new Version(1, 0, 0, null, null, null));
	static { 
		MODULE.addDeserializer(ImageMetadataBase.class, INSTANCE);
	}
	
	private ImageMetadataBaseDeserializer() {}
	
	@Override
	public ImageMetadataBase deserialize(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {

		final JsonToken currentToken = jp.getCurrentToken();
 		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		
		if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, 
					"Expected start of object, got " + currentToken, 
					jp.getTokenLocation());
		}
		
		final JsonToken token = jp.nextToken();
		// An empty object, or one whose first field is not __type, reaches deserializeFields and
		// fails, since the concrete class cannot be known.
		if (token != JsonToken.FIELD_NAME) {
			//no field name follows, so fall back to regular deserialization
			return deserializeFields(jp, ctx);
		}
		
		final String currentFieldName = jp.getCurrentName();
		
		if("__type".equals(currentFieldName)) {
			if (jp.nextToken() == null) {
				//there was no value for some reason. this is an error.
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			final String typeHint = jp.getText();
			// Steps past the hint so the chosen subtype reader starts on its first field name or
			// END_OBJECT.
			jp.nextToken();
			
			// Calls deserializeFields, not deserialize, because the opening token and the hint
			// have already been consumed.
			if ("com.amazon.musicplayqueueservice.client.v2.track#FixedSizeImage".equals(typeHint))
				return FixedSizeImageDeserializer.INSTANCE.deserializeFields(jp, ctx);
			if ("com.amazon.musicplayqueueservice.client.v2.track#ImageManifest".equals(typeHint))
				return ImageManifestDeserializer.INSTANCE.deserializeFields(jp, ctx);
			if ("com.amazon.musicplayqueueservice.client.v2.track#ImageMetadataBase".equals(typeHint)) {
				return INSTANCE.deserializeFields(jp, ctx);
			} 
			// Unrecognized hints fail here rather than being skipped.
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeHint);
			
		} 
		//__type must always be the first field. if __type wasn't the first field we fall back to regular deserialization
		return deserializeFields(jp, ctx);
	}
	
	public ImageMetadataBase deserializeFields(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {
		
		// Thrown for every input, so the base type can only be read through a subtype hint.
		throw new UnsupportedOperationException("Deserialization for abstract type not supported");
	}
	
}
