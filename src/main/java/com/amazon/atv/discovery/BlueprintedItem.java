/*
 * Models an Item that carries a required id and a nested Blueprint, plus optional accessibility,
 * image, link-action and text maps, and reads it from JSON. The nested Parser builds one
 * sub-parser per value kind in its constructor and reuses them across calls. Its streaming and
 * tree methods each fill a fresh Builder, setting the inherited Item fields (metadata, type,
 * version, analytics, debugAttributes) alongside this class's own. A field that fails to parse is
 * reported and skipped. Afterwards type, version, id and blueprint are required before build runs
 * the Item constructor and then this class's null checks.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class BlueprintedItem extends Item {

	/**
	 * Each map field is absent when its key was missing or null in the JSON, through
	 * Optional.fromNullable in the constructor.
	 */
	public final Optional<ImmutableMap<String, String>> accessibilityMap;
	public final Optional<ImmutableMap<String, Image>> imageMap;
	public final String id;
	public final Optional<ImmutableMap<String, NavigationalActionBase>> linkActionMap;
	public final Optional<ImmutableMap<String, String>> textMap;
	public final Blueprint blueprint;

	protected BlueprintedItem(Builder builder) {
		// The Item part is built first from the same Builder, then the fields declared here are
		// copied over.
		super(builder);
		this.accessibilityMap = Optional.fromNullable(builder.accessibilityMap);
		this.imageMap = Optional.fromNullable(builder.imageMap);
		this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
		this.linkActionMap = Optional.fromNullable(builder.linkActionMap);
		this.textMap = Optional.fromNullable(builder.textMap);
		// Both id and blueprint make Guava throw NullPointerException when unset, so a hand-filled
		// Builder must set them.
		this.blueprint = Preconditions.checkNotNull(builder.blueprint, "Unexpected null field: blueprint");
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof BlueprintedItem)) {
			return false;
		}

		BlueprintedItem rhs = (BlueprintedItem) other;
		// Includes super.equals, so the result also depends on how Item compares its own state.
		return
			super.equals(rhs) &&
			Objects.equal(this.accessibilityMap, rhs.accessibilityMap) &&
			Objects.equal(this.imageMap, rhs.imageMap) &&
			Objects.equal(this.id, rhs.id) &&
			Objects.equal(this.linkActionMap, rhs.linkActionMap) &&
			Objects.equal(this.textMap, rhs.textMap) &&
			Objects.equal(this.blueprint, rhs.blueprint)
		; 
	}

	@Override
	public int hashCode() {
		// Includes super.hashCode, matching the super.equals term in equals.
		return Objects.hashCode(
			super.hashCode(),
			this.accessibilityMap,
			this.imageMap,
			this.id,
			this.linkActionMap,
			this.textMap,
			this.blueprint
		);
	}

	@Override
	public String toString() {
		// Lists only the fields declared here; inherited Item fields do not appear in this string.
		return MoreObjects.toStringHelper(this)
			.add("accessibilityMap", this.accessibilityMap)
			.add("imageMap", this.imageMap)
			.add("id", this.id)
			.add("linkActionMap", this.linkActionMap)
			.add("textMap", this.textMap)
			.add("blueprint", this.blueprint)
			.toString();
	}

	public static class Parser extends JacksonJsonParserBase<BlueprintedItem> {

		/**
		 * Shared by accessibilityMap and textMap, which both map string keys to string values.
		 */
		private final MapParser<String, String> mTextMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
		private final MapParser<String, Image> mImageMapParser;
		private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
		private final EnumParser<ItemType> mItemTypeParser;
		/**
		 * Built the same way as mTextMapParser and used only for the inherited metadata map.
		 */
		private final MapParser<String, String> mStringMapParser;
		private final Analytics.Parser mAnalyticsParser;
		private final StringParser mStringParser;
		private final Blueprint.Parser mBlueprintParser;

		/**
		 * The object mapper is handed to each nested parser that reads structured values: images,
		 * navigational actions, analytics and the blueprint.
		 */
		public Parser(final ObjectMapper objectMapper) {
			super(objectMapper);

			mImageMapParser = MapParser.newParser(StringParser.INSTANCE, new Image.Parser(objectMapper));

			mLinkActionMapParser = MapParser.newParser(StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));

			mItemTypeParser = EnumParser.newParser(ItemType.class);

			mStringMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);

			mAnalyticsParser = new Analytics.Parser(objectMapper);

			mStringParser = StringParser.INSTANCE;

			mBlueprintParser = new Blueprint.Parser(objectMapper);
		}

		private BlueprintedItem parseInternal(final JsonParser parser)
			throws IOException, JsonParseException, JsonContractException
		{
			Builder builder = new Builder();

			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			// Captured so the error handler can unwind to this object's level after a nested value
			// fails partway.
			JsonStreamContext objectContext = parser.getParsingContext();
			JsonToken token;
			while (JsonValidator.isInsideObject(token = parser.nextToken())) {
				if (token == JsonToken.FIELD_NAME) {
					String fieldName = parser.getCurrentName();
					parser.nextToken(); // Advance to the field value
					JsonToken currentToken = parser.getCurrentToken();
					try {
						switch (fieldName) {
							case "accessibilityMap":
								// An explicit null stores null, which the constructor turns into
								// an absent Optional. For example, "accessibilityMap": null leaves
								// accessibilityMap absent.
								builder.accessibilityMap = (currentToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
								break;
							case "imageMap":
								// Each image value goes through Image.Parser. If that parser
								// throws JsonContractException, the whole imageMap field is
								// reported by the catch below and left at its prior value.
								builder.imageMap = (currentToken == JsonToken.VALUE_NULL) ? null : mImageMapParser.parse(parser);
								break;
							case "id":
								builder.id = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
								break;
							case "linkActionMap":
								builder.linkActionMap = (currentToken == JsonToken.VALUE_NULL) ? null : mLinkActionMapParser.parse(parser);
								break;
							case "textMap":
								builder.textMap = (currentToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
								break;
							case "metadata":
								builder.metadata = (currentToken == JsonToken.VALUE_NULL) ? null : mStringMapParser.parse(parser);
								break;
							case "type":
								builder.type = (currentToken == JsonToken.VALUE_NULL) ? null : mItemTypeParser.parse(parser);
								break;
							case "version":
								// version is read as a primitive int, so an explicit null becomes
								// a JsonContractException. Because the value is a scalar, the
								// recovery loop below has nothing to skip.
								if (currentToken == JsonToken.VALUE_NULL) {
									throw new JsonContractException("primitive field version can't be null");
								}
								builder.version = SimpleParsers.parsePrimitiveInt(parser);
								break;
							case "analytics":
								builder.analytics = (currentToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
								break;
							case "blueprint":
								// Hands over with the parser on the blueprint's START_OBJECT,
								// which is the position Blueprint.Parser requires.
								builder.blueprint = (currentToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser);
								break;
							case "debugAttributes":
								builder.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
								break;
							default:
								// Unknown keys are skipped together with their whole subtree.
								parser.skipChildren();
								break;
						}
					} catch (JsonContractException jce) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// A failed field is only reported; parsing continues, and the
						// required-field checks below decide whether the item can be built.
						ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing BlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}

			// Required checks run after the loop and outside its try, so a missing or failed
			// required field is raised from this method rather than reported and skipped. type and
			// version live in the inherited Item builder.
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			JsonParsingUtils.checkNotNull(builder.version, this, "version");
			JsonParsingUtils.checkNotNull(builder.id, this, "id");
			JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

			return builder.build();
		}

		private BlueprintedItem parseInternal(final JsonNode rootNode)
			throws IOException, JsonContractException
		{
			// Fails fast when the root is not a JSON object.
			JsonParsingUtils.throwIfNotObject(rootNode, "BlueprintedItem");

			Builder builder = new Builder();

			Iterator<String> fieldNames = rootNode.fieldNames();
			while (fieldNames.hasNext()) {
				String fieldName = fieldNames.next();
				JsonNode fieldValue = rootNode.get(fieldName);
				try {
					// No default branch: unlisted keys are ignored because the tree needs no
					// skipping.
					switch (fieldName) {
						case "accessibilityMap":
							builder.accessibilityMap = (fieldValue.isNull()) ? null : mTextMapParser.parse(fieldValue);
							break;
						case "imageMap":
							builder.imageMap = (fieldValue.isNull()) ? null : mImageMapParser.parse(fieldValue);
							break;
						case "id":
							builder.id = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
							break;
						case "linkActionMap":
							builder.linkActionMap = (fieldValue.isNull()) ? null : mLinkActionMapParser.parse(fieldValue);
							break;
						case "textMap":
							builder.textMap = (fieldValue.isNull()) ? null : mTextMapParser.parse(fieldValue);
							break;
						case "metadata":
							builder.metadata = (fieldValue.isNull()) ? null : mStringMapParser.parse(fieldValue);
							break;
						case "type":
							builder.type = (fieldValue.isNull()) ? null : mItemTypeParser.parse(fieldValue);
							break;
						case "version":
							// Same null rule as the streaming path; the exception is caught just
							// below and reported like any other field failure.
							if (fieldValue.isNull()) {
								throw new JsonContractException("primitive field version can't be null");
							}
							builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
							break;
						case "analytics":
							builder.analytics = (fieldValue.isNull()) ? null : mAnalyticsParser.parse(fieldValue);
							break;
						case "blueprint":
							builder.blueprint = (fieldValue.isNull()) ? null : mBlueprintParser.parse(fieldValue);
							break;
						case "debugAttributes":
							builder.debugAttributes = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
							break;
					}
				} catch (JsonContractException jce) {
					// No recovery loop is needed, because tree navigation has no cursor to
					// resynchronise.
					ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing BlueprintedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			// Checks the same four required fields, in the same order, as the streaming path.
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			JsonParsingUtils.checkNotNull(builder.version, this, "version");
			JsonParsingUtils.checkNotNull(builder.id, this, "id");
			JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

			return builder.build();
		}

		@Override
		public BlueprintedItem parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
			// Separate trace names distinguish streaming parses from tree parses, and finally ends
			// the trace even on failure.
			Object trace = stp.beginTrace("BlueprintedItem:Parse");
			try {
				return parseInternal(parser);
			} finally {
				stp.endTrace(trace);
			}
		}

		@Override
		public BlueprintedItem parse(final JsonNode rootNode) throws IOException, JsonContractException {
			ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
			Object trace = stp.beginTrace("BlueprintedItem:ParseTree");
			try {
				return parseInternal(rootNode);
			} finally {
				stp.endTrace(trace);
			}
		}
	}

	/**
	 * Builder fields are public and unchecked; validation happens only when build runs the
	 * constructors.
	 */
	public static class Builder extends Item.Builder {

		public ImmutableMap<String, String> accessibilityMap;
		public ImmutableMap<String, Image> imageMap;
		public String id;
		public ImmutableMap<String, NavigationalActionBase> linkActionMap;
		public ImmutableMap<String, String> textMap;
		public Blueprint blueprint;

		public BlueprintedItem build() {
			return new BlueprintedItem(this);
		}
	}
}
