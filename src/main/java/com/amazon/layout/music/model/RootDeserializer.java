/*
 * Turns a JSON object into a Root, or into one of the response types named by a leading "__type"
 * property, reading tokens straight from a Jackson parser. deserialize checks the opening token
 * and picks which deserializeFields to call. deserializeFields then walks the object's fields up
 * to its closing brace and hands "blocks" to BlockListDeserializer. The parser position is the
 * only state passed between the two: deserializeFields must start on a field name or END_OBJECT
 * and leaves the parser on END_OBJECT.
 */
package com.amazon.layout.music.model;

import com.amazon.eventvendingservice.GetProgramsResponseDeserializer;
import com.amazon.musicensembleservice.ArtistDetailCatalogResponseDeserializer;
import com.amazon.musicensembleservice.ArtistDetailLibraryResponseDeserializer;
import com.amazon.musicensembleservice.GetHomeResponseDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializes Java objects from a JSON data-stream. Specialized for the {@link Root}
 * class. Supports the deserialization of known subclasses of {@link Root}, denoted by the
 * root-level property "__type".
 */
public class RootDeserializer extends JsonDeserializer<Root> {
	public static final RootDeserializer INSTANCE = new RootDeserializer();

	public static final SimpleModule MODULE = new SimpleModule(
			RootDeserializer.class.getName(),
			new Version(1, 0, 0, null, null, null));

	/**
	 * Adding MODULE to the mapper makes it bind Root values through INSTANCE; the static block has
	 * already run by then because calling this method initializes the class.
	 */
	public static void register(final ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	static {
		// This block sits after the INSTANCE and MODULE declarations so both are set when it runs,
		// since static initializers execute in source order.
		MODULE.addDeserializer( Root.class, INSTANCE );
	}

	/**
	 * Suppresses the default constructor's accessibility. Use {@link RootDeserializer#INSTANCE}
	 * instead.
	 */
	private RootDeserializer() {
		// Make sure nobody uses this directly.
	}

	@Override
	public Root deserialize(final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final JsonToken current = parser.getCurrentToken();
		if (current == JsonToken.VALUE_NULL) {
			return null;
		} else if ( current != JsonToken.START_OBJECT ) {
			throw new JsonParseException(parser, "Expected start of object, got " + current,
					parser.getTokenLocation());
		}

		// Steps into the object; the token reached is either the first field name or END_OBJECT
		// for {}.
		final JsonToken token = parser.nextToken();
		if (token == JsonToken.FIELD_NAME) {
			// "__type" is honoured only as the first field; later in the object it reaches
			// deserializeFields and is skipped like any unknown field.
			if ("__type".equals(parser.getCurrentName())) {
				if (parser.nextToken() == null) {
					throw new JsonParseException(
							parser,
							"Unexpected end of input",
							parser.getTokenLocation());
				}
				final String subTypeName = parser.getText();
				// Moves past the type string so deserializeFields starts on the next field. For
				// {"__type":"com.amazon.layout.music.model#Root","blocks":[]} the parser now sits
				// on "blocks".
				parser.nextToken();
				// go through all the possible sub types and do the right thing
				// based on the subTypeName
				if ("com.amazon.musicensembleservice#ArtistDetailLibraryResponse".equals(subTypeName)) {
					return ArtistDetailLibraryResponseDeserializer.INSTANCE.deserializeFields(parser, context);
				} else if ("com.amazon.musicensembleservice#ArtistDetailCatalogResponse".equals(subTypeName)) {
					return ArtistDetailCatalogResponseDeserializer.INSTANCE.deserializeFields(parser, context);
				} else if ("com.amazon.eventvendingservice#GetProgramsResponse".equals(subTypeName)) {
					return GetProgramsResponseDeserializer.INSTANCE.deserializeFields(parser, context);
				} else if ("com.amazon.musicensembleservice#GetHomeResponse".equals(subTypeName)) {
					return GetHomeResponseDeserializer.INSTANCE.deserializeFields(parser, context);
				} else if ("com.amazon.layout.music.model#Root".equals(subTypeName)) {
					return INSTANCE.deserializeFields(parser, context);
				} else {
					throw new UnsupportedOperationException(
							"Deserialization for the Sub-Type not supported: " + subTypeName);
				}
			} else {
				return deserializeFields(parser, context);
			}
		} else {
			// Reached for {}, where the token is END_OBJECT, so the loop never runs and the Root's
			// blocks stay null.
			return deserializeFields(parser, context);
		}
	}

	public Root deserializeFields(
			final JsonParser parser,
			final DeserializationContext context) throws IOException {
		final Root obj = new Root();
		while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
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

			if ("blocks".equals(fieldName)) {
				obj.setBlocks(
						com.amazon.layout.music.model.BlockListDeserializer.INSTANCE.deserialize(
								parser, context));
			} else {
				// For an object or array value this jumps to the matching close token; for a
				// scalar it does nothing, so the nextToken below lands on the next field either
				// way.
				parser.skipChildren();
			}
			parser.nextToken();
		}

		return obj;
    }
}
