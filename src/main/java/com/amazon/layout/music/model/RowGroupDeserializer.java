/*
 * Builds a RowGroup from a JSON object read token by token from a Jackson parser, and exposes this
 * deserializer through MODULE for registration with a mapper. deserialize accepts null or an
 * object and allows a leading "__type" that must name RowGroup itself. It then hands the parser to
 * deserializeFields, which fills the four image strings plus blockRef and blocks and skips any
 * other field. The parser position is the contract between the two methods: deserializeFields
 * starts on a field name or END_OBJECT and returns with the parser on END_OBJECT.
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

/**
 * Deserializes Java objects from a JSON data-stream. Specialized for the {@link RowGroup}
 * class. The sub-type may be denoted by the root-level property "__type"; only
 * {@link RowGroup} itself is supported.
 */
public class RowGroupDeserializer extends JsonDeserializer<RowGroup> {
	public static final RowGroupDeserializer INSTANCE = new RowGroupDeserializer();

	public static final SimpleModule MODULE = new SimpleModule(
			RowGroupDeserializer.class.getName(),
			new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addDeserializer( RowGroup.class, INSTANCE );
	}

	/**
	 * Suppresses the default constructor's accessibility. Use {@link RowGroupDeserializer#INSTANCE}
	 * instead.
	 */
	private RowGroupDeserializer() {
		// Make sure nobody uses this directly.
	}

	@Override
	public RowGroup deserialize(final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final JsonToken current = parser.getCurrentToken();
		// A JSON null gives a null RowGroup; any other token that is not START_OBJECT, such as a
		// string or an array, is rejected.
		if (current == JsonToken.VALUE_NULL) {
			return null;
		} else if ( current != JsonToken.START_OBJECT ) {
			throw new JsonParseException(parser, "Expected start of object, got " + current,
					parser.getTokenLocation());
		}

		final JsonToken token = parser.nextToken();
		if (token == JsonToken.FIELD_NAME) {
			if ("__type".equals(parser.getCurrentName())) {
				if (parser.nextToken() == null) {
					throw new JsonParseException(
							parser,
							"Unexpected end of input",
							parser.getTokenLocation());
				}
				final String subTypeName = parser.getText();
				parser.nextToken();
				// go through all the possible sub types and do the right thing
				// based on the subTypeName
				if ("com.amazon.layout.music.model#RowGroup".equals(subTypeName)) {
					return INSTANCE.deserializeFields(parser, context);
				} else {
					// Any other type name throws here instead of being ignored, and this is not a
					// JsonParseException.
					throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: " + subTypeName);
				}
			} else {
				return deserializeFields(parser, context);
			}
		} else {
			return deserializeFields(parser, context);
		}
	}

	public RowGroup deserializeFields(
			final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final RowGroup obj = new RowGroup();
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
			// After each value, nextToken must land on a field name or END_OBJECT; anything else
			// ends the loop with an error, including null at the end of input.
			if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(parser, "Expected field name, got "
						+ parser.getCurrentToken(), parser.getTokenLocation());
			}
			final String fieldName = parser.getCurrentName();
			final JsonToken token = parser.nextToken();
			if (token == null) {
				throw new JsonParseException(
						parser,
						"Unexpected end of input",
						parser.getTokenLocation());
			}

			if ("imageSubtitle".equals(fieldName)) {
				obj.setImageSubtitle(
						SimpleDeserializers.deserializeString(
								parser, context));
			} else
			if ("imageTarget".equals(fieldName)) {
				obj.setImageTarget(
						SimpleDeserializers.deserializeString(
								parser, context));
			} else
			if ("image".equals(fieldName)) {
				obj.setImage(
						SimpleDeserializers.deserializeString(
								parser, context));
			} else
			if ("imageTitle".equals(fieldName)) {
				obj.setImageTitle(
						SimpleDeserializers.deserializeString(
								parser, context));
			} else if ("blockRef".equals(fieldName)) {
				// blockRef and blocks go to setters that RowGroup inherits, so the container
				// fields are filled from the same object.
				obj.setBlockRef(
						SimpleDeserializers.deserializeString(
								parser, context));
			} else if ("blocks".equals(fieldName)) {
				obj.setBlocks(
						com.amazon.layout.music.model.BlockListDeserializer.INSTANCE.deserialize(
								parser, context));
			} else {
				// Unrecognized fields, such as a "__type" that is not first, are skipped whole,
				// including any nested objects or arrays.
				parser.skipChildren();
			}
			parser.nextToken();
		}

		return obj;
    }
}
