package com.amazon.atvplaybackresource.widevine;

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

/**
 * Hdcp version constraints for a Widevine license
 */
public class WidevineLicenseHdcpConstraint {

	/** HDCP level */
	public final Hdcp hdcp;

	/** HDCP enforcement resolution pixel count */
	public final Optional<Integer> hdcpEnforcementResolutionPixels;



	/**
	 * Required fields are enforced here as well as by the parser, so a Builder filled by hand with
	 * a null hdcp fails with NullPointerException instead of producing an object. A null pixel
	 * count becomes Optional.absent().
	 */
	private WidevineLicenseHdcpConstraint(final Builder builder)
	{
		this.hdcp = Preconditions.checkNotNull(builder.hdcp, "Unexpected null field: hdcp");
		this.hdcpEnforcementResolutionPixels = Optional.fromNullable(builder.hdcpEnforcementResolutionPixels);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof WidevineLicenseHdcpConstraint)) {
			return false;
		}

		final WidevineLicenseHdcpConstraint other = (WidevineLicenseHdcpConstraint)obj;

		// Two constraints are equal only when both the HDCP level and the optional pixel count
		// match, so absent and present-with-a-value are different.
		return Objects.equal(hdcp, other.hdcp) && Objects.equal(hdcpEnforcementResolutionPixels, other.hdcpEnforcementResolutionPixels);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(
				hdcp,
				hdcpEnforcementResolutionPixels);
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("hdcp", hdcp)
				.add("hdcpEnforcementResolutionPixels", hdcpEnforcementResolutionPixels)
				.toString();
	}

	/**
	 * WidevineLicenseHdcpConstraint Builder
	 */
	public static class Builder {
		/**
		 * Builder fields are public and mutable; the built object copies their current values, so
		 * later changes to the builder do not affect objects already built.
		 */
		public Hdcp hdcp;
		public Integer hdcpEnforcementResolutionPixels;

		/**
		 * @return constructed immutable WidevineLicenseHdcpConstraint object
		 */
		public WidevineLicenseHdcpConstraint build()
		{
			return new WidevineLicenseHdcpConstraint(this);
		}
	}

	/**
	 * Parser that creates instances of WidevineLicenseHdcpConstraint.
	 */
	public static class Parser extends JacksonJsonParserBase<WidevineLicenseHdcpConstraint>
	{
	    /**
	     * Both parsers are shared singletons or stateless helpers, so one Parser instance can be
	     * reused for many objects.
	     */
	    private final SimpleParsers.IntegerParser mHdcpEnforcementResolutionPixelsParser = SimpleParsers.IntegerParser.INSTANCE;
	    private final EnumParser<Hdcp> mHdcpParser = EnumParser.newParser(Hdcp.class);

	
	    public Parser(final ObjectMapper objectMapper)
	    {
	        super(objectMapper);
	    }

		/**
		* Parses an instance of WidevineLicenseHdcpConstraint from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseHdcpConstraint.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    private WidevineLicenseHdcpConstraint parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	    	Builder builder = new Builder();
	
	        // The stream parser must already be positioned on START_OBJECT; the caller advances to
	        // it, and any other token is rejected before reading fields.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
	        JsonStreamContext objectContext = parser.getParsingContext();
	        
	        while (JsonValidator.isInsideObject(parser.nextToken()))
	        {
				JsonToken token = parser.getCurrentToken();
				// Only field names start a new entry, so any other token reached here is passed
				// over and the loop advances again.
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
	
	        	String fieldName = parser.getCurrentName();
	        	// Advance from the field name to its value so that each parser below starts on the
	        	// value token.
	        	parser.nextToken();
	        	token = parser.getCurrentToken();

	        	try
	        	{
					switch (fieldName) {
						case "hdcpEnforcementResolutionPixels":
							// An explicit JSON null leaves the pixel count unset, so it ends up as
							// Optional.absent(), the same as when the field is missing.
							builder.hdcpEnforcementResolutionPixels = (token == JsonToken.VALUE_NULL) ? null : mHdcpEnforcementResolutionPixelsParser.parse(parser);
							break;
						case "hdcp":
							builder.hdcp = (token == JsonToken.VALUE_NULL) ? null : mHdcpParser.parse(parser);
							break;
						default:
							// Unknown fields are skipped along with any nested object or array, so
							// new server fields do not break parsing.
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
							fieldName + " failed to parse when parsing WidevineLicenseHdcpConstraint so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
	        }
	
	        // Runs after the loop because hdcp may appear anywhere in the object; a missing, null
	        // or unparseable hdcp fails here.
	        JsonParsingUtils.checkNotNull(builder.hdcp, this, "hdcp");

	        return builder.build();
	    }

		/**
		* Parses an instance of WidevineLicenseHdcpConstraint from the Tree Json Node.
		* 
		* @return an instance of WidevineLicenseHdcpConstraint.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
		private WidevineLicenseHdcpConstraint parseInternal(final JsonNode rootTreeNode) throws IOException, JsonContractException
		{
			// A tree node that is not a JSON object is rejected before any field is read.
			JsonParsingUtils.throwIfNotObject(rootTreeNode, "WidevineLicenseHdcpConstraint");
			
	    	Builder builder = new Builder();
	
			for (Iterator<String> fieldsIterator = rootTreeNode.fieldNames(); fieldsIterator.hasNext(); ) {
				final String fieldName = fieldsIterator.next();
				final JsonNode fieldNode = rootTreeNode.get(fieldName);
				
	        	try
	        	{
					switch (fieldName) {
						case "hdcpEnforcementResolutionPixels":
							builder.hdcpEnforcementResolutionPixels = fieldNode.isNull() ? null : mHdcpEnforcementResolutionPixelsParser.parse(fieldNode);
							break;
						case "hdcp":
							builder.hdcp = fieldNode.isNull() ? null : mHdcpParser.parse(fieldNode);
							break;
						default:
							// Unknown fields need no skipping in the tree form, because the node
							// is already fully read.
							break;
					}
	        	}
				catch (final JsonContractException ex)
				{
					ServiceTypesProxy.getInstance().exception(
							ex,
							fieldName + " failed to parse when parsing WidevineLicenseHdcpConstraint so we may drop this from the response (if field was required). Will try to continue parsing."
					);
				}
			}
	
	        JsonParsingUtils.checkNotNull(builder.hdcp, this, "hdcp");

	        return builder.build();
		}

		/**
		* Parses an instance of WidevineLicenseHdcpConstraint from the given JsonParser.
		* 
		* @return an instance of WidevineLicenseHdcpConstraint.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonParseException on error parsing json.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseHdcpConstraint parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        // The trace is ended in finally, so it is closed even when parsing throws.
	        final Object trace = proxy.beginTrace("WidevineLicenseHdcpConstraint:Parse");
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
		* Parses an instance of WidevineLicenseHdcpConstraint from the tree root node.
		* 
		* @return an instance of WidevineLicenseHdcpConstraint.
		*  
	    * @throws IOException on error parsing the object.
	    * @throws JsonContractException if a server/client contract is broken.
	    */
	    @Override
	    public WidevineLicenseHdcpConstraint parse(final JsonNode rootTreeNode) throws IOException, JsonContractException
	    {
	        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
	        final Object trace = proxy.beginTrace("WidevineLicenseHdcpConstraint:ParseTree");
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
