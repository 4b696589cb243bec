/*
 * Turns a JSON object into an immutable RawResponse that holds one optional string, "data", read
 * either from a streaming JsonParser or from a built JsonNode tree. Both public parse methods open
 * a trace through ServiceTypesProxy and delegate to a private parseInternal. That method fills a
 * mutable Builder and calls build once at the end. A field that breaks its contract is reported
 * through the proxy and left unset, so parsing goes on with the other fields.
 */
package com.amazon.atv.titledecoration;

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

public class RawResponse 
{
	/**
	 * Absent when the JSON has no "data" key, has it as null, or its value failed to parse.
	 */
	public final Optional<String> data;

	private RawResponse(Builder builder)
	{
		data = Optional.fromNullable(builder.data);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) 
		{
            return true;
        }
		
		if (!(obj instanceof RawResponse)) 
		{
			return false;
		}
		
		RawResponse rawresponse = (RawResponse) obj;
		return Objects.equal(data, rawresponse.data);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(data);
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("data", data)
				.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<RawResponse>
	{
		private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

		public Parser(final ObjectMapper objectMapper)
		{
			super(objectMapper);
		}

		/**
		 * The parser must already sit on START_OBJECT, which checkEqual enforces before any token
		 * is read. The object context is saved so the error path can tell when it is back at this
		 * object's level. A repeated "data" key overwrites the earlier value.
		 */
		private RawResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final RawResponse.Builder builder = new RawResponse.Builder();

			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			
			
			JsonToken nextToken;
			
			while (JsonValidator.isInsideObject(nextToken = parser.nextToken()))
			{
				if (nextToken == JsonToken.FIELD_NAME)
				{
					final String fieldName = parser.getCurrentName();
					//advance to the value in the map
					parser.nextToken();
					
					final JsonToken token = parser.getCurrentToken();

					try 
					{
						switch(fieldName)
						{
							case "data": 
								// A JSON null is stored without calling the string parser, and the
								// constructor turns that null into an absent Optional.
								builder.data = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser); 
								break;

							default:
								//unknown field so we skip it, ints, doubles, arrays, etc
								parser.skipChildren();
						}
					}
					catch (final JsonContractException ex) 
					{
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// The error is reported and not rethrown, so the field keeps whatever the
						// builder held: null, unless an earlier duplicate key set it.
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing RawResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
					}

				}
			}
			return builder.build();
		}
		
		/**
		 * Rejects a non-object node up front; unknown names fall through the empty default because
		 * a built tree needs no skipping.
		 */
		private RawResponse parseInternal(final JsonNode node) throws IOException, JsonContractException 
		{
			JsonParsingUtils.throwIfNotObject(node, "RawResponse");
			
			final RawResponse.Builder builder = new RawResponse.Builder();
			
			Iterator<String> fieldNameIterator = node.fieldNames();
			
			while (fieldNameIterator.hasNext())
			{
				String fieldName = fieldNameIterator.next();
				JsonNode fieldValue = node.get(fieldName);
				
				try
				{
					switch(fieldName)
					{
						case "data": 
							builder.data = fieldValue.isNull() ? null : mStringParser.parse(fieldValue); 
							break;
							
							default:
						
					}
				}
				catch(final JsonContractException e)
				{
					ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RawResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			return builder.build();
		}
		
		/**
		 * endTrace runs in finally, so the trace closes on return and on a thrown exception. The
		 * "Parse" and "ParseTree" labels tell the streaming path from the tree path.
		 */
		@Override
		public RawResponse parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("RawResponse:Parse");
			
			try
			{
				return parseInternal(parser);
			}
			finally
			{
				proxy.endTrace(token);
			}
		}

		@Override
		public RawResponse parse(final JsonNode node) throws IOException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("RawResponse:ParseTree");
			
			try
			{
				return parseInternal(node);
			}
			finally
			{
				proxy.endTrace(token);
			}
		 }
	}

	public static class Builder
	{
		public String data;

		public RawResponse build()
		{
			return new RawResponse(this);
		}
	}
}
