/*
 * Turns JSON into an ImageManifest in the same way. deserialize validates the opening token and an
 * optional leading __type hint. deserializeFields reads clickUrl, held by the ImageMetadataBase
 * parent, and the urls map, and ImageMetadataBaseDeserializer also calls it after reading the hint
 * itself.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ImageManifestDeserializer extends JsonDeserializer<ImageManifest> {
	
	/**
	 * The deserializer is stateless, so one shared instance is added to MODULE below and reused
	 * for every parse.
	 */
	public static final ImageManifestDeserializer INSTANCE = new ImageManifestDeserializer();
	
	public static final SimpleModule MODULE = 
			new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.ImageManifestDeserializer", 
					new Version(1, 0, 0, null, null, null));
	static { 
		MODULE.addDeserializer(ImageManifest.class, INSTANCE);
	}
	
	private ImageManifestDeserializer() {}
	
	@Override
	public ImageManifest deserialize(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {

		final JsonToken currentToken = jp.getCurrentToken();
 		if (currentToken == JsonToken.VALUE_NULL) {
			return null;
		}
		
		// Any token other than null or an object start, such as an array, is rejected with the
		// parser's location.
		if (currentToken != JsonToken.START_OBJECT) {
			throw new JsonParseException(jp, 
					"Expected start of object, got " + currentToken, 
					jp.getTokenLocation());
		}
		
		// An empty object goes straight to deserializeFields and yields a manifest with null
		// clickUrl and urls.
		final JsonToken token = jp.nextToken();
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
			// Steps past the hint's text so field reading starts on a field name or END_OBJECT.
			jp.nextToken();
			
			if ("com.amazon.musicplayqueueservice.client.v2.track#ImageManifest".equals(typeHint)) {
				return INSTANCE.deserializeFields(jp, ctx);
			} 
			// A hint naming any other type throws an unchecked exception rather than a
			// JsonParseException.
			throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeHint);
			
		} 
		//__type must always be the first field. if __type wasn't the first field we fall back to regular deserialization
		return deserializeFields(jp, ctx);
	}
	
	public ImageManifest deserializeFields(
			final JsonParser jp, 
			final DeserializationContext ctx) throws IOException {
		
		final ImageManifest value = new ImageManifest();
		String currentFieldName;
		// Loops until this object's END_OBJECT and returns without consuming it.
		while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp, 
						"Expected field name, got " + jp.getCurrentToken(), 
						jp.getTokenLocation());
			}
			
			currentFieldName = jp.getCurrentName();
			// A name with no following token means the input ended early.
			if (jp.nextToken() == null) {
				//there was no value for some reason. this is an error.
				throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
			}
			
			// Matched names go to their setters, so a repeated name keeps its last value, and an
			// unmatched one is skipped whole.
			if("clickUrl".equals(currentFieldName)) {
				value.setClickUrl(SimpleDeserializers.deserializeString(jp, ctx));
			} else if("urls".equals(currentFieldName)) {
				value.setUrls(
					StringToStringMapDeserializer.INSTANCE.deserialize(jp, ctx));
			} else {
				jp.skipChildren();
			}
			// Moves from the value's last token to the next field name or END_OBJECT.
			jp.nextToken();
		}
		
		return value;
	}
	
}
