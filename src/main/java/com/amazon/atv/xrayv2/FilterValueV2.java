/*
 * Builds an immutable filter value that adds a required link to the base fields, and parses it
 * from JSON either token by token or from an already-read tree node. Both parse paths fill the
 * same Builder field by field. When one field fails, they log the failure through
 * ServiceTypesProxy and move on. After the loop they require link, text and value before calling
 * build(). The public parse methods only wrap the matching parseInternal in a begin/end trace
 * pair.
 */
package com.amazon.atv.xrayv2;

import static com.amazon.avod.util.json.JsonValidator.isInsideObject;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.atv.discovery.Analytics;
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

import javax.annotation.Nonnull;

public class FilterValueV2 extends FilterValueBase {
	public final NavigationalActionBase link;

	@SuppressWarnings("null")
	private FilterValueV2(@Nonnull final Builder builder) {
		super(builder);
		// super(builder) runs first, so a null text or value fails before link is checked.
		link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof FilterValueV2)) {
			return false;
		}
		FilterValueV2 that = (FilterValueV2) o;
		// super.equals compares the eight base fields, and link is compared last.
		return super.equals(o) && Objects.equal(this.link, that.link);
	}

	@Override
	public int hashCode() {
		// Mixes the base hash with link, so two values that are equal under equals above also hash
		// the same.
		return Objects.hashCode(super.hashCode(), link);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("link", link).toString();
	}

	public static class Builder extends FilterValueBase.Builder {
		public NavigationalActionBase link;

		public FilterValueV2 build() {
			return new FilterValueV2(this);
		}
	}

	public static class Parser extends JacksonJsonParserBase<FilterValueV2> {
		/**
		 * Each sub-parser is created once per Parser and is shared by both parse paths and by
		 * every call.
		 */
		private final PrefetchPolicy.Parser mPrefetchPolicyParser;
		private final NavigationalActionBase.Parser mNavigationalActionBaseParser;
		private final Analytics.Parser mAnalyticsParser;
		private final SimpleParsers.StringParser mStringParser;

		public Parser(@Nonnull final ObjectMapper mapper) {
			super(mapper);
			mPrefetchPolicyParser = new PrefetchPolicy.Parser(mapper);
			mNavigationalActionBaseParser = new NavigationalActionBase.Parser(mapper);
			mAnalyticsParser = new Analytics.Parser(mapper);
			mStringParser = SimpleParsers.StringParser.INSTANCE;
		}

		@Nonnull
		private FilterValueV2 parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			final Builder builder = new FilterValueV2.Builder();
			// The parser must already be positioned on the object's START_OBJECT token;
			// objectContext, captured right after, marks this object's nesting level for the error
			// recovery in the catch below.
			JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
			final JsonStreamContext objectContext = parser.getParsingContext();
			// After each field, the parser must rest on the last token of that field's value, so
			// that nextToken lands on the next field name or on the object's end.
			for (JsonToken token = parser.nextToken(); isInsideObject(token); token = parser.nextToken()) {
				if (token == FIELD_NAME) {
					final String currentName = parser.getCurrentName();
					// Moves from the field name onto its value, because the sub-parsers below
					// expect to start on the value token.
					token = parser.nextToken();
					final JsonToken nextToken = parser.getCurrentToken();
					try {
						// A field repeated in the object is parsed again, and the later value
						// overwrites the earlier one in the builder.
						switch (currentName) {
						case "prefetchPolicy":
							// A JSON null leaves the builder field null, which the constructor
							// turns into Optional.absent().
							builder.prefetchPolicy = nextToken == VALUE_NULL ? null : mPrefetchPolicyParser
									.parse(parser);
							break;
						case "link":
							// link may be set to null here; the required-field checks after the
							// loop deal with that case.
							builder.link = nextToken == VALUE_NULL ? null : mNavigationalActionBaseParser.parse(parser);
							break;
						case "text":
							builder.text = nextToken == VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						case "version":
							// Primitive fields cannot hold null, so a null becomes a
							// JsonContractException; the catch logs it and the field keeps its
							// builder default, so {"version":null} leaves version at 0.
							if (nextToken == VALUE_NULL) {
								throw new JsonContractException("primitive field version can't be null");
							}
							builder.version = SimpleParsers.parsePrimitiveInt(parser);
							break;
						case "value":
							builder.value = nextToken == VALUE_NULL ? null : mStringParser.parse(parser);
							break;
						case "enabled":
							if (nextToken == VALUE_NULL) {
								throw new JsonContractException("primitive field enabled can't be null");
							}
							builder.enabled = SimpleParsers.parsePrimitiveBoolean(parser);
							break;
						case "analytics":
							builder.analytics = nextToken == VALUE_NULL ? null : mAnalyticsParser.parse(parser);
							break;
						case "currentlyApplied":
							if (nextToken == VALUE_NULL) {
								throw new JsonContractException("primitive field currentlyApplied can't be null");
							}
							builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(parser);
							break;
						case "expectedItemCount":
							if (nextToken == VALUE_NULL) {
								throw new JsonContractException("primitive field expectedItemCount can't be null");
							}
							builder.expectedItemCount = SimpleParsers.parsePrimitiveInt(parser);
							break;
						default:
							// An unknown field's value is skipped whole: skipChildren jumps past a
							// nested object or array and does nothing for a scalar, which keeps
							// the loop aligned on field names.
							parser.skipChildren();
						}
					} catch (final JsonContractException e) {
						// Skips what is left of the failed value, so the loop resumes at this object's own level.
						while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
						// Logs the failure and continues, so one bad field costs only that field;
						// if the field was link, text or value, it stays null and meets the checks
						// after the loop.
						ServiceTypesProxy
								.getInstance()
								.exception(
										e,
										currentName
												+ " failed to parse when parsing FilterValueV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
					}
				}
			}
			// These three fields have no usable default, so a missing, null or failed required
			// field is checked here by JsonParsingUtils, before the constructor's own null checks.
			JsonParsingUtils.checkNotNull(builder.link, this, "link");
			JsonParsingUtils.checkNotNull(builder.text, this, "text");
			JsonParsingUtils.checkNotNull(builder.value, this, "value");
			return builder.build();
		}

		@SuppressWarnings("null")
		@Nonnull
		private FilterValueV2 parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
			// The tree form needs no token bookkeeping: each field's value is already a complete
			// JsonNode, so a failed or unknown field is simply passed over.
			JsonParsingUtils.throwIfNotObject(node, "FilterValueV2");
			final Builder builder = new FilterValueV2.Builder();
			for (final Iterator<String> it = node.fieldNames(); it.hasNext();) {
				final String currentName = it.next();
				// The name comes from this same node, so get returns a node; a JSON null arrives
				// as a node whose isNull() is true.
				final JsonNode nextToken = node.get(currentName);
				try {
					switch (currentName) {
					case "prefetchPolicy":
						builder.prefetchPolicy = nextToken.isNull() ? null : mPrefetchPolicyParser.parse(nextToken);
						break;
					case "link":
						builder.link = nextToken.isNull() ? null : mNavigationalActionBaseParser.parse(nextToken);
						break;
					case "text":
						builder.text = nextToken.isNull() ? null : mStringParser.parse(nextToken);
						break;
					case "version":
						if (nextToken.isNull()) {
							throw new JsonContractException("primitive field version can't be null");
						}
						builder.version = SimpleParsers.parsePrimitiveInt(nextToken);
						break;
					case "value":
						builder.value = nextToken.isNull() ? null : mStringParser.parse(nextToken);
						break;
					case "enabled":
						if (nextToken.isNull()) {
							throw new JsonContractException("primitive field enabled can't be null");
						}
						builder.enabled = SimpleParsers.parsePrimitiveBoolean(nextToken);
						break;
					case "analytics":
						builder.analytics = nextToken.isNull() ? null : mAnalyticsParser.parse(nextToken);
						break;
					case "currentlyApplied":
						if (nextToken.isNull()) {
							throw new JsonContractException("primitive field currentlyApplied can't be null");
						}
						builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(nextToken);
						break;
					case "expectedItemCount":
						if (nextToken.isNull()) {
							throw new JsonContractException("primitive field expectedItemCount can't be null");
						}
						builder.expectedItemCount = SimpleParsers.parsePrimitiveInt(nextToken);
						break;
					default:
						// Unknown fields are ignored
						break;
					}
				} catch (final JsonContractException e) {
					// Only JsonContractException is caught here; an IOException from a sub-parser
					// still propagates to the caller.
					ServiceTypesProxy
							.getInstance()
							.exception(
									e,
									currentName
											+ " failed to parse when parsing FilterValueV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			JsonParsingUtils.checkNotNull(builder.link, this, "link");
			JsonParsingUtils.checkNotNull(builder.text, this, "text");
			JsonParsingUtils.checkNotNull(builder.value, this, "value");
			return builder.build();
		}

		@Override
		@Nonnull
		public FilterValueV2 parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
				JsonContractException {
			final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
			// The trace is ended in finally so that it closes even when parseInternal throws; this
			// label marks streaming parses, and ParseTree below marks tree parses.
			final Object token = typesProxy.beginTrace("FilterValueV2:Parse");
			try {
				return parseInternal(parser);
			} finally {
				typesProxy.endTrace(token);
			}
		}

		@Override
		@SuppressWarnings("null")
		@Nonnull
		public FilterValueV2 parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
			final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
			// Same wrapping as the streaming parse, under the FilterValueV2:ParseTree label.
			final Object token = typesProxy.beginTrace("FilterValueV2:ParseTree");
			try {
				return parseInternal(node);
			} finally {
				typesProxy.endTrace(token);
			}
		}
	}
}
