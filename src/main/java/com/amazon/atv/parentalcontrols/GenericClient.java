/*
 * Describes the client behind a request: a required ClientType plus an optional device id and
 * device type id. The nested Parser builds it from a streaming JsonParser or from a JsonNode tree,
 * collecting values in a Builder and checking type before build(). A value that fails to parse is
 * reported through ServiceTypesProxy and left unset, and parsing continues with the next field.
 * The constructor is protected, so subclasses can reuse it with their own builders.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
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

import java.io.IOException;
import java.util.Iterator;

public class GenericClient {
	
    /**
     * The identifier for the device, or device family.
     */
	public final Optional<String> deviceId;
	/**
     * The identifier of the type of device.
     */
	public final Optional<String> deviceTypeId;
	/**
     * Identifies the type of the client
     */
	public final ClientType type;
	
	/**
	 * Null device ids become absent Optionals; a null type throws NullPointerException through
	 * Preconditions.
	 */
	protected GenericClient(final Builder builder) {
		deviceId=Optional.<String>fromNullable(builder.deviceId);
		deviceTypeId=Optional.<String>fromNullable(builder.deviceTypeId);
		type=Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
	}
	
	@Override
	public boolean equals(final Object o) {
		if(o==this)  {
			return true;
		}
		if(!(o instanceof GenericClient)) {
			return false;
		}
		GenericClient other=(GenericClient)o;
		// Absent Optionals compare equal, so two clients with the same type and no device ids are
		// equal.
		return Objects.equal(deviceId, other.deviceId)
		&&  Objects.equal(deviceTypeId, other.deviceTypeId)
		&&  Objects.equal(type, other.type)
		;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(deviceId, deviceTypeId, type);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
		.add("deviceId", deviceId)
		.add("deviceTypeId", deviceTypeId)
		.add("type", type)
		.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<GenericClient> {
		
		private final EnumParser<ClientType> mclientTypeParser;
		private final SimpleParsers.StringParser mdeviceIdParser;
		private final SimpleParsers.StringParser mdeviceTypeIdParser;
		public Parser(final ObjectMapper mapper) {
			super(mapper);
			// The ClientType parser comes from EnumParser; the two string fields share
			// StringParser.INSTANCE.
			mclientTypeParser=EnumParser.newParser(ClientType.class);
			mdeviceIdParser=SimpleParsers.StringParser.INSTANCE;
			mdeviceTypeIdParser=SimpleParsers.StringParser.INSTANCE;
		}
		
		private GenericClient parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final Builder builder=new Builder();
			// The parser must start on START_OBJECT; the saved context is this object's level,
			// used to resync after a failed value.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
			final JsonStreamContext objectContext = p.getParsingContext();
			while(true) {
				final JsonToken t=p.nextToken();
				// The loop stops once JsonValidator.isInsideObject rejects a token; tokens other
				// than FIELD_NAME are passed over.
				if(!JsonValidator.isInsideObject(t)) {
					break;
				}
				if(t!=JsonToken.FIELD_NAME) {
					continue;
				}
				final String fieldName=p.getCurrentName();
				p.nextToken();
				final JsonToken fieldTokenType=p.getCurrentToken();
				// For example, if type holds a nested object that the enum parser rejects partway,
				// the catch consumes tokens until the context returns to this object; if it held a
				// bad string, the context already matches and nothing is consumed.
				try {
					switch(fieldName) {
					case "deviceId":
						builder.deviceId=fieldTokenType!=JsonToken.VALUE_NULL?mdeviceIdParser.parse(p):null;
						break;
					case "deviceTypeId":
						builder.deviceTypeId=fieldTokenType!=JsonToken.VALUE_NULL?mdeviceTypeIdParser.parse(p):null;
						break;
					case "type":
						// A JSON null, or a type value that fails, leaves type null, which the
						// check after the loop then catches.
						builder.type=fieldTokenType!=JsonToken.VALUE_NULL?mclientTypeParser.parse(p):null;
						break;
					default:
						// Unknown keys are skipped whole, nested objects and arrays included.
						p.skipChildren();
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing GenericClient so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			// Done after all fields, so a missing or failed type is caught here rather than by the
			// constructor's NullPointerException.
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			return builder.build();
		}
		
		private GenericClient parseInternal(final JsonNode tree) throws IOException, JsonContractException {
			// The tree path rejects non-object input first; unknown names fall through the empty
			// default because nothing needs skipping in a tree.
			JsonParsingUtils.throwIfNotObject(tree, "GenericClient");
			final Builder builder=new Builder();
			final Iterator<String> iterator=tree.fieldNames();
			while(iterator.hasNext()) {
				final String fieldName=iterator.next();
				final JsonNode node=tree.get(fieldName);
				try {
					switch(fieldName) {
					case "deviceId":
						builder.deviceId=!node.isNull()?mdeviceIdParser.parse(node):null;
						break;
					case "deviceTypeId":
						builder.deviceTypeId=!node.isNull()?mdeviceTypeIdParser.parse(node):null;
						break;
					case "type":
						builder.type=!node.isNull()?mclientTypeParser.parse(node):null;
						break;
					default:
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing GenericClient so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			JsonParsingUtils.checkNotNull(builder.type, this, "type");
			return builder.build();
		}
		
		@Override
		public GenericClient parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			// The finally ends the trace even when parsing throws; tree parses use a separate
			// trace name.
			final Object timerContext = proxy.beginTrace("GenericClient:Parse");
			try {
				return parseInternal(p);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

		@Override
		public GenericClient parse(final JsonNode tree) throws IOException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			final Object timerContext = proxy.beginTrace("GenericClient:ParseTree");
			try {
				return parseInternal(tree);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

	}
	
	/**
	 * Public fields hold values unchecked until build().
	 */
	public static class Builder {
		
		public String deviceId;
		public String deviceTypeId;
		public ClientType type;
		
		public GenericClient build() {
			return new GenericClient(this);
		}
		
	}
}
