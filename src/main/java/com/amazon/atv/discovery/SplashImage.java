/*
 * Holds a splash-image item read from JSON. The shared item fields (type, version, metadata,
 * analytics and debug attributes) live in the Item builder, and this class adds an optional image
 * description, a required identifier and a required string-to-string image map. Parser reads
 * either a streaming JsonParser or a ready JsonNode tree: it maps each field name to a slot index,
 * fills a Builder, checks the required fields once the object ends, and calls build(). A
 * JsonContractException on one field is reported to ServiceTypesProxy and parsing moves on to the
 * next field, so a bad field leaves its builder slot unset instead of failing the whole object.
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
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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

public class SplashImage extends Item {
	public final Optional<String> imageDescription;
	public final String identifier;
	public final ImmutableMap<String, String> images;

	/**
	 * An absent description becomes Optional.absent(). A null identifier or images map throws
	 * NullPointerException here, so a Builder with either one unset cannot be built.
	 */
	private SplashImage(Builder builder) {
		super(builder);
		this.imageDescription = Optional.fromNullable(builder.imageDescription);
		this.identifier = Preconditions.checkNotNull(builder.identifier, "Unexpected null field: identifier");
		this.images = Preconditions.checkNotNull(builder.images, "Unexpected null field: images");
	}

	public String toString() {
		return MoreObjects.toStringHelper(this).add("imageDescription", this.imageDescription).add("identifier", this.identifier).add("images", this.images).toString();
	}

	/**
	 * The superclass hash is mixed in, which matches equals below, where super.equals must also
	 * hold. Two splash images with the same own fields but different shared item fields are not
	 * equal.
	 */
	public int hashCode() {
		return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode()), this.imageDescription, this.identifier, this.images});
	}

	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		} else if(!(obj instanceof SplashImage)) {
			return false;
		} else {
			SplashImage rhs = (SplashImage)obj;
			return super.equals(obj) && Objects.equal(this.imageDescription, rhs.imageDescription) && Objects.equal(this.identifier, rhs.identifier) && Objects.equal(this.images, rhs.images);
		}
	}

	public static class Parser extends JacksonJsonParserBase<SplashImage> {
		/**
		 * A single map parser is built once per Parser and serves both the metadata and images
		 * fields; it reads keys and values as strings.
		 */
		private final MapParser<String, String> mStringMapParser;
		private final EnumParser<ItemType>  mItemTypeParser;
		private final Analytics.Parser  mAnalyticsParser;
		private final SimpleParsers.StringParser mStringParser;

		public Parser(ObjectMapper objMapper) {
			super(objMapper);
			this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
			this.mItemTypeParser = EnumParser.newParser(ItemType.class);
			this.mAnalyticsParser = new Analytics.Parser(objMapper);
			this.mStringParser = SimpleParsers.StringParser.INSTANCE;
		}

		/**
		 * The parser must already sit on the START_OBJECT token, or checkEqual fails before any
		 * field is read. On return the parser rests on the token that ended the object.
		 */
		private SplashImage parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			SplashImage.Builder builder = new SplashImage.Builder();
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

			while(true) {
				while(true) {
					JsonToken token;
					do {
						// Tokens other than field names are passed over until the next FIELD_NAME
						// arrives. The first token the validator reports as outside the object
						// ends the loop.
						token = parser.nextToken();
						if (!JsonValidator.isInsideObject(token)) {
							// The required-field checks run only here, after the whole object has
							// been consumed, so field order in the JSON does not matter. A
							// repeated key overwrites the earlier value.
							JsonParsingUtils.checkNotNull(builder.type, this, "type");
							JsonParsingUtils.checkNotNull(builder.version, this, "version");
							JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
							JsonParsingUtils.checkNotNull(builder.images, this, "images");

							return builder.build();
						}
					} while(token != JsonToken.FIELD_NAME);

					String fieldName = parser.getCurrentName();
					// Steps onto the value so that each branch below sees it as the current token;
					// valToken decides between storing null and parsing a real value.
					parser.nextToken();
					JsonToken valToken = parser.getCurrentToken();

					try {
						int fieldIndex = -1;
						// Each known name maps to a slot index, and any other name keeps -1 and
						// falls to the default branch. For example "identifier" gives 3, so its
						// value is read as a string into builder.identifier.
						switch(fieldName) {
							case "analytics":
								fieldIndex = 5;
								break;
							case "identifier":
								fieldIndex = 3;
								break;
							case "images":
								fieldIndex = 6;
								break;
							case "metadata":
								fieldIndex = 4;
								break;
							case "type":
								fieldIndex = 0;
								break;
							case "version":
								fieldIndex = 1;
								break;
							case "imageDescription":
								fieldIndex = 2;
								break;
							case "debugAttributes":
								fieldIndex = 7;
								break;
							default:
								break;
						}

						ItemType itemType;
						String stringValue;
						ImmutableMap<String, String> mapValue;
						Analytics analytics;
						switch(fieldIndex) {
							case 0:
								if(valToken != JsonToken.VALUE_NULL) {
									itemType = this.mItemTypeParser.parse(parser);
								} else {
									itemType = null;
								}

								builder.type = itemType;
								break;
							case 1:
								// version is stored as a boxed Integer, but a JSON null is
								// rejected. The exception is caught below and logged, leaving
								// version unset, so it counts as missing at the final required
								// check.
								if(valToken == JsonToken.VALUE_NULL) {
									throw new JsonContractException("primitive field version can\'t be null");
								}

								builder.version = Integer.valueOf(SimpleParsers.parsePrimitiveInt(parser));
								break;
							case 2:
								if(valToken != JsonToken.VALUE_NULL) {
									stringValue = this.mStringParser.parse(parser);
								} else {
									stringValue = null;
								}

								builder.imageDescription = stringValue;
								break;
							case 3:
								if(valToken != JsonToken.VALUE_NULL) {
									stringValue = this.mStringParser.parse(parser);
								} else {
									stringValue = null;
								}

								builder.identifier = stringValue;
								break;
							case 4:
								if(valToken != JsonToken.VALUE_NULL) {
									mapValue = this.mStringMapParser.parse(parser);
								} else {
									mapValue = null;
								}

								builder.metadata = mapValue;
								break;
							case 5:
								if(valToken != JsonToken.VALUE_NULL) {
									analytics = this.mAnalyticsParser.parse(parser);
								} else {
									analytics = null;
								}

								builder.analytics = analytics;
								break;
							case 6:
								if(valToken != JsonToken.VALUE_NULL) {
									mapValue = this.mStringMapParser.parse(parser);
								} else {
									mapValue = null;
								}

								builder.images = mapValue;
								break;
							case 7:
								if(valToken != JsonToken.VALUE_NULL) {
									stringValue = this.mStringParser.parse(parser);
								} else {
									stringValue = null;
								}

								builder.debugAttributes = stringValue;
								break;
							default:
								// For an unknown field, skipChildren jumps over a nested object or
								// array value such as "extra":{"a":[1,2]}. The next nextToken then
								// lands on the following field name, not inside the skipped value;
								// a scalar value needs no skipping.
								parser.skipChildren();
								break;
						}
					} catch (JsonContractException ex) {
						// Logging instead of rethrowing keeps one malformed field from discarding
						// the whole item. A required field that failed stays null.
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing SplashImage so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}
		}

		/**
		 * Uses the same field mapping as the streaming version, but each value comes from node.get
		 * on the names in the node's iteration order. The node must be a JSON object, or
		 * throwIfNotObject rejects it.
		 */
		private SplashImage parseInternal(JsonNode node) throws IOException, JsonContractException {
			JsonParsingUtils.throwIfNotObject(node, "SplashImage");
			SplashImage.Builder builder = new SplashImage.Builder();
			Iterator<String> nameIt = node.fieldNames();

			while(true) {
				while(true) {
					String fieldName;
					JsonNode e;
					do {
						if(!nameIt.hasNext()) {
							JsonParsingUtils.checkNotNull(builder.type, this, "type");
							JsonParsingUtils.checkNotNull(builder.version, this, "version");
							JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
							JsonParsingUtils.checkNotNull(builder.images, this, "images");

							return builder.build();
						}

						// The do-while passes over any name whose node lookup returns null.
						fieldName = nameIt.next();
						e = node.get(fieldName);
					} while(e == null);

					try {
						int fieldIndex = -1;
						switch(fieldName) {
							case "analytics":
								fieldIndex = 5;
								break;
							case "identifier":
								fieldIndex = 3;
								break;
							case "images":
								fieldIndex = 6;
								break;
							case "metadata":
								fieldIndex = 4;
								break;
							case "type":
								fieldIndex = 0;
								break;
							case "version":
								fieldIndex = 1;
								break;
							case "imageDescription":
								fieldIndex = 2;
								break;
							case "debugAttributes":
								fieldIndex = 7;
								break;
							default:
								break;
						}

						ItemType itemType;
						String stringValue;
						ImmutableMap<String, String> mapValue;
						Analytics analytics;
						switch(fieldIndex) {
							case 0:
								if(!e.isNull()) {
									itemType = this.mItemTypeParser.parse(e);
								} else {
									itemType = null;
								}

								builder.type = itemType;
								break;
							case 1:
								if(e.isNull()) {
									throw new JsonContractException("primitive field version can\'t be null");
								}

								builder.version = Integer.valueOf(SimpleParsers.parsePrimitiveInt(e));
								break;
							case 2:
								if(!e.isNull()) {
									stringValue = this.mStringParser.parse(e);
								} else {
									stringValue = null;
								}

								builder.imageDescription = stringValue;
								break;
							case 3:
								if(!e.isNull()) {
									stringValue = this.mStringParser.parse(e);
								} else {
									stringValue = null;
								}

								builder.identifier = stringValue;
								break;
							case 4:
								if(!e.isNull()) {
									mapValue = this.mStringMapParser.parse(e);
								} else {
									mapValue = null;
								}

								builder.metadata = mapValue;
								break;
							case 5:
								if(!e.isNull()) {
									analytics = this.mAnalyticsParser.parse(e);
								} else {
									analytics = null;
								}

								builder.analytics = analytics;
								break;
							case 6:
								if(!e.isNull()) {
									mapValue = this.mStringMapParser.parse(e);
								} else {
									mapValue = null;
								}

								builder.images = mapValue;
								break;
							case 7:
								if(!e.isNull()) {
									stringValue = this.mStringParser.parse(e);
								} else {
									stringValue = null;
								}

								builder.debugAttributes = stringValue;
								break;
							default:
								// A tree has no stream position to skip past, so unknown names are
								// simply ignored.
								break;
						}
					} catch (JsonContractException ex) {
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing SplashImage so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}
		}

		/**
		 * The trace is ended in finally, so it closes even when parsing throws. The "Parse" and
		 * "ParseTree" labels tell streaming parses apart from tree parses.
		 */
		public SplashImage parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			Object trace = proxy.beginTrace("SplashImage:Parse");

			SplashImage result;
			try {
				result = this.parseInternal(parser);
			} finally {
				proxy.endTrace(trace);
			}

			return result;
		}

		public SplashImage parse(JsonNode node) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			Object trace = proxy.beginTrace("SplashImage:ParseTree");

			SplashImage result;
			try {
				result = this.parseInternal(node);
			} finally {
				proxy.endTrace(trace);
			}

			return result;
		}
	}

	/**
	 * Fields are public and unchecked until build(). The shared item fields such as type and
	 * version are set through the inherited Item.Builder fields.
	 */
	public static class Builder extends Item.Builder {
		public String imageDescription;
		public String identifier;
		public ImmutableMap<String, String> images;

		public Builder() {
		}

		public SplashImage build() {
			return new SplashImage(this);
		}
	}
}
