/*
 * Turns a JSON object into a VerticalTile through one shared instance, which MODULE registers with
 * Jackson. deserialize checks the opening token and an optional leading "__type" field. It then
 * hands the parser, positioned at the first field name or the closing brace, to deserializeFields,
 * which fills the tile field by field.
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

public class VerticalTileDeserializer extends JsonDeserializer<VerticalTile> {

	public static final VerticalTileDeserializer INSTANCE = new VerticalTileDeserializer();
    
	public static final SimpleModule MODULE 
		= new SimpleModule("com.amazon.layout.music.model.VerticalTileDeserializer",
		                   new Version(1, 0, 0, null, null, null));

	static {
		// Static initializers run in textual order, so INSTANCE already exists when it is
		// registered here.
		MODULE.addDeserializer(VerticalTile.class, INSTANCE);
	}
	
	private VerticalTileDeserializer() {}
	
	@Override
	public VerticalTile deserialize(JsonParser parser, DeserializationContext context)
	throws IOException {
		JsonToken currToken = parser.getCurrentToken();
		if (currToken == JsonToken.VALUE_NULL) {
			return null;
		} else if (currToken == JsonToken.START_OBJECT) {
			currToken = parser.nextToken();

			if (currToken == JsonToken.FIELD_NAME) {
				// Only a first field named "__type" is treated as a type tag; one that appears
				// later is skipped like any unknown field. Its value must equal the VerticalTile
				// type string, otherwise the call throws UnsupportedOperationException.
				if ("__type".equals(parser.getCurrentName())) {
					currToken = parser.nextToken();
					if (currToken == null) {
						throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
					}
					String clsType = parser.getText();
					// Steps past the tag's value so deserializeFields starts on the next field
					// name or on END_OBJECT.
					currToken = parser.nextToken();

					if ("com.amazon.layout.music.model#VerticalTile".equals(clsType)) {
						return INSTANCE.deserializeFields(parser, context);
					} else {
						throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: " + clsType);
					}
				}

				return deserializeFields(parser, context);
			} else {
				// Reached for an empty object, where the current token is END_OBJECT and an empty
				// tile is returned.
				return deserializeFields(parser, context);
			}
		} else {
			throw new JsonParseException(parser, "Expected start of object, got " + currToken, parser.getTokenLocation());
		}
	}

	/**
	 * Precondition: the parser sits on a FIELD_NAME or an END_OBJECT inside the object. It returns
	 * with the parser still on that END_OBJECT, so the caller's next nextToken moves past it.
	 */
	public VerticalTile deserializeFields(JsonParser parser, DeserializationContext context)
	throws IOException {

		VerticalTile obj = new VerticalTile();

		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
			}
			String fieldName = parser.getCurrentName();
			// Moves onto the value so each field reader, or skipChildren for unknown names, starts
			// at its value token.
			if (parser.nextToken() == null) {
				throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
			}

			if ("subTitle".equals(fieldName)) {
				obj.setSubTitle(SimpleDeserializers.deserializeString(parser, context));
			} else if ("image".equals(fieldName)) {
				obj.setImage(SimpleDeserializers.deserializeString(parser, context));
			} else if ("title".equals(fieldName)) {
				obj.setTitle(SimpleDeserializers.deserializeString(parser, context));
			} else if ("subTitleTarget".equals(fieldName)) {
				obj.setSubTitleTarget(SimpleDeserializers.deserializeString(parser, context));
			} else if ("playbackTarget".equals(fieldName)) {
				obj.setPlaybackTarget(SimpleDeserializers.deserializeString(parser, context));
			} else if ("blockRef".equals(fieldName)) {
				obj.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
			} else if ("titleTarget".equals(fieldName)) {
				obj.setTitleTarget(SimpleDeserializers.deserializeString(parser, context));
			} else if ("hint".equals(fieldName)) {
				obj.setHint(HintDeserializer.INSTANCE.deserialize(parser, context));
			} else if ("text".equals(fieldName)) {
				obj.setText(SimpleDeserializers.deserializeString(parser, context));
			} else if ("tileTarget".equals(fieldName)) {
				obj.setTileTarget(SimpleDeserializers.deserializeString(parser, context));
			} else {
				parser.skipChildren();
			}
			// Advances to the next field name or END_OBJECT; if input ends here the current token
			// is null and the check above throws "Expected field name, got null".
			parser.nextToken();
		}
		return obj;
	}

}
