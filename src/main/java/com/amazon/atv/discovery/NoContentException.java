/*
 * Defines an exception type that adds no state of its own to InternalServiceException and can be
 * read from JSON through either a streaming JsonParser or a JsonNode tree. Both public parse
 * methods open a trace on ServiceTypesProxy, run the matching parseInternal, and end the trace in
 * finally. Each parseInternal fills a Builder with debugAttributes, message and errorCode, fields
 * that Builder inherits, and then calls build, which passes the builder to the superclass
 * constructor. A field whose value fails with JsonContractException is reported and left
 * unassigned, and the rest of the object is still read.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * equals also requires the other object to be a NoContentException, but all compared state comes
 * from InternalServiceException.
 */
public class NoContentException extends InternalServiceException {
	private NoContentException(final NoContentException.Builder builder) {
		super(builder);
	}

	public static class Parser extends JacksonJsonParserBase<NoContentException> {
		/**
		 * Created once per Parser and reused on every parse. It turns the debugAttributes object
		 * into an immutable map from DebugType to immutable lists of DebugAttribute.
		 */
		private final MapParser<DebugType, ImmutableList<DebugAttribute>>
			mDebugAttributesParser;
		private final SimpleParsers.StringParser mStringParser;

		public Parser(final ObjectMapper parser) {
			super(parser);
			this.mDebugAttributesParser = MapParser.newParser(
				EnumParser.newParser(DebugType.class),
				ListParser.newParser(
					new DebugAttribute
						.Parser(parser)));
			this.mStringParser = SimpleParsers.StringParser.INSTANCE;
		}

		/**
		 * Reads one object token by token, and the parser must already be on its START_OBJECT.
		 * Keys may come in any order, and a repeated key overwrites the earlier value, so the last
		 * one wins.
		 */
		@Nonnull
		private NoContentException
			parseInternal(@Nonnull final JsonParser parser)
				throws IOException, JsonParseException,
					JsonContractException {
			final NoContentException.Builder builder = new NoContentException.Builder();
			// When reading from a JsonParser you must read the START_OBJECT
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			// The catch block compares against this context by identity. After a failure deep in a
			// nested value it consumes tokens until the parser is back at this level; after a
			// failure on a scalar the context already matches, so nothing more is skipped.
			final JsonStreamContext objectContext = parser.getParsingContext();
			while(true) {
				final JsonToken token = parser.nextToken();
				// The only normal exit. The builder is built with whatever was set, so an object
				// with no known keys still yields an instance.
				if (!JsonValidator.isInsideObject(token)) {
					return builder.build();
				}
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
				final String fieldName = parser.getCurrentName();
				parser.nextToken();
				final JsonToken valueToken = parser.getCurrentToken();
				try {
					switch(fieldName) {
						case "debugAttributes": {
							final ImmutableMap<DebugType, ImmutableList<DebugAttribute>> value;
							// An explicit JSON null is stored as null without calling the member
							// parser.
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mDebugAttributesParser.parse(parser);
							}
							builder.debugAttributes = value;
							break;
						}
						case "message": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.message = value;
							break;
						}
						case "errorCode": {
							final String value;
							if (valueToken == JsonToken.VALUE_NULL) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(parser);
							}
							builder.errorCode = value;
							break;
						}
						default: {
							// Unknown keys are ignored. skipChildren jumps past a whole object or
							// array value and does nothing for a scalar, so the next nextToken
							// lands on the following key.
							parser.skipChildren();
						}

					}
				} catch (JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
					/**
					* The above parsing code will throw a JsonContractException if the JSON node is known, but the contained data is nonparsable
					* If the field is not required, it can still be returned, so just log the exception and hope for the best.
					* If the field is required, it should be caught higher up in the JSON parse tree.
					*/
					ServiceTypesProxy.getInstance().exception(e, String.format(
					"%s failed to parse when parsing NoContentException so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName)); 
				}
			}
		}

		/**
		 * Mirrors the stream version's fields and null handling, but reads keys from
		 * node.fieldNames. Keys with no case fall through the switch untouched, and a failure
		 * needs no token skipping.
		 */
		@Nonnull
		private NoContentException
			parseInternal(@Nonnull final JsonNode node)
				throws IOException, JsonContractException {
			JsonParsingUtils.throwIfNotObject(node, "NoContentException");
			final NoContentException.Builder builder = new NoContentException.Builder();
			for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
				final String fieldName = iter.next();
				// The key comes from the node's own names, so child is present here. A JSON null
				// arrives as a NullNode, which isNull detects.
				final JsonNode child = node.get(fieldName);
				try {
					switch(fieldName) {
						case "debugAttributes": {
							final ImmutableMap<DebugType, ImmutableList<DebugAttribute>> value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mDebugAttributesParser.parse(child);
							}
							builder.debugAttributes = value;
							break;
						}
						case "message": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.message = value;
							break;
						}
						case "errorCode": {
							final String value;
							if (child.isNull()) {
								value = null;
							}
							else {
								value = this.mStringParser.parse(child);
							}
							builder.errorCode = value;
							break;
						}

					}
				} catch (JsonContractException e) {
					/**
					* The above parsing code will throw a JsonContractException if the JSON node is known, but the contained data is nonparsable
					* If the field is not required, it can still be returned, so just log the exception and hope for the best.
					* If the field is required, it should be caught higher up in the JSON parse tree.
					*/
					ServiceTypesProxy.getInstance().exception(e, String.format(
					"%s failed to parse when parsing NoContentException so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName)); 
					
				}
			}
			return builder.build();
		}

		
		/**
		 * The trace token is ended in finally, so it is closed whether parseInternal returns or
		 * throws.
		 */
		@Override
		@Nonnull
		public NoContentException
			parse(@Nonnull final JsonParser parser)
				throws IOException, JsonParseException,
					JsonContractException {
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("NoContentException:Parse");
			try {
			return parseInternal(parser);
			} finally {
				proxy.endTrace(token);
			}
		}

		@Override
		@Nonnull
		public NoContentException
			parse(@Nonnull final JsonNode node)
				throws IOException, JsonContractException {
			final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
			final Object token = proxy.beginTrace("NoContentException:ParseTree");
			try {
			return parseInternal(node);
			} finally {
				proxy.endTrace(token);
			}
		}
	}

	public static class Builder extends InternalServiceException.Builder {

		@Override
		@Nonnull
		public NoContentException build() {
			return new NoContentException(this);
		}

		
	}

	
	@Override
	public boolean
		equals(@Nullable final Object obj) {
		if(obj == this) {
			return true;
		}
		if(!(obj instanceof NoContentException)) {
			return false;
		}
		final NoContentException other = (NoContentException)obj;
		boolean result = true;
		result = super.equals(obj);
		return result;
	}

	@Override
	public int
		hashCode() {
		return Objects.hashCode(
			super.hashCode());
	}

	@Override
	@Nonnull
	public String
		toString() {
		// No fields are added, so the result is only the simple class name followed by empty
		// braces.
		final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		return helper.toString();
	}
}
