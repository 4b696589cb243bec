/*
 * Holds a substitution parameter made of two required strings, a key and a value type, read from
 * JSON. Parser accepts a streaming JsonParser or a JsonNode tree, fills a Builder field by field,
 * checks both fields once the object is done, and then builds. A field that fails to parse is
 * logged through ServiceTypesProxy and skipped instead of ending the parse. Equality and hashing
 * use only the two strings.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class SubstitutionParameter {
	public final String paramKey;
	public final String paramValueType;

	/**
	 * Both fields must be non-null, or Preconditions throws NullPointerException naming the field,
	 * so build() fails at once on an incomplete Builder.
	 */
	private SubstitutionParameter(Builder builder) {
		this.paramKey = Preconditions.checkNotNull(builder.paramKey, "Unexpected null field: paramKey");
		this.paramValueType = Preconditions.checkNotNull(builder.paramValueType, "Unexpected null field: paramValueType");
	}

	public String toString() {
		return MoreObjects.toStringHelper(this).add("paramKey", this.paramKey).add("paramValueType", this.paramValueType).toString();
	}

	public int hashCode() {
		return Objects.hashCode(new Object[]{this.paramKey, this.paramValueType});
	}

	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		} else if(!(obj instanceof SubstitutionParameter)) {
			return false;
		} else {
			SubstitutionParameter rhs = (SubstitutionParameter)obj;
			return Objects.equal(this.paramKey, rhs.paramKey) && Objects.equal(this.paramValueType, rhs.paramValueType);
		}
	}

	public static class Parser extends JacksonJsonParserBase<SubstitutionParameter> {
		private final SimpleParsers.StringParser mStringParser;

		public Parser(ObjectMapper objMapper) {
			super(objMapper);
			this.mStringParser = SimpleParsers.StringParser.INSTANCE;
		}

		/**
		 * Expects the parser on START_OBJECT. Tokens between fields are passed over until the next
		 * FIELD_NAME, and the first token outside the object triggers the required checks and the
		 * build.
		 */
		private SubstitutionParameter parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			SubstitutionParameter.Builder builder = new SubstitutionParameter.Builder();
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

			while(true) {
				while(true) {
					JsonToken token;
					do {
						token = parser.nextToken();
						if (!JsonValidator.isInsideObject(token)) {
							// These checks come after the whole object, so "paramValueType" may
							// come before "paramKey". A repeated key keeps its last value.
							JsonParsingUtils.checkNotNull(builder.paramKey, this, "paramKey");
							JsonParsingUtils.checkNotNull(builder.paramValueType, this, "paramValueType");
							return builder.build();
						}
					} while(token != JsonToken.FIELD_NAME);

					String fieldName = parser.getCurrentName();
					parser.nextToken();
					JsonToken valToken = parser.getCurrentToken();

					try {
						int fieldIndex = -1;
						// The name's hash picks a case and equals then confirms it. A different
						// name that shares a hash keeps index -1 and is skipped as unknown.
						switch(fieldName.hashCode()) {
							case 1171400338:
								if(fieldName.equals("paramKey")) {
									fieldIndex = 0;
								}
								break;
							case 1434765886:
								if(fieldName.equals("paramValueType")) {
									fieldIndex = 1;
								}
						}

						switch(fieldIndex) {
							case 0:
								String keyValue;
								// A JSON null leaves paramKey null, so it counts as missing at the
								// check at the end of the object.
								if(valToken != JsonToken.VALUE_NULL) {
									keyValue = this.mStringParser.parse(parser);
								} else {
									keyValue = null;
								}

								builder.paramKey = keyValue;
								break;
							case 1:
								String valueType;
								if(valToken != JsonToken.VALUE_NULL) {
									valueType = this.mStringParser.parse(parser);
								} else {
									valueType = null;
								}

								builder.paramValueType = valueType;
								break;
							default:
								// Skips a nested object or array under an unknown name, so reading
								// picks up again at the next field name.
								parser.skipChildren();
						}
					} catch (JsonContractException ex) {
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing SubstitutionParameter so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}
		}

		/**
		 * In the tree variant the node must be an object. Names are visited in the node's
		 * iteration order, and unknown ones are ignored because there is no stream position to
		 * skip.
		 */
		private SubstitutionParameter parseInternal(JsonNode node) throws IOException, JsonContractException {
			JsonParsingUtils.throwIfNotObject(node, "SubstitutionParameter");
			SubstitutionParameter.Builder builder = new SubstitutionParameter.Builder();
			Iterator<String> nameIt = node.fieldNames();

			while(true) {
				while(true) {
					String fieldName;
					JsonNode e;
					do {
						if(!nameIt.hasNext()) {
							JsonParsingUtils.checkNotNull(builder.paramKey, this, "paramKey");
							JsonParsingUtils.checkNotNull(builder.paramValueType, this, "paramValueType");
							return builder.build();
						}

						fieldName = nameIt.next();
						e = node.get(fieldName);
					} while(e == null);

					try {
						int fieldIndex = -1;
						switch(fieldName.hashCode()) {
							case 1171400338:
								if(fieldName.equals("paramKey")) {
									fieldIndex = 0;
								}
								break;
							case 1434765886:
								if(fieldName.equals("paramValueType")) {
									fieldIndex = 1;
								}
						}

						String stringValue;
						switch(fieldIndex) {
							case 0:
								if(!e.isNull()) {
									stringValue = this.mStringParser.parse(e);
								} else {
									stringValue = null;
								}

								builder.paramKey = stringValue;
								break;
							case 1:
								if(!e.isNull()) {
									stringValue = this.mStringParser.parse(e);
								} else {
									stringValue = null;
								}

								builder.paramValueType = stringValue;
						}
					} catch (JsonContractException ex) {
						// Logging and going on means one bad field does not abort the object; its
						// builder slot just stays null.
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing SubstitutionParameter so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}
		}

		/**
		 * endTrace sits in finally, so the trace closes on both success and exception.
		 */
		public SubstitutionParameter parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			Object trace = proxy.beginTrace("SubstitutionParameter:Parse");

			SubstitutionParameter result;
			try {
				result = this.parseInternal(parser);
			} finally {
				proxy.endTrace(trace);
			}

			return result;
		}

		public SubstitutionParameter parse(JsonNode node) throws IOException, JsonContractException {
			ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			Object trace = proxy.beginTrace("SubstitutionParameter:ParseTree");

			SubstitutionParameter result;
			try {
				result = this.parseInternal(node);
			} finally {
				proxy.endTrace(trace);
			}

			return result;
		}
	}

	/**
	 * A plain mutable holder; nothing is checked until build() passes it to the private
	 * constructor.
	 */
	public static class Builder {
		public String paramKey;
		public String paramValueType;

		public Builder() {
		}

		public SubstitutionParameter build() {
			return new SubstitutionParameter(this);
		}
	}
}
