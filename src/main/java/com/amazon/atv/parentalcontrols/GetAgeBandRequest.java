/*
 * Request for an age band, adding a required locale to what AgeBandRequest holds; the Builder also
 * carries profileACI through its AgeBandRequest.Builder parent. The nested Parser reads locale and
 * profileACI from a streaming JsonParser or a JsonNode tree into that Builder, checks locale, then
 * calls build(), which hands the Builder to the parent constructor before checking locale again.
 * Values that fail to parse are reported through ServiceTypesProxy and left unset.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class GetAgeBandRequest extends AgeBandRequest {
	
    /**
     * The user's locale
     */
	public final String locale;
	
	private GetAgeBandRequest(final Builder builder) {
		// The parent constructor runs first with the same builder, so it sees profileACI before
		// locale is checked here.
		super(builder);
		locale=Preconditions.checkNotNull(builder.locale, "Unexpected null field: locale");
	}
	
	@Override
	public boolean equals(final Object o) {
		if(o==this)  {
			return true;
		}
		if(!(o instanceof GetAgeBandRequest)) {
			return false;
		}
		GetAgeBandRequest other=(GetAgeBandRequest)o;
		// super.equals compares the fields AgeBandRequest defines; locale is compared only when
		// those match.
		return super.equals(o)
		&&  Objects.equal(locale, other.locale)
		;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(super.hashCode(), locale);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
		.add("locale", locale)
		.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<GetAgeBandRequest> {
		
		private final SimpleParsers.StringParser mlocaleParser;
		private final SimpleParsers.StringParser mprofileACIParser;
		public Parser(final ObjectMapper mapper) {
			super(mapper);
			mlocaleParser=SimpleParsers.StringParser.INSTANCE;
			// Both string fields use the one shared StringParser.INSTANCE.
			mprofileACIParser=SimpleParsers.StringParser.INSTANCE;
		}
		
		private GetAgeBandRequest parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final Builder builder=new Builder();
			// The parser must start on START_OBJECT; the saved context lets the catch resync after
			// a failed value.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
			final JsonStreamContext objectContext = p.getParsingContext();
			while(true) {
				final JsonToken t=p.nextToken();
				// Parsing stops once JsonValidator.isInsideObject rejects a token; only FIELD_NAME
				// tokens lead to a value read.
				if(!JsonValidator.isInsideObject(t)) {
					break;
				}
				if(t!=JsonToken.FIELD_NAME) {
					continue;
				}
				final String fieldName=p.getCurrentName();
				p.nextToken();
				final JsonToken fieldTokenType=p.getCurrentToken();
				// Example: if locale holds an array, parsing fails on its first token, so the
				// catch consumes tokens until the array closes and the context is back at this
				// object; the next field is then read normally.
				try {
					switch(fieldName) {
					case "profileACI":
						// profileACI is stored in the inherited builder field; a JSON null leaves
						// it null, and the last of repeated keys wins.
						builder.profileACI=fieldTokenType!=JsonToken.VALUE_NULL?mprofileACIParser.parse(p):null;
						break;
					case "locale":
						builder.locale=fieldTokenType!=JsonToken.VALUE_NULL?mlocaleParser.parse(p):null;
						break;
					default:
						// Unknown keys, nested values included, are skipped whole.
						p.skipChildren();
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing GetAgeBandRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			// Only locale is checked here; a missing, null or failed locale is caught before
			// build() rather than by the constructor's NullPointerException.
			JsonParsingUtils.checkNotNull(builder.locale, this, "locale");
			return builder.build();
		}
		
		private GetAgeBandRequest parseInternal(final JsonNode tree) throws IOException, JsonContractException {
			// A non-object tree is rejected first; since each field is its own node, a failed
			// value needs no skipping.
			JsonParsingUtils.throwIfNotObject(tree, "GetAgeBandRequest");
			final Builder builder=new Builder();
			final Iterator<String> iterator=tree.fieldNames();
			while(iterator.hasNext()) {
				final String fieldName=iterator.next();
				final JsonNode node=tree.get(fieldName);
				try {
					switch(fieldName) {
					case "profileACI":
						builder.profileACI=!node.isNull()?mprofileACIParser.parse(node):null;
						break;
					case "locale":
						builder.locale=!node.isNull()?mlocaleParser.parse(node):null;
						break;
					default:
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing GetAgeBandRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			JsonParsingUtils.checkNotNull(builder.locale, this, "locale");
			return builder.build();
		}
		
		@Override
		public GetAgeBandRequest parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			// The finally ends the trace even when parsing throws; tree parses use a separate
			// trace name.
			final Object timerContext = proxy.beginTrace("GetAgeBandRequest:Parse");
			try {
				return parseInternal(p);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

		@Override
		public GetAgeBandRequest parse(final JsonNode tree) throws IOException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			final Object timerContext = proxy.beginTrace("GetAgeBandRequest:ParseTree");
			try {
				return parseInternal(tree);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

	}
	
	/**
	 * Fields are public and unchecked until build(); each build() creates a new request from their
	 * current values.
	 */
	public static class Builder extends AgeBandRequest.Builder {
		
		public String locale;
		
		public GetAgeBandRequest build() {
			return new GetAgeBandRequest(this);
		}
		
	}
}
