/*
 * Reads a JSON object into a VerticalTileGroup through a single shared instance registered in
 * MODULE. deserialize accepts null, or an object with an optional leading "__type" tag.
 * deserializeFields then walks the fields, reading hint and the contained blocks with their own
 * deserializers and the strings with the SimpleDeserializers helper.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VerticalTileGroupDeserializer extends JsonDeserializer<VerticalTileGroup> {

	public static final VerticalTileGroupDeserializer INSTANCE = new VerticalTileGroupDeserializer();
    
	public static final SimpleModule MODULE 
		= new SimpleModule("com.amazon.layout.music.model.VerticalTileGroupDeserializer",
		                   new Version(1, 0, 0, null, null, null));

	static {
		// INSTANCE is declared above this block, so it is non-null when it is added to MODULE.
		MODULE.addDeserializer(VerticalTileGroup.class, INSTANCE);
	}
	
	private VerticalTileGroupDeserializer() {}
	
	@Override
	public VerticalTileGroup deserialize(JsonParser parser, DeserializationContext context)
	throws IOException {
		JsonToken currToken = parser.getCurrentToken();
		if (currToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currToken == JsonToken.START_OBJECT) {
			currToken = parser.nextToken();

			if (currToken == JsonToken.FIELD_NAME) {
				// The tag is honored only as the first field and must equal the VerticalTileGroup
				// type string; any other value throws UnsupportedOperationException before any
				// field is read.
				if ("__type".equals(parser.getCurrentName())) {
					currToken = parser.nextToken();
					if (currToken == null) {
						throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
					}
					String clsType = parser.getText();
					currToken = parser.nextToken();

					if ("com.amazon.layout.music.model#VerticalTileGroup".equals(clsType)) {
						return INSTANCE.deserializeFields(parser, context);
					} else {
						throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: " + clsType);
					}
				}

				return deserializeFields(parser, context);
			} else {
				return deserializeFields(parser, context);
			}
		} else {
			// Any token other than VALUE_NULL or START_OBJECT, such as an array or a string, is
			// rejected here.
			throw new JsonParseException(parser, "Expected start of object, got " + currToken, parser.getTokenLocation());
		}
	}

	public VerticalTileGroup deserializeFields(JsonParser parser, DeserializationContext context)
	throws IOException {

		VerticalTileGroup obj = new VerticalTileGroup();

		// Runs until the closing brace and leaves the parser on it; a field name repeated in the
		// input calls its setter again, so the last value wins.
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			if (parser.nextToken() == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}

			if ("hint".equals(fieldName)) {
				obj.setHint(HintDeserializer.INSTANCE.deserialize(parser, context));
			} else if ("moreTarget".equals(fieldName)) {
				obj.setMoreTarget(SimpleDeserializers.deserializeString(parser, context));
			} else if ("title".equals(fieldName)) {
				obj.setTitle(SimpleDeserializers.deserializeString(parser, context));
			} else if ("blockRef".equals(fieldName)) {
				// blockRef and blocks go to setters inherited from the superclass; blocks is read
				// by BlockListDeserializer, which receives the parser at the value token.
				obj.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
			} else if ("moreText".equals(fieldName)) {
				obj.setMoreText(SimpleDeserializers.deserializeString(parser, context));
			} else if ("subTitle".equals(fieldName)) {
				obj.setSubTitle(SimpleDeserializers.deserializeString(parser, context));
			} else if ("blocks".equals(fieldName)) {
				obj.setBlocks(BlockListDeserializer.INSTANCE.deserialize(parser, context));
			} else {
				// Unknown fields, including a late "__type", are skipped whole, nested objects and
				// arrays included, so the next nextToken lands on the following field.
				parser.skipChildren();
			}
			parser.nextToken();
		}
		return obj;
	}

}
