/*
 * Holds four optional strings (identityToken, geoToken, preferredLanguage, ip) as an immutable
 * value that a mutable Builder fills in. The nested Parser reads the value either from a streaming
 * JsonParser or from a JsonNode tree. Both paths set Builder fields by key, ignore unknown keys,
 * and turn a JSON null into an absent Optional. When one field fails to parse, they log it and
 * carry on with the rest. Each public parse method opens a trace and closes it in a finally block,
 * so the trace ends even when parsing throws.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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

import java.io.IOException;
import java.util.Iterator;

public class GetLivePlaybackUrlsCustomerInfo {
	public final Optional<String> identityToken;
	public final Optional<String> geoToken;
	public final Optional<String> preferredLanguage;
	public final Optional<String> ip;
	/**
	 * Builder fields left unset are null, and fromNullable turns them into absent Optionals
	 * instead of failing.
	 */
	private GetLivePlaybackUrlsCustomerInfo(Builder builder) {
		this.identityToken = Optional.fromNullable(builder.identityToken);
		this.geoToken = Optional.fromNullable(builder.geoToken);
		this.preferredLanguage = Optional.fromNullable(builder.preferredLanguage);
		this.ip = Optional.fromNullable(builder.ip);
	}
	/**
	 * All fields are public and start as null. Calling build reads their current values, so one
	 * Builder can produce several instances as it changes.
	 */
	public static class Builder {
		public String identityToken;
		public String geoToken;
		public String preferredLanguage;
		public String ip;
		public GetLivePlaybackUrlsCustomerInfo build() {
			return new GetLivePlaybackUrlsCustomerInfo(this);
		}
	}
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GetLivePlaybackUrlsCustomerInfo)) {
			return false;
		}
		final GetLivePlaybackUrlsCustomerInfo that = (GetLivePlaybackUrlsCustomerInfo)obj;
		
		// Compare all members
		return Objects.equal(this.identityToken, that.identityToken)
			&& Objects.equal(this.geoToken, that.geoToken)
			&& Objects.equal(this.preferredLanguage, that.preferredLanguage)
			&& Objects.equal(this.ip, that.ip);
	}
	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal instances hash alike.
		return Objects.hashCode(identityToken,geoToken,preferredLanguage,ip);
	}
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
       		.add("identityToken", identityToken)
       		.add("geoToken", geoToken)
       		.add("preferredLanguage", preferredLanguage)
       		.add("ip", ip)
       		.toString();
	}
	public static class Parser extends JacksonJsonParserBase<GetLivePlaybackUrlsCustomerInfo> {
		/** Individual field parsers */
		private final SimpleParsers.StringParser
			mStringParser = SimpleParsers.StringParser.INSTANCE;

		public Parser(final ObjectMapper mapper) {
			super(mapper);
		}
		
		private GetLivePlaybackUrlsCustomerInfo parseInternal(final JsonParser p)
			throws IOException, JsonParseException, JsonContractException 
		{
			final Builder builder = new Builder();
			// The parser must already sit on the object's START_OBJECT token. The context saved
			// here is what the catch block unwinds back to.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
			final JsonStreamContext objectContext = p.getParsingContext();

			JsonToken token;
			// The loop stops once isInsideObject rejects a token, so only this object's members
			// are visited.
			while(JsonValidator.isInsideObject(token = p.nextToken())) {
				// Only process field names
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}

				// Store the field name and token
				final String fieldName = p.getCurrentName();
				// Moves onto the value token, so the field parser starts at the value and not at
				// the key.
				p.nextToken();
				final JsonToken fieldToken = p.getCurrentToken();
				
				// Parse field
				try
				{
					switch(fieldName)
					{
case "identityToken":
	// If a key appears twice, the later value overwrites the earlier one. An explicit null clears
	// a value set before it.
	builder.identityToken = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
	break;
case "geoToken":
	builder.geoToken = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
	break;
case "preferredLanguage":
	builder.preferredLanguage = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
	break;
case "ip":
	builder.ip = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
	break;
						// For an object or array value, skipChildren jumps to its closing token.
						// For a scalar it does nothing, and the next loop step moves past it.
						default:
							// Unknown field, just skip
							p.skipChildren();
					}// end switch
				} catch (final JsonContractException ex) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
					// Log the parse exception from the field parser
					ServiceTypesProxy.getInstance().exception(
						ex, 
						fieldName + " failed to parse when parsing GetLivePlaybackUrlsCustomerInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}

			// A field missing from the JSON stays null and ends up absent, so an empty object {}
			// yields four absent values.
			return builder.build();
		}
		
		/**
		 * Same field rules as the streaming version, but values are read straight from tree nodes.
		 * No skipping or unwinding is needed after a failure.
		 */
		private GetLivePlaybackUrlsCustomerInfo parseInternal(final JsonNode n)
			throws IOException, JsonContractException
		{
			JsonParsingUtils.throwIfNotObject(n, "GetLivePlaybackUrlsCustomerInfo");
			final Builder builder = new Builder();			

			for (final Iterator<String> fields = n.fieldNames(); fields.hasNext();) {
				final String fieldName = fields.next();
				final JsonNode field = n.get(fieldName);
				
				// Parse field
				try
				{
					switch(fieldName)
					{
case "identityToken":
	// isNull is true only for an explicit JSON null. Any other node type goes to the string
	// parser, and a failure there is caught below.
	builder.identityToken = field.isNull() ? null : mStringParser.parse(field);
	break;
case "geoToken":
	builder.geoToken = field.isNull() ? null : mStringParser.parse(field);
	break;
case "preferredLanguage":
	builder.preferredLanguage = field.isNull() ? null : mStringParser.parse(field);
	break;
case "ip":
	builder.ip = field.isNull() ? null : mStringParser.parse(field);
	break;
						default:
							// Unknown field, just skip
							
					}// end switch
				} catch (final JsonContractException ex) {
					// Log the parse exception from the field parser
					ServiceTypesProxy.getInstance().exception(
						ex, 
						fieldName + " failed to parse when parsing GetLivePlaybackUrlsCustomerInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			return builder.build();
		}
		
		@Override
		public GetLivePlaybackUrlsCustomerInfo parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final ServiceTypesProxy advertising = ServiceTypesProxy.getInstance();
			// The trace starts before parsing and ends in finally, so an exception still closes
			// it.
			final Object tracing = advertising.beginTrace("GetLivePlaybackUrlsCustomerInfo:Parse");
			try {
				return this.parseInternal(p);
			} finally {
				advertising.endTrace(tracing);
			}
		}

		@Override
		public GetLivePlaybackUrlsCustomerInfo parse(final JsonNode n) throws IOException, JsonContractException {
			final ServiceTypesProxy advertising = ServiceTypesProxy.getInstance();
			// Uses its own trace label, which keeps tree parses apart from streaming parses in the
			// trace output.
			final Object tracing = advertising.beginTrace("GetLivePlaybackUrlsCustomerInfo:ParseTree");
			try {
				return this.parseInternal(n);
			} finally {
				advertising.endTrace(tracing);
			}
		}
	}
}
