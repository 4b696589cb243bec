/*
 * Holds one failed restricted airing as an immutable value: a required identifier plus an optional
 * nested PCSException and an optional error message. The nested Parser reads it from JSON either
 * token by token from a JsonParser or from a ready JsonNode tree. Both paths fill a Builder field
 * by field and end with build(), which copies the fields into final ones. A field whose value
 * fails to parse is reported through ServiceTypesProxy and left unset, so among the fields only
 * the identifier can make the whole object fail.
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class FailedRestrictedAiring {
	
    /**
     * The exception thrown for this particular airing
     */
	public final Optional<PCSException> exception;
	/**
     * The identifier for this airing
     */
	public final String identifier;
	/**
     * An error message describing the failure
     */
	public final Optional<String> errorMessage;
	
	/**
	 * Optional.fromNullable turns a null exception or errorMessage into absent; a null identifier
	 * makes Preconditions throw NullPointerException with the message shown.
	 */
	private FailedRestrictedAiring(final Builder builder) {
		exception=Optional.<PCSException>fromNullable(builder.exception);
		identifier=Preconditions.checkNotNull(builder.identifier, "Unexpected null field: identifier");
		errorMessage=Optional.<String>fromNullable(builder.errorMessage);
	}
	
	@Override
	public boolean equals(final Object o) {
		if(o==this)  {
			return true;
		}
		if(!(o instanceof FailedRestrictedAiring)) {
			return false;
		}
		FailedRestrictedAiring other=(FailedRestrictedAiring)o;
		return Objects.equal(exception, other.exception)
		&&  Objects.equal(identifier, other.identifier)
		&&  Objects.equal(errorMessage, other.errorMessage)
		;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(exception, identifier, errorMessage);
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
		.add("exception", exception)
		.add("identifier", identifier)
		.add("errorMessage", errorMessage)
		.toString();
	}
	
	public static class Parser extends JacksonJsonParserBase<FailedRestrictedAiring> {
		
		/**
		 * PCSException values go through their own parser built on the same ObjectMapper; both
		 * string fields share the one StringParser.INSTANCE.
		 */
		private final PCSException.Parser mPCSExceptionParser;
		private final SimpleParsers.StringParser midentifierParser;
		private final SimpleParsers.StringParser merrorMessageStringParser;
		public Parser(final ObjectMapper mapper) {
			super(mapper);
			mPCSExceptionParser=new PCSException.Parser(mapper);
			midentifierParser=SimpleParsers.StringParser.INSTANCE;
			merrorMessageStringParser=SimpleParsers.StringParser.INSTANCE;
		}
		
		private FailedRestrictedAiring parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final Builder builder=new Builder();
			// The parser must already sit on this object's START_OBJECT token; the context
			// captured next marks this object's level, which the error recovery returns to.
			JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
			final JsonStreamContext objectContext = p.getParsingContext();
			while(true) {
				// Each pass reads one token, and the loop ends as soon as
				// JsonValidator.isInsideObject rejects it; after a FIELD_NAME, nextToken() moves
				// onto the value, so fieldTokenType is its first token, such as START_OBJECT for a
				// nested exception.
				final JsonToken t=p.nextToken();
				if(!JsonValidator.isInsideObject(t)) {
					break;
				}
				if(t!=JsonToken.FIELD_NAME) {
					continue;
				}
				final String fieldName=p.getCurrentName();
				p.nextToken();
				final JsonToken fieldTokenType=p.getCurrentToken();
				// If a nested exception object fails two levels down, the recovery loop in the
				// catch consumes tokens until the context is back at this object, leaving the
				// parser on the child's closing token; for a failed scalar the context already
				// matches and nothing is consumed.
				try {
					switch(fieldName) {
					case "exception":
						// A JSON null leaves the field null, later absent; a repeated key
						// overwrites the earlier value, so the last one wins.
						builder.exception=fieldTokenType!=JsonToken.VALUE_NULL?mPCSExceptionParser.parse(p):null;
						break;
					case "identifier":
						builder.identifier=fieldTokenType!=JsonToken.VALUE_NULL?midentifierParser.parse(p):null;
						break;
					case "errorMessage":
						builder.errorMessage=fieldTokenType!=JsonToken.VALUE_NULL?merrorMessageStringParser.parse(p):null;
						break;
					default:
						// skipChildren jumps past an unknown nested object or array and does
						// nothing for a scalar, so the next nextToken() lands on the following
						// field name.
						p.skipChildren();
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing FailedRestrictedAiring so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			// Checked only after every field is read, so a missing, null or unparsable identifier
			// is caught here rather than by the constructor's NullPointerException.
			JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
			return builder.build();
		}
		
		private FailedRestrictedAiring parseInternal(final JsonNode tree) throws IOException, JsonContractException {
			// A non-object node is rejected up front; failed values need no skipping because each
			// field is its own node.
			JsonParsingUtils.throwIfNotObject(tree, "FailedRestrictedAiring");
			final Builder builder=new Builder();
			final Iterator<String> iterator=tree.fieldNames();
			while(iterator.hasNext()) {
				final String fieldName=iterator.next();
				final JsonNode node=tree.get(fieldName);
				try {
					switch(fieldName) {
					case "exception":
						builder.exception=!node.isNull()?mPCSExceptionParser.parse(node):null;
						break;
					case "identifier":
						builder.identifier=!node.isNull()?midentifierParser.parse(node):null;
						break;
					case "errorMessage":
						builder.errorMessage=!node.isNull()?merrorMessageStringParser.parse(node):null;
						break;
					default:
					}
				}
				// A field that fails to parse is reported and skipped; parsing continues.
				catch(final JsonContractException e) {
					final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
					proxy.exception(e, fieldName+" failed to parse when parsing FailedRestrictedAiring so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			
			JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
			return builder.build();
		}
		
		@Override
		public FailedRestrictedAiring parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			final Object timerContext = proxy.beginTrace("FailedRestrictedAiring:Parse");
			// The finally pairs every beginTrace with endTrace, even when parsing throws.
			try {
				return parseInternal(p);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

		@Override
		public FailedRestrictedAiring parse(final JsonNode tree) throws IOException, JsonContractException {
			final ServiceTypesProxy proxy=ServiceTypesProxy.getInstance();
			final Object timerContext = proxy.beginTrace("FailedRestrictedAiring:ParseTree");
			try {
				return parseInternal(tree);
			} finally {
				proxy.endTrace(timerContext);
			}
		}

	}
	
	/**
	 * Nothing is checked until build(), and each build() call makes a new instance from the
	 * current field values.
	 */
	public static class Builder {
		
		public PCSException exception;
		public String identifier;
		public String errorMessage;
		
		public FailedRestrictedAiring build() {
			return new FailedRestrictedAiring(this);
		}
		
	}
}
