package com.amazon.atvplaybackresource.widevine;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Metadata about a Widevine license
 */
public class WidevineLicenseMetadata {

	/** Metadata of the content keys */
	public final ImmutableList<WidevineKeyMetadata> keyMetadata;

	/** License constraints */
	@Deprecated
	public final Optional<WidevineLicenseConstraints> constraints;

	/** Detailed description of license key IDs */
	@Deprecated
	public final WidevineLicenseKeyIdInfo keyIds;



	/**
	 * keyIds and keyMetadata are both required even though keyIds is deprecated; only constraints
	 * may be absent.
	 */
	private WidevineLicenseMetadata(final Builder builder)
	{
		this.constraints = Optional.fromNullable(builder.constraints);
		this.keyIds = Preconditions.checkNotNull(builder.keyIds, "Unexpected null field: keyIds");
		this.keyMetadata = Preconditions.checkNotNull(builder.keyMetadata, "Unexpected null field: keyMetadata");
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof WidevineLicenseMetadata)) {
			return false;
		}

		final WidevineLicenseMetadata other = (WidevineLicenseMetadata)obj;

		// All three fields take part in equality, including the deprecated ones.
		return Objects.equal(constraints, other.constraints) && Objects.equal(keyIds, other.keyIds) && Objects.equal(keyMetadata, other.keyMetadata);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(
				constraints,
				keyIds,
				keyMetadata);
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("constraints", constraints)
				.add("keyIds", keyIds)
				.add("keyMetadata", keyMetadata)
				.toString();
	}

	/**
	 * WidevineLicenseMetadata Builder
	 */
	public static class Builder {
		public ImmutableList<WidevineKeyMetadata> keyMetadata;
		@Deprecated
		public WidevineLicenseConstraints constraints;
		@Deprecated
		public WidevineLicenseKeyIdInfo keyIds;

		/**
		 * @return constructed immutable WidevineLicenseMetadata object
		 */
		public WidevineLicenseMetadata build()
		{
			return new WidevineLicenseMetadata(this);
		}
	}

	/**
	 * Parser that creates instances of WidevineLicenseMetadata.
	 */
	public static class Parser extends JacksonJsonParserBase<WidevineLicenseMetadata>
	{
	    private final WidevineLicenseConstraints.Parser mWidevineLicenseConstraintsParser;
	    private final ListParser<WidevineKeyMetadata> mWidevineKeyMetadataListParser;
	    private final WidevineLicenseKeyIdInfo.Parser mWidevineLicenseKeyIdInfoParser;

	
	    /**
	     * Child parsers share the same ObjectMapper and are built once per Parser, not once per
	     * parse call.
	     */
	    public Parser(final ObjectMapper objectMapper)
	    {
	        super(objectMapper);
	
	        mWidevineLicenseConstraintsParser = new WidevineLicenseConstraints.Parser(objectMapper);
	        // Each element of keyMetadata is parsed by a WidevineKeyMetadata parser inside a list
	        // parser.
	        mWidevineKeyMetadataListParser = ListParser.newParser(new WidevineKeyMetadata.Parser(objectMapper));
	        mWidevineLicenseKeyIdInfoParser = new WidevineLicenseKeyIdInfo.Parser(objectMapper);
	    }

		/**
		* Parses an instance of WidevineLicenseMetadata from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseMetadata.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    private WidevineLicenseMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	    	Builder builder = new Builder();
	
	        // Must start on START_OBJECT; nested objects are handed to their child parsers
	        // starting on their own START_OBJECT token.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
	        JsonStreamContext objectContext = parser.getParsingContext();
	        
	        while (JsonValidator.isInsideObject(parser.nextToken()))
	        {
				JsonToken token = parser.getCurrentToken();
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
	
	        	String fieldName = parser.getCurrentName();
	        	parser.nextToken();
	        	token = parser.getCurrentToken();

	        	try
	        	{
					switch (fieldName) {
						case "constraints":
							// Null or missing constraints become Optional.absent().
							builder.constraints = (token == JsonToken.VALUE_NULL) ? null : mWidevineLicenseConstraintsParser.parse(parser);
							break;
						case "keyIds":
							// A nested failure inside keyIds that escapes as JsonContractException
							// is caught below, leaving keyIds null, which then fails the required
							// check.
							builder.keyIds = (token == JsonToken.VALUE_NULL) ? null : mWidevineLicenseKeyIdInfoParser.parse(parser);
							break;
						case "keyMetadata":
							builder.keyMetadata = (token == JsonToken.VALUE_NULL) ? null : mWidevineKeyMetadataListParser.parse(parser);
							break;
						default:
							// skipChildren consumes an unknown nested value whole, so its inner
							// field names are not mistaken for this object's fields.
							parser.skipChildren();
							break;
					}
	        	}
				catch (final JsonContractException ex)
				{
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
					ServiceTypesProxy.getInstance().exception(
							ex,
							fieldName + " failed to parse when parsing WidevineLicenseMetadata so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
	        }
	
	        // Both required fields are checked in this order, so when both are missing the error
	        // names keyIds.
	        JsonParsingUtils.checkNotNull(builder.keyIds, this, "keyIds");
	        JsonParsingUtils.checkNotNull(builder.keyMetadata, this, "keyMetadata");

	        return builder.build();
	    }

		/**
		* Parses an instance of WidevineLicenseMetadata from the Tree Json Node.
		* 
		* @return an instance of WidevineLicenseMetadata.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
		private WidevineLicenseMetadata parseInternal(final JsonNode rootTreeNode) throws IOException, JsonContractException
		{
			JsonParsingUtils.throwIfNotObject(rootTreeNode, "WidevineLicenseMetadata");
			
	    	Builder builder = new Builder();
	
			for (Iterator<String> fieldsIterator = rootTreeNode.fieldNames(); fieldsIterator.hasNext(); ) {
				final String fieldName = fieldsIterator.next();
				final JsonNode fieldNode = rootTreeNode.get(fieldName);
				
	        	try
	        	{
					switch (fieldName) {
						case "constraints":
							// The tree form takes the same null-to-absent path as the stream form.
							builder.constraints = fieldNode.isNull() ? null : mWidevineLicenseConstraintsParser.parse(fieldNode);
							break;
						case "keyIds":
							builder.keyIds = fieldNode.isNull() ? null : mWidevineLicenseKeyIdInfoParser.parse(fieldNode);
							break;
						case "keyMetadata":
							builder.keyMetadata = fieldNode.isNull() ? null : mWidevineKeyMetadataListParser.parse(fieldNode);
							break;
						default:
							break;
					}
	        	}
				catch (final JsonContractException ex)
				{
					ServiceTypesProxy.getInstance().exception(
							ex,
							fieldName + " failed to parse when parsing WidevineLicenseMetadata so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
			}
	
	        JsonParsingUtils.checkNotNull(builder.keyIds, this, "keyIds");
	        // Same required-field checks as the stream form, so both inputs give the same result.
	        JsonParsingUtils.checkNotNull(builder.keyMetadata, this, "keyMetadata");

	        return builder.build();
		}

		/**
		* Parses an instance of WidevineLicenseMetadata from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseMetadata.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        final Object trace = proxy.beginTrace("WidevineLicenseMetadata:Parse");
	        try
	        {
	            return parseInternal(parser);
	        }
	        finally
	        {
	            proxy.endTrace(trace);
	        }
	    }

		/**
		* Parses an instance of WidevineLicenseMetadata from the tree root node.
		* 
		* @return an instance of WidevineLicenseMetadata.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseMetadata parse(final JsonNode rootTreeNode) throws IOException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        // The trace is closed in finally on both success and failure.
	        final Object trace = proxy.beginTrace("WidevineLicenseMetadata:ParseTree");
	        try
	        {
	            return parseInternal(rootTreeNode);
	        }
	        finally
	        {
	            proxy.endTrace(trace);
	        }
	    }
	}
}
