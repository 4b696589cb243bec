package com.amazon.atvplaybackresource.widevine;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Detailed description of license key IDs.
 */
public class WidevineLicenseKeyIdInfo {

	/** HDCP test key ID, if present */
	public final Optional<String> hdcpTestKeyId;

	/** The key IDs of the content keys */
	public final ImmutableList<String> contentKeyIds;



	/**
	 * contentKeyIds is required and hdcpTestKeyId is optional; a hand-built Builder without the
	 * list fails with NullPointerException.
	 */
	private WidevineLicenseKeyIdInfo(final Builder builder)
	{
		this.hdcpTestKeyId = Optional.fromNullable(builder.hdcpTestKeyId);
		this.contentKeyIds = Preconditions.checkNotNull(builder.contentKeyIds, "Unexpected null field: contentKeyIds");
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof WidevineLicenseKeyIdInfo)) {
			return false;
		}

		final WidevineLicenseKeyIdInfo other = (WidevineLicenseKeyIdInfo)obj;

		// The list comparison depends on order, so the same key IDs in a different order are not
		// equal.
		return Objects.equal(hdcpTestKeyId, other.hdcpTestKeyId) && Objects.equal(contentKeyIds, other.contentKeyIds);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(
				hdcpTestKeyId,
				contentKeyIds);
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("hdcpTestKeyId", hdcpTestKeyId)
				.add("contentKeyIds", contentKeyIds)
				.toString();
	}

	/**
	 * WidevineLicenseKeyIdInfo Builder
	 */
	public static class Builder {
		public String hdcpTestKeyId;
		public ImmutableList<String> contentKeyIds;

		/**
		 * @return constructed immutable WidevineLicenseKeyIdInfo object
		 */
		public WidevineLicenseKeyIdInfo build()
		{
			return new WidevineLicenseKeyIdInfo(this);
		}
	}

	/**
	 * Parser that creates instances of WidevineLicenseKeyIdInfo.
	 */
	public static class Parser extends JacksonJsonParserBase<WidevineLicenseKeyIdInfo>
	{
	    /**
	     * Key IDs are read as plain strings, one at a time or as a list of strings.
	     */
	    private final ListParser<String> mWidevineKeyIdCollectionParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
	    private final SimpleParsers.StringParser mWidevineKeyIdParser = SimpleParsers.StringParser.INSTANCE;

	
	    public Parser(final ObjectMapper objectMapper)
	    {
	        super(objectMapper);
	    }

		/**
		* Parses an instance of WidevineLicenseKeyIdInfo from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseKeyIdInfo.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    private WidevineLicenseKeyIdInfo parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	    	Builder builder = new Builder();
	
	        // The caller must leave the parser on START_OBJECT; otherwise parsing fails before any
	        // field is read.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
	        JsonStreamContext objectContext = parser.getParsingContext();
	        
	        while (JsonValidator.isInsideObject(parser.nextToken()))
	        {
				JsonToken token = parser.getCurrentToken();
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
	
	        	String fieldName = parser.getCurrentName();
	        	// Moves onto the field's value so that the null test and the value parser see the
	        	// value, not the name.
	        	parser.nextToken();
	        	token = parser.getCurrentToken();

	        	try
	        	{
					switch (fieldName) {
						case "hdcpTestKeyId":
							builder.hdcpTestKeyId = (token == JsonToken.VALUE_NULL) ? null : mWidevineKeyIdParser.parse(parser);
							break;
						case "contentKeyIds":
							// JSON null stores null, which then fails the required check after the
							// loop; an empty array is accepted as an empty list.
							builder.contentKeyIds = (token == JsonToken.VALUE_NULL) ? null : mWidevineKeyIdCollectionParser.parse(parser);
							break;
						default:
							// Skips the whole value of an unknown field, nested content included,
							// so the loop resumes at the next field name.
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
							fieldName + " failed to parse when parsing WidevineLicenseKeyIdInfo so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
	        }
	
	        // Checked only after all fields are read, since contentKeyIds can come in any
	        // position.
	        JsonParsingUtils.checkNotNull(builder.contentKeyIds, this, "contentKeyIds");

	        return builder.build();
	    }

		/**
		* Parses an instance of WidevineLicenseKeyIdInfo from the Tree Json Node.
		* 
		* @return an instance of WidevineLicenseKeyIdInfo.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
		private WidevineLicenseKeyIdInfo parseInternal(final JsonNode rootTreeNode) throws IOException, JsonContractException
		{
			JsonParsingUtils.throwIfNotObject(rootTreeNode, "WidevineLicenseKeyIdInfo");
			
	    	Builder builder = new Builder();
	
			for (Iterator<String> fieldsIterator = rootTreeNode.fieldNames(); fieldsIterator.hasNext(); ) {
				final String fieldName = fieldsIterator.next();
				final JsonNode fieldNode = rootTreeNode.get(fieldName);
				
	        	try
	        	{
					switch (fieldName) {
						case "hdcpTestKeyId":
							builder.hdcpTestKeyId = fieldNode.isNull() ? null : mWidevineKeyIdParser.parse(fieldNode);
							break;
						case "contentKeyIds":
							// Same null rule as the stream form, so both entry points accept and
							// reject the same input.
							builder.contentKeyIds = fieldNode.isNull() ? null : mWidevineKeyIdCollectionParser.parse(fieldNode);
							break;
						default:
							break;
					}
	        	}
				catch (final JsonContractException ex)
				{
					ServiceTypesProxy.getInstance().exception(
							ex,
							fieldName + " failed to parse when parsing WidevineLicenseKeyIdInfo so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
			}
	
	        JsonParsingUtils.checkNotNull(builder.contentKeyIds, this, "contentKeyIds");

	        return builder.build();
		}

		/**
		* Parses an instance of WidevineLicenseKeyIdInfo from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseKeyIdInfo.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseKeyIdInfo parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        // The trace name tells the stream entry point apart from the tree one.
	        final Object trace = proxy.beginTrace("WidevineLicenseKeyIdInfo:Parse");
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
		* Parses an instance of WidevineLicenseKeyIdInfo from the tree root node.
		* 
		* @return an instance of WidevineLicenseKeyIdInfo.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseKeyIdInfo parse(final JsonNode rootTreeNode) throws IOException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        final Object trace = proxy.beginTrace("WidevineLicenseKeyIdInfo:ParseTree");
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
