/*
 * Reads a JSON object with an optional "message" string into an UnknownDecorationSchemeException,
 * a DecorationException subtype. Its Builder extends the DecorationException builder, and parsing
 * fills the inherited message field before build hands that builder to the superclass constructor.
 * Two parse entry points cover a streaming JsonParser and a JsonNode tree, each wrapped in a
 * ServiceTypesProxy trace. A message that fails to parse is reported and dropped, so a malformed
 * value still yields an exception object with no message rather than a failure.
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

import java.io.IOException;
import java.util.Iterator;

public class UnknownDecorationSchemeException extends DecorationException 
{
	/**
	 * The builder is passed whole to the superclass constructor, which is where any message it
	 * carries is read.
	 */
	private UnknownDecorationSchemeException(UnknownDecorationSchemeException.Builder builder)
	{
		super(builder);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) 
		{
            return true;
        }
		
		if (!(obj instanceof UnknownDecorationSchemeException)) 
		{
			return false;
		}
		
		UnknownDecorationSchemeException unknowndecorationschemeexception = (UnknownDecorationSchemeException) obj;
		// Only the type check is local; equality of content comes from DecorationException.equals.
		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		// Wraps the superclass hash in a one-element varargs array, so a super hash of 5 becomes
		// 31 + 5 = 36. Equal objects still get equal hashes because the result depends only on
		// super.hashCode().
		return Objects.hashCode(super.hashCode());
	}

	@Override
	public String toString()
	{
		// No fields are added, so the output is just the simple class name with empty braces,
		// without the message.
		return MoreObjects.toStringHelper(this)
				.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<UnknownDecorationSchemeException>
	{
		private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

		public Parser(final ObjectMapper objectMapper)
		{
			super(objectMapper);
		}

		/**
		 * The current token must be START_OBJECT before the loop starts. Only "message" is read;
		 * any other key's value, scalar or nested, is passed over by skipChildren, so the next
		 * pass starts at the following key.
		 */
		private UnknownDecorationSchemeException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final UnknownDecorationSchemeException.Builder builder = new UnknownDecorationSchemeException.Builder();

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
							case "message": 
								// A JSON null leaves message as null without calling the string
								// parser.
								builder.message = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser); 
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
						// The error is logged and the loop resumes at the next key, so one bad
						// value never aborts the whole object.
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing UnknownDecorationSchemeException so we may drop this from the response (if field was required). Will try to continue parsing.");
					}

				}
			}
			return builder.build();
		}
		
		/**
		 * Works on an already built tree, so unknown names need no skipping and simply hit the
		 * empty default.
		 */
		private UnknownDecorationSchemeException parseInternal(final JsonNode node) throws IOException, JsonContractException 
		{
			JsonParsingUtils.throwIfNotObject(node, "UnknownDecorationSchemeException");
			
			final UnknownDecorationSchemeException.Builder builder = new UnknownDecorationSchemeException.Builder();
			
			Iterator<String> fieldNameIterator = node.fieldNames();
			
			while (fieldNameIterator.hasNext())
			{
				String fieldName = fieldNameIterator.next();
				JsonNode fieldValue = node.get(fieldName);
				
				try
				{
					switch(fieldName)
					{
						case "message": 
							builder.message = fieldValue.isNull() ? null : mStringParser.parse(fieldValue); 
							break;
							
							default:
						
					}
				}
				catch(final JsonContractException e)
				{
					ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing UnknownDecorationSchemeException so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			return builder.build();
		}
		
		/**
		 * The trace token from beginTrace is closed in finally, whether parseInternal returns or
		 * throws.
		 */
		@Override
		public UnknownDecorationSchemeException parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("UnknownDecorationSchemeException:Parse");
			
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
		public UnknownDecorationSchemeException parse(final JsonNode node) throws IOException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("UnknownDecorationSchemeException:ParseTree");
			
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

	/**
	 * Adds only build, which returns this subtype; the message field and its setting come from the
	 * DecorationException builder.
	 */
	public static class Builder extends DecorationException.Builder
	{
		
		@Override
		public UnknownDecorationSchemeException build()
		{
			return new UnknownDecorationSchemeException(this);
		}
	}
}
