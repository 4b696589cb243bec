/*
 * Builds an UnknownFragmentVersion, a BadSchemeConfiguration subtype, from a JSON object whose
 * only recognised key is "message". Parsing writes that key into the builder inherited from
 * BadSchemeConfiguration, then build passes the builder to the superclass constructor. The
 * streaming and tree entry points share the same outcome: unknown keys are ignored, and a value
 * that fails the string contract is reported through ServiceTypesProxy. The object is still built
 * from whatever was read.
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

public class UnknownFragmentVersion extends BadSchemeConfiguration 
{
	/**
	 * All state lives in BadSchemeConfiguration, which receives the builder unchanged.
	 */
	private UnknownFragmentVersion(UnknownFragmentVersion.Builder builder)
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
		
		if (!(obj instanceof UnknownFragmentVersion)) 
		{
			return false;
		}
		
		UnknownFragmentVersion unknownfragmentversion = (UnknownFragmentVersion) obj;
		// Besides the instanceof check, the result is whatever BadSchemeConfiguration.equals
		// decides.
		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		// Hashes a single-element array holding the superclass hash, so a super hash of 0 gives
		// 31. The result stays in step with equals, which also defers to the superclass.
		return Objects.hashCode(super.hashCode());
	}

	@Override
	public String toString()
	{
		// With nothing added to the helper, this prints only the class name and empty braces.
		return MoreObjects.toStringHelper(this)
				.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<UnknownFragmentVersion>
	{
		private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

		public Parser(final ObjectMapper objectMapper)
		{
			super(objectMapper);
		}

		/**
		 * checkEqual requires the parser to be on START_OBJECT before reading. The saved context
		 * is the level the error path climbs back to after a failed value. A duplicate "message"
		 * key replaces the earlier one.
		 */
		private UnknownFragmentVersion parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final UnknownFragmentVersion.Builder builder = new UnknownFragmentVersion.Builder();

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
								// A null token stores null directly rather than sending it through
								// the string parser.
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
						// Reporting replaces rethrowing here; message stays null unless an earlier
						// key of the same name had set it.
						ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing UnknownFragmentVersion so we may drop this from the response (if field was required). Will try to continue parsing.");
					}

				}
			}
			return builder.build();
		}
		
		/**
		 * throwIfNotObject stops a non-object node before any field is read; other keys hit the
		 * empty default and are ignored.
		 */
		private UnknownFragmentVersion parseInternal(final JsonNode node) throws IOException, JsonContractException 
		{
			JsonParsingUtils.throwIfNotObject(node, "UnknownFragmentVersion");
			
			final UnknownFragmentVersion.Builder builder = new UnknownFragmentVersion.Builder();
			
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
					ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing UnknownFragmentVersion so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			return builder.build();
		}
		
		@Override
		public UnknownFragmentVersion parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("UnknownFragmentVersion:Parse");
			
			try
			{
				return parseInternal(parser);
			}
			finally
			{
				proxy.endTrace(token);
			}
		}

		/**
		 * Same tracing pattern as the streaming parse, under the "ParseTree" label so the two
		 * paths are told apart.
		 */
		@Override
		public UnknownFragmentVersion parse(final JsonNode node) throws IOException, JsonContractException
		{
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("UnknownFragmentVersion:ParseTree");
			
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
	 * Only narrows build to return UnknownFragmentVersion; each call makes a new instance from the
	 * builder's current message.
	 */
	public static class Builder extends BadSchemeConfiguration.Builder
	{
		
		@Override
		public UnknownFragmentVersion build()
		{
			return new UnknownFragmentVersion(this);
		}
	}
}
